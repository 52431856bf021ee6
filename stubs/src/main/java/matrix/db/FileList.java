// Stand-in for the platform's list of file references.
package matrix.db;

import java.util.ArrayList;

public class FileList extends ArrayList<File> {
}
