// Stand-in for the platform's business object access of the collaboration integration. Keeps the
// attribute values of the objects seeded in the "objects" list of the "mappings" section of
// platform-data.json (type, name, revision, attributes; a value given as a list of lines is
// joined with "\n"), in memory, one instance per JVM. Opening an object that is not there throws;
// an attribute that was never set reads as "". Values set in a transaction of the context the object
// was opened with go back if that transaction is aborted.
package com.lanvebex.vplmintegration.sdk.enovia;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import matrix.db.Context;
import matrix.db.PlatformData;

public class VPLMBusObject {

    private static Map<String, Map<String, String>> objects;

    private final Context context;
    private final String revision;
    private final Map<String, String> attributes;

    public VPLMBusObject(Context context, String type, String name, String revision, String vault)
            throws VPLMIntegException {
        this.context = context;
        this.revision = revision;
        this.attributes = objects().get(type + "|" + name + "|" + revision);
        if (attributes == null) {
            throw new VPLMIntegException("No business object " + type + " " + name + " " + revision);
        }
    }

    private static synchronized Map<String, Map<String, String>> objects() {
        if (objects == null) {
            objects = new HashMap<>();
            for (JsonValue v : PlatformData.section("mappings").getJsonArray("objects")) {
                JsonObject o = v.asJsonObject();
                Map<String, String> values = new ConcurrentHashMap<>();
                o.getJsonObject("attributes").forEach((k, a) -> values.put(k, a instanceof JsonString
                        ? ((JsonString) a).getString()
                        : String.join("\n", a.asJsonArray().getValuesAs(JsonString::getString))));
                objects.put(o.getString("type") + "|" + o.getString("name") + "|" + o.getString("revision"), values);
            }
        }
        return objects;
    }

    public String getRevision() {
        return revision;
    }

    public String getAttributeValue(String attribute) throws VPLMIntegException {
        return attributes.getOrDefault(attribute, "");
    }

    public Map<String, String> getAttributesValue(List<String> attributeNames) throws VPLMIntegException {
        Map<String, String> ret = new LinkedHashMap<>();
        for (String a : attributeNames) {
            ret.put(a, getAttributeValue(a));
        }
        return ret;
    }

    /** A copy of all attribute values of the object. */
    public Map<String, String> getAttributeMap() throws VPLMIntegException {
        return new HashMap<>(attributes);
    }

    public void setAttributesValue(Map<String, String> values) throws VPLMIntegException {
        if (context != null) {
            context.onAbort(attributes, () -> {
                Map<String, String> saved = new HashMap<>(attributes);
                return () -> {
                    attributes.clear();
                    attributes.putAll(saved);
                };
            });
        }
        attributes.putAll(values);
    }
}
