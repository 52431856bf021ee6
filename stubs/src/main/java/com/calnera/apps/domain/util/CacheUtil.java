// Stand-in for the platform's server cache: the stand-ins cache nothing, so there is nothing
// to remove.
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class CacheUtil {

    public static void removeCacheObject(Context context, String key) throws FrameworkException {
    }
}
