// Stand-in for the platform's attribute integrity checks: finds, in the attribute collections kept
// by AttributeCollection, the types whose added attributes are tagged with a term of a vocabulary.
package com.calnera.vplm.TeamAttributeCustomize;

import matrix.db.Context;
import matrix.util.StringList;

public class AttributesIntegrity {

    /**
     * The types (once each, in collection order) having an added attribute whose 6W tag is in the
     * vocabulary, i.e. reads "vocPrefix:term".
     */
    public static StringList retrieveTypesReferencingVoc(Context context, String vocPrefix) {
        StringList types = new StringList();
        TeamAttributeCustomize custo = new TeamAttributeCustomize(context);
        for (AttributeCollection c : AttributeCollection.all().values()) {
            for (AttributeProperties a : custo.getAddedAttributes(c.id)) {
                if (a.sixWTag != null && a.sixWTag.startsWith(vocPrefix + ":") && !types.contains(c.type)) {
                    types.add(c.type);
                }
            }
        }
        return types;
    }
}
