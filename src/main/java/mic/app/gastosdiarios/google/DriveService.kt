/*
 * Wraps Drive API v3 calls for folders and files: listing folders and a folder's children,
 * creating or renaming folders, uploading, replacing, deleting and downloading files. Each method
 * runs its blocking execute() inside Tasks.call on an executor backed by Dispatchers.IO and
 * returns a Task with the result or the exception thrown. Uploads read a local file path through
 * content().
 */
package mic.app.gastosdiarios.google

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/**
 * The Google Drive calls of DriveV3. Each one runs on a background thread and its Task reports
 * back on the main thread.
 */
class DriveService(private val drive: Drive) {
    /**
     * Dispatchers.IO turned into a java.util.concurrent Executor so that Tasks.call can run the
     * blocking Drive requests on it.
     */
    private val executor = Dispatchers.IO.asExecutor()

    fun queryFolders(): Task<FileList> = Tasks.call(executor) {
        // Filters by the Drive folder MIME type, so only folders are listed.
        drive.files().list().setQ("mimeType = '$FOLDER'").execute()
    }

    fun renameFolder(folderId: String, name: String?): Task<String> = Tasks.call(executor) {
        // The File holds only the new name, so only that field is sent to be changed.
        drive.files().update(folderId, File().setName(name)).execute().id
    }

    fun createFolder(name: String?): Task<String> = Tasks.call(executor) {
        drive.files().create(File().setName(name).setMimeType(FOLDER)).execute().id
    }

    fun queryFilesInFolder(folderId: String?): Task<FileList> = Tasks.call(executor) {
        drive.files().list().setQ("'$folderId' in parents").execute()
    }

    fun createFile(fileName: String?, filePath: String?, folderId: String?): Task<String> = Tasks.call(executor) {
        // The new file is placed under folderId, and its bytes come from filePath.
        drive.files().create(File().setName(fileName).setParents(listOf(folderId)), content(filePath)).execute().id
    }

    fun updateFile(fileName: String?, filePath: String?, folderId: String?, fileId: String): Task<String> = Tasks.call(executor) {
        // Replaces the file's name and content; setAddParents adds folderId as a parent and leaves
        // any other parents in place.
        drive.files().update(fileId, File().setName(fileName), content(filePath)).setAddParents(folderId).execute().id
    }

    fun deleteFile(fileId: String): Task<Void> = Tasks.call(executor) {
        drive.files().delete(fileId).execute()
    }

    fun downloadFile(target: java.io.File, fileId: String): Task<Unit> = Tasks.call(executor) {
        // FileOutputStream creates or truncates target, and use closes it even when the download
        // throws.
        FileOutputStream(target).use { drive.files().get(fileId).executeMediaAndDownloadTo(it) }
    }

    /**
     * A null filePath throws inside the callable, so the Task fails instead of the caller's
     * thread.
     */
    private fun content(filePath: String?) = FileContent("application/octet-stream", java.io.File(filePath!!))

    companion object {
        private const val FOLDER = "application/vnd.google-apps.folder"
    }
}
