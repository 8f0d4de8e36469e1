// Stand-in for Google Drive's API server (www.googleapis.com, /drive/v3 and /upload/drive/v3):
// keeps each account's files and folders in target/drive/<account>/ (<id>.json the metadata,
// <id> the content) and answers the requests the real Drive client sends: list with q, create,
// update (name, parents; content through a resumable upload), delete and download (alt=media).
// The account is the one the bearer token of the GoogleAuthUtil stand-in was given for.
package local.server;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Chooses each action from the method, after any X-HTTP-Method-Override, and from whether the path
 * ends in a file id; a resumable upload's POST or PATCH parks the metadata in uploads until the
 * PUT that writes content and metadata together.
 */
final class DriveServer {

    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();
    private static final java.io.File ROOT = new java.io.File("target/drive");
    private static final Pattern FIELD = Pattern.compile("(\\w+) = '([^']*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)' in parents");
    // resumable uploads begun and not yet sent: upload_id -> the file's metadata
    private static final Map<String, File> uploads = new ConcurrentHashMap<>();

    private DriveServer() {
    }

    static void addRoutes() {
        LocalHttpsServer.route("/drive/v3/files", DriveServer::handle);
        LocalHttpsServer.route("/upload/drive/v3/files", DriveServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        java.io.File folder = accountFolder(exchange.getRequestHeaders().getFirst("Authorization"));
        if (folder == null) {
            error(exchange, 401, "Invalid Credentials");
            return;
        }
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = override != null ? override : exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String id = path.matches(".*/files/[^/]+") ? path.substring(path.lastIndexOf('/') + 1) : null;
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = readBody(exchange);

        if (method.equals("PUT")) {
            File file = uploads.remove(String.valueOf(query.get("upload_id")));
            if (file == null) {
                error(exchange, 404, "Upload not found");
                return;
            }
            // The whole content is written from one PUT; Drive also takes it in chunks, answering
            // 308 until the last one.
            Files.write(new java.io.File(folder, file.getId()).toPath(), body);
            save(exchange, folder, file);
        } else if (method.equals("GET") && id == null) {
            list(exchange, folder, query.getOrDefault("q", ""));
        } else if (id != null && !new java.io.File(folder, id + ".json").exists()) {
            error(exchange, 404, "File not found: " + id);
        } else if (method.equals("GET")) {
            // alt=media: the file's content
            java.io.File content = new java.io.File(folder, id);
            if (content.exists()) {
                LocalHttpsServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(content.toPath()));
            } else {
                error(exchange, 403, "Only files with binary content can be downloaded");
            }
        } else if (method.equals("DELETE")) {
            new java.io.File(folder, id).delete();
            new java.io.File(folder, id + ".json").delete();
            LocalHttpsServer.reply(exchange, 204, "application/json", new byte[0]);
        } else {
            // POST creates a file, PATCH changes one: name, mimeType and parents from the body
            File changes = body.length == 0 ? new File() : JSON.fromString(new String(body, StandardCharsets.UTF_8), File.class);
            File file = id != null ? load(folder, id)
                    : new File().setId(UUID.randomUUID().toString().replace("-", "")).setParents(new ArrayList<>())
                    .setMimeType("application/octet-stream");
            if (changes.getName() != null) file.setName(changes.getName());
            if (changes.getMimeType() != null) file.setMimeType(changes.getMimeType());
            if (changes.getParents() != null) file.getParents().addAll(changes.getParents());
            // Only addParents is read here; Drive's removeParents is ignored.
            String addParents = query.get("addParents");
            if (addParents != null && !file.getParents().contains(addParents)) file.getParents().add(addParents);
            if ("resumable".equals(query.get("uploadType"))) {
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, file);
                exchange.getResponseHeaders().set("Location",
                        "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                LocalHttpsServer.reply(exchange, 200, "application/json", new byte[0]);
            } else {
                save(exchange, folder, file);
            }
        }
    }

    // the files that meet every condition of q ("a and b"): field = 'value', 'id' in parents
    private static void list(HttpExchange exchange, java.io.File folder, String q) throws IOException {
        List<File> files = new ArrayList<>();
        java.io.File[] entries = folder.listFiles((dir, name) -> name.endsWith(".json"));
        for (java.io.File entry : entries == null ? new java.io.File[0] : entries) {
            File file = JSON.fromString(new String(Files.readAllBytes(entry.toPath()), StandardCharsets.UTF_8), File.class);
            boolean matches = true;
            // Only field = 'value' and 'id' in parents, joined by and, are understood; Drive's or,
            // not and contains give HTTP 400 here.
            for (String condition : q.isEmpty() ? new String[0] : q.split(" and ")) {
                Matcher field = FIELD.matcher(condition.trim());
                Matcher parent = PARENT.matcher(condition.trim());
                if (field.matches()) {
                    matches &= field.group(2).equals(String.valueOf(file.get(field.group(1))));
                } else if (parent.matches()) {
                    matches &= file.getParents().contains(parent.group(1));
                } else {
                    error(exchange, 400, "Invalid Value: q");
                    return;
                }
            }
            if (matches) files.add(file);
        }
        // All matches come in one page, where Drive splits long lists into pages.
        LocalHttpsServer.replyJson(exchange, 200, JSON.toString(new FileList().setFiles(files)));
    }

    private static void save(HttpExchange exchange, java.io.File folder, File file) throws IOException {
        String json = JSON.toString(file);
        Files.write(new java.io.File(folder, file.getId() + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        LocalHttpsServer.replyJson(exchange, 200, json);
    }

    private static File load(java.io.File folder, String id) throws IOException {
        return JSON.fromString(new String(Files.readAllBytes(new java.io.File(folder, id + ".json").toPath()), StandardCharsets.UTF_8), File.class);
    }

    // "Bearer ya29.<account, base64>" -> target/drive/<account>/, or null for any other token
    private static java.io.File accountFolder(String authorization) {
        // Any ya29. token whose rest decodes to an address is taken for that account unchecked,
        // where Google rejects tokens it did not issue.
        if (authorization == null || !authorization.startsWith("Bearer ya29.")) return null;
        try {
            String account = new String(Base64.getUrlDecoder().decode(authorization.substring(12)), StandardCharsets.UTF_8);
            if (!account.contains("@") || account.contains("/")) return null;
            java.io.File folder = new java.io.File(ROOT, account);
            folder.mkdirs();
            return folder;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        LocalHttpsServer.replyJson(exchange, code,
                "{\"error\":{\"code\":" + code + ",\"message\":" + JSON.toString(message) + "}}");
    }
}
