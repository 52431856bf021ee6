// Stand-in for the platform's parameterization helpers: current solution, cache reload, MQL
// and business object creation over the in-memory stand-ins.
package com.calnera.vplm.parameterizationUtilities;

import com.calnera.vplm.applicationsIntegrationInfra.ParameterStore;

import jakarta.servlet.http.HttpServletRequest;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MqlEngine;
import matrix.util.MatrixException;

public class MatrixUtilities {

    public static String getCurrentSolution(Context context) {
        return ParameterStore.get().solution();
    }

    /** The stand-ins keep no cache, so a reload always succeeds. */
    public static boolean reloadCache(Context context, HttpServletRequest request) {
        return true;
    }

    /** The command's output; a command the MQL stand-in refuses fails with its message. */
    public static String executeMQL(Context context, String command, String[] args) {
        try {
            return MqlEngine.get().execute(context, command, args);
        } catch (MatrixException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static String addaBO(Context context, String type, String name, String revision, String policy, String vault) throws MatrixException {
        return BusinessObject.register(type, name, revision);
    }

    public static String getPhysicalId(Context context, String type, String name, String revision) throws MatrixException {
        return new BusinessObject(type, name, revision, "").getObjectId(context);
    }
}
