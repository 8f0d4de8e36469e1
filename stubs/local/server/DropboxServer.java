// Stand-in for Dropbox's API server (api.dropboxapi.com, content.dropboxapi.com): the routes the
// app calls through dropbox-core-sdk, answered from one folder per account under target/dropbox.
// It takes the tokens the sign-in stand-in (com.dropbox.core.android.AuthActivity) handed and
// refuses any other with HTTP 401 invalid_access_token, as Dropbox does.
package local.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each route goes through add, which maps the bearer token to its account's folder through TOKENS,
 * then resolve finds the file named by the request and metadata describes it in Dropbox's JSON.
 */
public final class DropboxServer {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final File ROOT = new File("target/dropbox");

    private interface Route {
        void answer(HttpExchange exchange, String token, File home) throws Exception;
    }

    private DropboxServer() {
    }

    // A new access token for the account
    public static String signIn(String account) {
        // Tokens here never expire; Dropbox's sl. tokens are short-lived.
        String token = "sl." + UUID.randomUUID();
        TOKENS.put(token, account);
        return token;
    }

    static void addRoutes() {
        add("/2/users/get_current_account", (exchange, token, home) -> {
            String account = TOKENS.get(token);
            String id = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String user = account.split("@")[0];
            JSONObject name = new JSONObject().put("given_name", user).put("surname", "").put("familiar_name", user)
                    .put("display_name", user).put("abbreviated_name", user.substring(0, 1).toUpperCase(Locale.ROOT));
            JSONObject root = new JSONObject().put(".tag", "user").put("root_namespace_id", "1").put("home_namespace_id", "1");
            LocalHttpsServer.replyJson(exchange, 200, new JSONObject().put("account_id", "dbid:" + id + "AAA")
                    .put("name", name).put("email", account).put("email_verified", true).put("disabled", false)
                    .put("locale", "en").put("referral_link", "https://db.tt/" + user).put("is_paired", false)
                    .put("account_type", new JSONObject().put(".tag", "basic")).put("root_info", root).toString());
        });
        add("/2/auth/token/revoke", (exchange, token, home) -> {
            TOKENS.remove(token);
            LocalHttpsServer.replyJson(exchange, 200, "null");
        });
        add("/2/files/list_folder", (exchange, token, home) -> {
            File folder = resolve(home, exchange);
            if (!folder.isDirectory()) {
                notFound(exchange, "path");
                return;
            }
            JSONArray entries = new JSONArray();
            for (File file : folder.listFiles()) entries.put(metadata(home, file));
            // All entries come at once with has_more false, and recursive is ignored; Dropbox may
            // page the list and can list a folder recursively.
            LocalHttpsServer.replyJson(exchange, 200, new JSONObject().put("entries", entries)
                    .put("cursor", Integer.toHexString(folder.getPath().hashCode())).put("has_more", false).toString());
        });
        add("/2/files/get_metadata", (exchange, token, home) -> {
            File file = resolve(home, exchange);
            if (file.exists()) LocalHttpsServer.replyJson(exchange, 200, metadata(home, file).toString());
            else notFound(exchange, "path");
        });
        add("/2/files/delete_v2", (exchange, token, home) -> {
            File file = resolve(home, exchange);
            if (!file.exists()) {
                notFound(exchange, "path_lookup");
                return;
            }
            JSONObject metadata = metadata(home, file);
            // Files.delete refuses a folder that is not empty, so deleting one ends in HTTP 400
            // here, where Dropbox deletes a folder with all it holds.
            Files.delete(file.toPath());
            LocalHttpsServer.replyJson(exchange, 200, new JSONObject().put("metadata", metadata).toString());
        });
        add("/2/files/upload", (exchange, token, home) -> {
            File file = resolve(home, exchange);
            file.getParentFile().mkdirs();
            // The file is always replaced, whatever mode the argument gives, where Dropbox by
            // default does not overwrite an existing file.
            Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            LocalHttpsServer.replyJson(exchange, 200, metadata(home, file).toString());
        });
        add("/2/files/download", (exchange, token, home) -> {
            File file = resolve(home, exchange);
            if (!file.isFile()) {
                notFound(exchange, "path");
                return;
            }
            exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(home, file).toString());
            LocalHttpsServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        });
    }

    // Every route needs a known token; its answer comes from the folder of the token's account
    private static void add(String path, Route route) {
        LocalHttpsServer.route(path, exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
            try {
                if (TOKENS.containsKey(token)) {
                    route.answer(exchange, token, new File(ROOT, TOKENS.get(token)));
                } else {
                    LocalHttpsServer.replyJson(exchange, 401, "{\"error_summary\": \"invalid_access_token/...\", "
                            + "\"error\": {\".tag\": \"invalid_access_token\"}}");
                }
            } catch (Exception e) {
                LocalHttpsServer.reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    // The file of the request's "path" argument (header Dropbox-API-Arg or JSON body), found
    // regardless of case as Dropbox does
    private static File resolve(File home, HttpExchange exchange) throws Exception {
        String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        if (arg == null) {
            try (InputStream in = exchange.getRequestBody()) {
                arg = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        File file = home;
        for (String part : new JSONObject(arg).getString("path").split("/")) {
            if (part.isEmpty()) continue;
            File match = new File(file, part);
            String[] names = file.list();
            if (names != null) {
                for (String name : names) if (name.equalsIgnoreCase(part)) match = new File(file, name);
            }
            file = match;
        }
        return file;
    }

    private static JSONObject metadata(File home, File file) throws Exception {
        String path = file.getPath().substring(home.getPath().length());
        JSONObject metadata = new JSONObject().put(".tag", file.isDirectory() ? "folder" : "file")
                .put("name", file.getName()).put("id", "id:" + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode()))
                .put("path_lower", path.toLowerCase(Locale.ROOT)).put("path_display", path);
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            metadata.put("client_modified", modified).put("server_modified", modified)
                    .put("rev", String.format("%016x", file.lastModified())).put("size", file.length());
        }
        return metadata;
    }

    private static void notFound(HttpExchange exchange, String tag) throws Exception {
        LocalHttpsServer.replyJson(exchange, 409, new JSONObject().put("error_summary", tag + "/not_found/...")
                .put("error", new JSONObject().put(".tag", tag).put(tag, new JSONObject().put(".tag", "not_found"))).toString());
    }
}
