// Stand-in for the platform's list of strings.
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

    public String elementAt(int index) {
        return get(index);
    }
}
