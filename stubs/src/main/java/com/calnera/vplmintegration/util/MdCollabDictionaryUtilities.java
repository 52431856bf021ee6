// Stand-in for the platform's dictionary helpers of the collaboration integration: inheritance
// tests answered by the dictionary stand-in (a type or relation is a kind of itself).
package com.calnera.vplmintegration.util;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

public class MdCollabDictionaryUtilities {

    /** Whether type is parentType or derives from it. */
    public static boolean isKindOf(Context context, String type, String parentType) throws VPLMIntegException {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        try {
            return isKindOf(context, dico.getClass(context, type), parentType);
        } catch (Exception e) {
            throw new VPLMIntegException(e.getMessage());
        }
    }

    /** Whether relation is parentRelation or derives from it (the parent comes first). */
    public static boolean isKindOfRel(Context context, String parentRelation, String relation) throws VPLMIntegException {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        try {
            return isKindOf(context, dico.getRelationClass(context, relation), parentRelation);
        } catch (Exception e) {
            throw new VPLMIntegException(e.getMessage());
        }
    }

    private static boolean isKindOf(Context context, IPLMDictionaryPublicEntityItf entity, String parent) throws Exception {
        return entity != null && (entity.getName().equals(parent) || entity.isKindOf(context, parent));
    }
}
