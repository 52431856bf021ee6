// Stand-in for the platform's query exception.
package com.lanvebex.completionServices.queries;

public class QueryException extends Exception {

    public QueryException(Throwable cause) {
        super(cause);
    }
}
