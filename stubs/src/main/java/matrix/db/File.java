// Stand-in for the platform's file reference: a path and a format.
package matrix.db;

public class File {

    public File(String path, String format) {
    }
}
