// Stand-in for the platform's integration utilities: whether the server runs in the cloud, read
// from the "cloud" entry of the "mappings" section of platform-data.json (false when absent).
package com.calnera.vplmintegration.util;

import matrix.db.Context;
import matrix.db.PlatformData;

public class MDCollabIntegrationUtilities {

    public static boolean isCLOUDEnv(Context context) {
        return PlatformData.section("mappings").getBoolean("cloud", false);
    }
}
