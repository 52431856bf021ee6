// Stand-in for the platform's description of a type whose objects a lifecycle governs: internal
// name, NLS file and key, category and the promotion rules it supports (comma-joined).
package com.calnera.vplm.LifecycleTopology;

import jakarta.json.JsonObject;

public class TypeCustoDescription {

    final String id, nlsFile, nlsKey, category, rules;

    TypeCustoDescription(String id, JsonObject o) {
        this.id = id;
        nlsFile = o.getString("nlsFile");
        nlsKey = o.getString("nlsKey");
        category = o.getString("category");
        rules = o.getString("rules");
    }

    public String getTypeENOID() { return id; }
    public String getNLSFileName() { return nlsFile; }
    public String getTypeNLSKey() { return nlsKey; }
    public String getTypeCategory() { return category; }
    public String getListofSupportedRules() { return rules; }
}
