// Stand-in for the platform's public data dictionary: getDictionary() gives the one in-memory
// dictionary of the JVM, seeded at first use from the "dictionary" section of platform-data.json
// (types, relations and interfaces with parent, flags, NLS name, interfaces and attributes).
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import matrix.db.Context;
import matrix.db.PlatformData;

/**
 * Builds one in-memory dictionary per JVM, lazily and under the class lock, from the "dictionary"
 * section of platform data, keeping types, relations and interfaces in insertion-ordered maps by
 * name, where a later entry with the same name replaces the earlier one. Entity serves all three
 * kinds, and its parent, descendant and kind-of walks look only in the map it was loaded into.
 * With inheritance, attributes come root first, because each ancestor's list is inserted at the
 * front. Interfaces come own first, without duplicates, and names missing from the interface map
 * are skipped.
 */
public class IPLMDictionaryPublicFactory {

    private static Dictionary dictionary;

    public IPLMDictionaryPublicItf getDictionary() {
        synchronized (IPLMDictionaryPublicFactory.class) {
            if (dictionary == null)
                dictionary = new Dictionary(PlatformData.section("dictionary"));
            return dictionary;
        }
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        if (o.containsKey(key))
            for (JsonValue v : o.getJsonArray(key))
                l.add(((JsonString) v).getString());
        return l;
    }

    static final class Dictionary implements IPLMDictionaryPublicItf {
        final Map<String, Entity> types = new LinkedHashMap<>(), relations = new LinkedHashMap<>(),
                interfaces = new LinkedHashMap<>();

        Dictionary(JsonObject seed) {
            load(seed, "types", types);
            load(seed, "relations", relations);
            load(seed, "interfaces", interfaces);
        }

        private void load(JsonObject seed, String key, Map<String, Entity> into) {
            if (seed != null && seed.containsKey(key))
                for (JsonValue v : seed.getJsonArray(key)) {
                    Entity e = new Entity(this, into, v.asJsonObject());
                    into.put(e.name, e);
                }
        }

        public IPLMDictionaryPublicClassItf getClass(Context context, String name) {
            return types.get(name);
        }

        public IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String name) {
            return relations.get(name);
        }

        public IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) {
            return interfaces.get(name);
        }

        public boolean isKindOfType(Context context, String typeName, String parentName) {
            Entity type = types.get(typeName);
            return type != null && type.isKindOf(context, parentName);
        }
    }

    /** One type, relation or interface. */
    public static final class Entity implements IPLMDictionaryPublicClassItf, IPLMDictionaryPublicRelationClassItf,
            IPLMDictionaryPublicInterfaceItf {
        private final Dictionary dictionary;
        private final Map<String, Entity> family;
        private final String name, nls, parent, kind;
        private final boolean isAbstract, custo, specialization;
        private final int exposition;
        private final List<String> interfaceNames, typeNames;
        private final List<IPLMDictionaryPublicAttributeItf> attributes = new ArrayList<>();

        Entity(Dictionary dictionary, Map<String, Entity> family, JsonObject o) {
            this.dictionary = dictionary;
            this.family = family;
            name = o.getString("name");
            nls = o.getString("nls", name);
            parent = o.getString("parent", null);
            kind = o.getString("kind", "");
            isAbstract = o.getBoolean("abstract", false);
            custo = o.getBoolean("custo", false);
            specialization = o.getBoolean("specialization", false);
            exposition = o.getInt("exposition", 1);
            interfaceNames = strings(o, "interfaces");
            typeNames = strings(o, "types");
            JsonArray attrs = o.containsKey("attributes") ? o.getJsonArray("attributes") : JsonValue.EMPTY_JSON_ARRAY;
            for (JsonValue a : attrs)
                attributes.add(new Attribute(name, a.asJsonObject()));
        }

        public String getName() {
            return name;
        }

        public String getNLSValue(Context context) {
            return nls;
        }

        public Entity getParent(Context context) {
            return parent == null ? null : family.get(parent);
        }

        public List<IPLMDictionaryPublicEntityItf> getChildren(Context context) {
            List<IPLMDictionaryPublicEntityItf> children = new ArrayList<>();
            for (Entity e : family.values())
                if (e != this && e.isKindOf(context, name))
                    children.add(e);
            return children;
        }

        public boolean isKindOf(Context context, String ancestor) {
            for (Entity e = this; e != null; e = e.getParent(context))
                if (e.name.equals(ancestor))
                    return true;
            return false;
        }

        public boolean isAbstract(Context context) {
            return isAbstract;
        }

        public boolean isCusto(Context context) {
            return custo;
        }

        public boolean isSpecialization(Context context) {
            return specialization;
        }

        public int getCustomerExposition(Context context) {
            return exposition;
        }

        public List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) {
            List<IPLMDictionaryPublicAttributeItf> all = new ArrayList<>();
            for (Entity e = this; e != null; e = inherited ? e.getParent(context) : null)
                all.addAll(0, e.attributes);
            return all;
        }

        public List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited) {
            List<IPLMDictionaryPublicInterfaceItf> all = new ArrayList<>();
            for (Entity e = this; e != null; e = inherited ? e.getParent(context) : null)
                for (String i : e.interfaceNames)
                    if (dictionary.interfaces.containsKey(i) && !all.contains(dictionary.interfaces.get(i)))
                        all.add(dictionary.interfaces.get(i));
            return all;
        }

        public boolean isDeploymentInterface(Context context) {
            return "deployment".equals(kind);
        }

        public boolean isCustomerInterface(Context context) {
            return "customer".equals(kind);
        }

        public List<IPLMDictionaryPublicClassItf> getTypes(Context context) {
            List<IPLMDictionaryPublicClassItf> l = new ArrayList<>();
            for (String t : typeNames)
                if (dictionary.types.containsKey(t))
                    l.add(dictionary.types.get(t));
            return l;
        }
    }

    /** One attribute, with what the mapping checker reads besides the public members. */
    public static final class Attribute implements IPLMDictionaryPublicAttributeItf {
        private final String owner, name, primitive, nls;
        private final int maxLength;
        private final boolean basic, readOnly, custoAccess, showable;
        private final List<String> range;

        Attribute(String owner, JsonObject o) {
            this.owner = owner;
            name = o.getString("name");
            primitive = o.getString("type", "String");
            nls = o.getString("nls", name);
            maxLength = o.getInt("maxLength", 100);
            basic = o.getBoolean("basic", false);
            readOnly = o.getBoolean("readOnly", false);
            custoAccess = o.getBoolean("custoAccess", false);
            showable = o.getBoolean("showable", true);
            range = strings(o, "range");
        }

        public String getName() {
            return name;
        }

        public String getFullName(Context context) {
            return owner + "." + name;
        }

        public String getPrimitive(Context context) {
            return primitive;
        }

        public int getMaxLength(Context context) {
            return maxLength;
        }

        public boolean isBasicAttribute() {
            return basic;
        }

        public String getNLSValue() {
            return nls;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        /** The customer may change the attribute's access (read-only / writable). */
        public boolean isCustoAccessDefined() {
            return custoAccess;
        }

        /** Offered for mapping on its base type although no custo access is defined. */
        public boolean isShowable() {
            return showable;
        }

        public List<String> getRange() {
            return range;
        }
    }
}
