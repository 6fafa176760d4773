/*
 * Thin HTTP client for the Worker service, with one shared HttpClient and every URL built by
 * appending a path to the configured worker-url. fetchScope and fetchRelease block the calling
 * thread and return data, while logPunishment, sendTY and sendLinkCode each build a small JSON
 * body and hand it to post. post sends asynchronously and never reports back to the caller. Every
 * request reads timeout-ms from the config at send time, defaulting to 5000 ms.
 */
package net.ixvovan.vltscope;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

public class WorkerAPI {

    private final VLTScope plugin;
    private final HttpClient client;
    private final String baseUrl;

    public WorkerAPI(VLTScope plugin) {
        this.plugin = plugin;
        this.client = HttpClient.newHttpClient();
        // Read once here, so later config changes to worker-url are not seen, unlike timeout-ms,
        // which is read per request; paths are appended directly and each begins with a slash.
        this.baseUrl = plugin.getConfig().getString("worker-url");
    }

    // -------------------------
    // Scope Profile
    // -------------------------
    public JsonObject fetchScope(UUID uuid) {
        // Blocks until a response or the timeout, which is why ScopeGUI calls it from an async
        // task. Any exception, including a body that is not a JSON object, is logged and turned
        // into null, so null is the only failure signal. The status code is not checked.
        try {
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(baseUrl + "/scope?uuid=" + uuid))
                    .timeout(Duration.ofMillis(plugin.getConfig().getInt("timeout-ms", 5000)))
                    .GET()
                    .build();

            HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
            return VLTScope.JSON.parse(res.body()).getAsJsonObject();

        } catch (Exception e) {
            plugin.getLogger().warning("Failed to fetch scope: " + e.getMessage());
            return null;
        }
    }

    // -------------------------
    // Punishment Logging
    // -------------------------
    public void logPunishment(UUID uuid, String type, String reason, int severity, String staff) {
        // The staff field carries the sender's name for commands, or a fixed server label for
        // events caught by the listeners.
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid.toString());
        body.addProperty("type", type);
        body.addProperty("reason", reason);
        body.addProperty("severity", severity);
        body.addProperty("staff", staff);

        post("/log", body);
    }

    // -------------------------
    // TY
    // -------------------------
    public void sendTY(UUID from, UUID to) {
        JsonObject body = new JsonObject();
        body.addProperty("from", from.toString());
        body.addProperty("to", to.toString());

        post("/ty", body);
    }

    // -------------------------
    // Discord Link
    // -------------------------
    public void sendLinkCode(UUID uuid, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid.toString());
        body.addProperty("code", code);

        post("/link", body);
    }

    // -------------------------
    // Releases
    // -------------------------
    public byte[] fetchRelease(String path) throws Exception {
        // Blocking like fetchScope, but throws on a failure or a status other than 200.
        HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(baseUrl + path))
                .timeout(Duration.ofMillis(plugin.getConfig().getInt("timeout-ms", 5000)))
                .build();

        HttpResponse<byte[]> res = client.send(req, HttpResponse.BodyHandlers.ofByteArray());
        // Only exactly 200 counts as success, which is stricter than post's any-2xx check.
        if (res.statusCode() != 200) {
            throw new IOException("HTTP " + res.statusCode() + " from " + path);
        }
        return res.body();
    }

    // -------------------------
    // Shared POST handler
    // -------------------------
    private void post(String path, JsonObject body) {
        // Only errors raised while building or starting the request land in this catch. A failed
        // send or an error status is warned of when the future completes.
        try {
            // The body is Gson's JSON text encoded as UTF-8.
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(baseUrl + path))
                    .timeout(Duration.ofMillis(plugin.getConfig().getInt("timeout-ms", 5000)))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                    .build();

            // whenComplete runs on an HttpClient thread, not the server thread, so it only logs;
            // when e is non-null res is null, and the short-circuit keeps its status from being
            // read.
            client.sendAsync(req, HttpResponse.BodyHandlers.ofString()).whenComplete((res, e) -> {
                if (e != null || res.statusCode() / 100 != 2) plugin.getLogger().warning("POST failed: " + path);
            });

        } catch (Exception e) {
            plugin.getLogger().warning("POST failed: " + path);
        }
    }
}
