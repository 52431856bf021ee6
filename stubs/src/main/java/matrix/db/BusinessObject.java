// Stand-in for the platform's business objects: a registry in memory of the objects by type,
// name and revision, with the files checked into each.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.util.MatrixException;

public class BusinessObject {

    /** Object id to "type|name|revision". */
    private static final Map<String, String> OBJECTS = new LinkedHashMap<>();
    /** Object id to its checked-in files by name. */
    private static final Map<String, Map<String, byte[]>> FILES = new LinkedHashMap<>();

    private final String tnr;
    private String id;

    public BusinessObject(String type, String name, String revision, String vault) {
        this.tnr = type + "|" + name + "|" + revision;
    }

    public BusinessObject(String objectId) {
        this.id = objectId;
        this.tnr = OBJECTS.get(objectId);
    }

    /** Creates the object unless it exists; answers its id. */
    public static synchronized String register(String type, String name, String revision) {
        String tnr = type + "|" + name + "|" + revision;
        for (Map.Entry<String, String> object : OBJECTS.entrySet()) {
            if (object.getValue().equals(tnr)) {
                return object.getKey();
            }
        }
        String id = String.valueOf(10000 + OBJECTS.size());
        OBJECTS.put(id, tnr);
        FILES.put(id, new LinkedHashMap<>());
        return id;
    }

    /** The "type|name|revision" of every object of a type. */
    public static synchronized java.util.List<String> ofType(String type) {
        return OBJECTS.values().stream().filter(tnr -> tnr.startsWith(type + "|")).toList();
    }

    public synchronized boolean exists(Context context) throws MatrixException {
        return tnr != null && OBJECTS.containsValue(tnr);
    }

    public synchronized String getObjectId(Context context) throws MatrixException {
        if (id == null) {
            id = OBJECTS.entrySet().stream().filter(o -> o.getValue().equals(tnr)).map(Map.Entry::getKey).findFirst()
                    .orElseThrow(() -> new MatrixException("Business object " + tnr + " does not exist"));
        }
        return id;
    }

    /** The files checked into the object, by name. */
    public synchronized Map<String, byte[]> files(Context context) throws MatrixException {
        return FILES.get(getObjectId(context));
    }
}
