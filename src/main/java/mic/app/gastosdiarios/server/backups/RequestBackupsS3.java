package mic.app.gastosdiarios.server.backups;

/**
 * Backups the app's server keeps in S3 storage: the same answers as RequestBackups.
 */
public class RequestBackupsS3 extends RequestBackups {
}
