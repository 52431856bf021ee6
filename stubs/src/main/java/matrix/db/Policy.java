// Stand-in for the platform's policy: its minor revision sequence comes from the "policies"
// section of platform-data.json.
package matrix.db;

import matrix.util.MatrixException;

public class Policy {

    private final String name;

    public Policy(String name) {
        this.name = name;
    }

    public String getMinorSequence(Context context) throws MatrixException {
        if (!PlatformData.section("policies").containsKey(name)) {
            throw new MatrixException("Policy '" + name + "' does not exist");
        }
        return PlatformData.section("policies").getJsonObject(name).getString("minorSequence");
    }
}
