// Stand-in for the platform's schema property lookup: a symbolic name such as "type_Document"
// or "role_CompanyName" names the admin object whose words follow the prefix.
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {

    public static String getSchemaProperty(Context context, String symbolicName) {
        return symbolicName.substring(symbolicName.indexOf('_') + 1).replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
