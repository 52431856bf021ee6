// Stand-in for the platform's MQL query wrapper: runs the query on the in-memory MQL stand-in
// and hands its output back line by line.
package com.lanvebex.completionServices.queriesM1;

import java.io.BufferedReader;
import java.io.StringReader;

import com.lanvebex.completionServices.queries.QueryException;

import matrix.db.Context;
import matrix.db.MqlEngine;

public class MQLWrapper {

    public static BufferedReader executeQuery(Context context, String queryName, String command) throws QueryException {
        try {
            return new BufferedReader(new StringReader(MqlEngine.get().execute(context, command)));
        } catch (Exception e) {
            throw new QueryException(e);
        }
    }
}
