/*
 * Orders files by name with String.compareTo, which is case-sensitive and not numeric.
 */
package mic.app.gastosdiarios.files;

import java.io.File;

public class FileManager {

    // by file name
    public static int compareFiles(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }
}
