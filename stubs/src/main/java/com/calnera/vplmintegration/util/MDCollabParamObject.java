// Stand-in for the platform's collaboration parameter object: names the business object (type,
// name) that holds the mapping; the solution name (the revision of the mapping object in use) is
// the "solution" entry of the "mappings" section of platform-data.json.
package com.calnera.vplmintegration.util;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;
import matrix.db.PlatformData;

public class MDCollabParamObject {

    private MDCollabParamObject() {
    }

    public static MDCollabParamObject getInstance(Context context, String type, String name) throws VPLMIntegException {
        if (type == null || name == null) {
            throw new VPLMIntegException("No parameter object named " + type + " " + name);
        }
        return new MDCollabParamObject();
    }

    public static String getSolutionName(Context context) throws VPLMIntegException {
        String solution = PlatformData.section("mappings").getString("solution", null);
        if (solution == null) {
            throw new VPLMIntegException("No solution is set");
        }
        return solution;
    }
}
