package mic.app.gastosdiarios.models;

/**
 * A backup file as a backup service lists it: its name, the date its name holds, its kind (user
 * or automatic) and the service's id for it.
 */
public class ModelFileBackup {

    private final String fileName;
    private final String fileDate;
    private final String fileFormat;
    private final String fileId;

    // Dropbox finds its files by path: the id is a plain number
    public ModelFileBackup(String fileName, String fileDate, String fileFormat, int fileId) {
        // Stored as decimal text: 7 becomes "7".
        this(fileName, fileDate, fileFormat, String.valueOf(fileId));
    }

    public ModelFileBackup(String fileName, String fileDate, String fileFormat, String fileId) {
        // Nulls become empty strings, so no getter returns null.
        this.fileName = fileName == null ? "" : fileName;
        this.fileDate = fileDate == null ? "" : fileDate;
        this.fileFormat = fileFormat == null ? "" : fileFormat;
        this.fileId = fileId == null ? "" : fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getFileId() {
        return fileId;
    }
}
