// Stand-in for the platform's parameterization helpers: the name of the extension (interface)
// that carries the attributes added to a collection, as the attribute customization stand-in
// keeps it (null for an unknown collection).
package com.calnera.vplm.parameterizationUtilities;

import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;

public class NTParamUtilities {

    public static String getExtensionName(String collectionID) {
        return new TeamAttributeCustomize().getInterfaceName(collectionID);
    }
}
