/*
 * Turns the backup server's JSON answers into listener calls. Each static handler takes the
 * request, the listener and the response, reads the field it needs, and passes along the success
 * flag from the inherited success method. Download passes "data", backup passes "message", and
 * search passes the names in "files".
 */
package mic.app.gastosdiarios.server.backups;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios.server.Services;

/**
 * Backups kept by the app's server: answers {"success": 1, "message", "data" (a backup),
 * "files" [names]}.
 */
public class RequestBackups extends Services {

    public static void onDownloadResponse(RequestBackups request, Services.OnDownloadFinished listener, JSONObject response) {
        listener.onDownloadFinished(request.success(response), request.getString("data", response));
    }

    public static void onBackupResponse(RequestBackups request, Services.OnBackupFinished listener, JSONObject response) {
        listener.onBackupFinished(request.success(response), request.getString("message", response));
    }

    public static void onSearchResponse(RequestBackups request, Services.OnSearchFinished listener, JSONObject response) {
        List<String> files = new ArrayList<>();
        JSONArray array = response.optJSONArray("files");
        // optJSONArray gives null for a missing or non-array "files", so the null test in the loop
        // condition hands the listener an empty list instead of throwing.
        for (int i = 0; array != null && i < array.length(); i++) files.add(array.optString(i));
        listener.onSearchFinished(request.success(response), files);
    }
}
