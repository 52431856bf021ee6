// Stand-in for the platform's indexation manager: an indexation run goes through the attribute
// collections and indexes the deployed attributes flagged as indexed (it prints them).
package com.calnera.vplm.TeamAttributeCustomize.managers;

import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;

import matrix.db.Context;

public class IndexationManager {

    /** Runs the indexation; 0 when it has run. */
    public static int launchIndex(Context context) {
        TeamAttributeCustomize custo = new TeamAttributeCustomize(context);
        for (String id : custo.getAllCollectionIDs()) {
            for (AttributeProperties a : custo.getAddedAttributes(id, true)) {
                if (a.getIndexed()) {
                    System.out.println("IndexationManager::indexing " + a.getM1Name());
                }
            }
        }
        return 0;
    }
}
