// Stand-in for the platform's parameterization storage: the domains, families, columns,
// parameters, arguments and constants seeded in the "parameterization" section of
// platform-data.json, with the stored and the deployed value of every argument kept in memory.
package com.calnera.vplm.applicationsIntegrationInfra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import matrix.db.BusinessObject;
import matrix.db.PlatformData;
import matrix.util.MatrixException;

public class ParameterStore {

    private static ParameterStore instance;

    private final JsonObject seed = PlatformData.section("parameterization");
    private final Map<String, AppIntUIConnector.Item> domains = new LinkedHashMap<>();
    /** Argument key "domain/parameter/argument" to its stored and its deployed value. */
    private final Map<String, String> stored = new LinkedHashMap<>();
    private final Map<String, String> deployed = new LinkedHashMap<>();

    private ParameterStore() {
        for (JsonValue domain : seed.getJsonArray("domains")) {
            AppIntUIConnector.Item item = new AppIntUIConnector.Item(domain.asJsonObject(), null, domain.asJsonObject().getString("id"));
            domains.put(item.getID(), item);
            for (AppIntUIConnector.IExchangeFamily family : item.getFamilies()) {
                for (AppIntUIConnector.IExchangeParameter parameter : family.getParameters()) {
                    for (AppIntUIConnector.IExchangeArgument argument : parameter.getArguments()) {
                        String key = key(item.getID(), parameter.getID(), argument.getID());
                        String value = ((AppIntUIConnector.Item) argument).text("value");
                        stored.put(key, value);
                        deployed.put(key, value);
                    }
                }
            }
        }
    }

    public static synchronized ParameterStore get() {
        if (instance == null) {
            instance = new ParameterStore();
        }
        return instance;
    }

    static String key(String domain, String parameter, String argument) {
        return domain + "/" + parameter + "/" + argument;
    }

    public String solution() {
        return seed.getString("solution");
    }

    public List<String> domainIds() {
        return new ArrayList<>(domains.keySet());
    }

    AppIntUIConnector.Item domain(String id) {
        return domains.get(id);
    }

    public String property(String key) {
        return seed.getJsonObject("properties").getString(key, key);
    }

    /** The NLS label of a key in a catalog file of the parameterization or the lifecycles, or the key itself. */
    public String message(String file, String key) {
        JsonObject catalog = seed.getJsonObject("nls").containsKey(file) ? seed.getJsonObject("nls").getJsonObject(file)
                : PlatformData.section("lifecycle").getJsonObject("nls").getJsonObject(file);
        return catalog == null || key == null ? key : catalog.getString(key, key);
    }

    public JsonObject catalogs() {
        return seed.getJsonObject("nls");
    }

    /** Stored values of every argument, by "domain/parameter/argument". */
    public synchronized Map<String, String> storedValues() {
        return new LinkedHashMap<>(stored);
    }

    public synchronized void store(String domain, String parameter, String argument, String value) throws MatrixException {
        String key = key(domain, parameter, argument);
        if (!stored.containsKey(key)) {
            throw new MatrixException("Unknown argument " + key);
        }
        stored.put(key, value);
        BusinessObject.register("XP_Parameter", domain + "." + parameter, "1");
    }

    synchronized String value(String key) {
        return stored.get(key);
    }

    synchronized boolean isDeployed(String prefix) {
        return stored.keySet().stream().filter(k -> k.startsWith(prefix))
                .allMatch(k -> java.util.Objects.equals(stored.get(k), deployed.get(k)));
    }

    /** Deploys the stored values of the keys that start with the prefix; false when there are none. */
    public synchronized boolean deploy(String prefix) {
        boolean found = false;
        for (String key : stored.keySet()) {
            if (key.startsWith(prefix)) {
                deployed.put(key, stored.get(key));
                found = true;
            }
        }
        return found;
    }
}
