// Stand-in for the platform's database content: the seed data file platform-data.json is read
// once per JVM; each stand-in takes its own section of it and keeps its state in memory.
package matrix.db;

import java.io.InputStream;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

public class PlatformData {

    private static JsonObject seed;

    public static synchronized JsonObject section(String name) {
        if (seed == null) {
            try (InputStream in = PlatformData.class.getResourceAsStream("/platform-data.json");
                 JsonReader reader = Json.createReader(in)) {
                seed = reader.readObject();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read platform-data.json", e);
            }
        }
        return seed.getJsonObject(name);
    }
}
