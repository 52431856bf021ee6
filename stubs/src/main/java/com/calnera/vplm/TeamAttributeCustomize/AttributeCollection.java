// Stand-in for the platform's attribute collections: one per customizable type, with its NLS file
// and key, its interface, the attributes added to it and the names of the type's own (M1)
// attributes. All collections live in memory, seeded once per JVM from the "attributeCollections"
// section of platform-data.json.
package com.calnera.vplm.TeamAttributeCustomize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import matrix.db.Context;
import matrix.db.PlatformData;

public class AttributeCollection {

    private static Map<String, AttributeCollection> all;

    final String id, type, nlsFile, nlsKey, interfaceName;
    final String[] m1Attributes;
    /** Whether objects of the type exist in the database. */
    final boolean objectsExist;
    List<AttributeProperties> attributes = new ArrayList<>();

    private AttributeCollection(JsonObject o) {
        id = o.getString("id");
        type = o.getString("type");
        nlsFile = o.getString("nlsFile");
        nlsKey = o.getString("nlsKey");
        interfaceName = o.getString("interface");
        m1Attributes = o.getJsonArray("m1Attributes").getValuesAs(JsonString.class).stream()
                .map(JsonString::getString).toArray(String[]::new);
        objectsExist = o.getBoolean("objectsExist", false);
        for (JsonObject a : o.getJsonArray("attributes").getValuesAs(JsonObject.class)) {
            attributes.add(new AttributeProperties(id, interfaceName, a));
        }
    }

    /** All collections by id, in seed order. */
    static synchronized Map<String, AttributeCollection> all() {
        if (all == null) {
            all = new LinkedHashMap<>();
            for (JsonObject o : PlatformData.section("attributeCollections").getJsonArray("collections")
                    .getValuesAs(JsonObject.class)) {
                AttributeCollection c = new AttributeCollection(o);
                all.put(c.id, c);
            }
        }
        return all;
    }

    /** The id of the collection that customizes the type, or null when none does. */
    public static String getCollectionIDForType(Context context, String type) {
        for (AttributeCollection c : all().values()) {
            if (c.type.equals(type)) {
                return c.id;
            }
        }
        return null;
    }

    AttributeProperties find(String vpmName) {
        for (AttributeProperties a : attributes) {
            if (a.vpmName.equals(vpmName)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Stores the list as the collection's added attributes, then deploys them. An attribute without
     * internal name is new: it gets one made of its user name. An attribute already known keeps its
     * M1 name and its XCAD use. A deployed attribute whose type changes cannot be deployed again while
     * objects of the type exist: it stays stored, undeployed, and the answer is 1 (store only);
     * otherwise 0.
     */
    synchronized int store(AttributeProperties[] list) {
        int status = 0;
        Map<String, AttributeProperties> known = new HashMap<>();
        attributes.forEach(a -> known.put(a.vpmName, a));
        for (AttributeProperties p : list) {
            if (p.vpmName == null) {
                p.vpmName = p.userName.replaceAll("[^A-Za-z0-9]", "");
            }
            AttributeProperties old = known.get(p.vpmName);
            p.collectionID = id;
            p.m1Name = old != null ? old.m1Name : interfaceName + "." + p.vpmName;
            p.usedInXCAD = old != null ? old.usedInXCAD : p.usedInXCAD;
            p.deployed = !(old != null && old.deployed && objectsExist && !old.attributeType.equals(p.attributeType));
            if (!p.deployed) {
                status = 1;
            }
        }
        attributes = new ArrayList<>(List.of(list));
        return status;
    }
}
