// Stand-in for VLT Scope's worker service, in memory: see README. Its own rule: score = TYs received
// minus the punishments' severities; status "Good" at 0 or more, else "Flagged".
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

/**
 * Keeps punishments, ty counts and link codes in three maps in memory, so they are lost when the
 * process stops. start builds one Worker per server and a single handler for every path, which
 * writes through store and reads through scope. Both of those methods are synchronized on that
 * shared Worker.
 */
public final class Worker {
  private final Map<String, JsonArray> punishments = new HashMap<>();
  private final Map<String, Integer> tys = new HashMap<>();
  private final Map<String, String> links = new HashMap<>();

  /** Serves on localhost:port (0: any free one); a null version means no release. */
  public static HttpServer start(int port, String version, Path jar, PrintStream out) throws IOException {
    Worker worker = new Worker();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    // Each request is printed to out before routing. The route key is the method plus the path
    // alone, so a query string never changes which case runs.
    server.createContext("/", ex -> {
      String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
      out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
      byte[] answer = switch (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()) {
        case "POST /log", "POST /ty", "POST /link" -> worker.store(ex.getRequestURI().getPath(), JsonParser.parseString(body).getAsJsonObject());
        // The first five characters of the query are dropped, so "uuid=abc" looks up "abc".
        case "GET /scope" -> worker.scope(ex.getRequestURI().getQuery().substring(5));
        case "GET /version" -> version == null ? null : ("{\"version\":\"" + version + "\"}").getBytes(UTF_8);
        case "GET /download" -> version == null ? null : Files.readAllBytes(jar);
        default -> null;
      };
      // A null answer gives 404. An empty answer from store gives 200 with length -1, which tells
      // the server there is no body.
      ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null || answer.length == 0 ? -1 : answer.length);
      if (answer != null) ex.getResponseBody().write(answer);
      ex.close();
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    // A release needs all three arguments: port, version and jar path. With none, the port is
    // 8787.
    boolean release = args.length > 2;
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8787, release ? args[1] : null, release ? Path.of(args[2]) : null, System.out);
  }

  private synchronized byte[] store(String path, JsonObject in) {
    switch (path) {
      // The uuid is removed before the object is kept, so the punishments that scope returns lack
      // it. Repeated posts append.
      case "/log" -> punishments.computeIfAbsent(in.remove("uuid").getAsString(), k -> new JsonArray()).add(in);
      case "/ty" -> tys.merge(in.get("to").getAsString(), 1, Integer::sum);
      // A repeated code replaces the uuid stored for it earlier.
      default -> links.put(in.get("code").getAsString(), in.get("uuid").getAsString());
    }
    return new byte[0];
  }

  private synchronized byte[] scope(String uuid) {
    // An unknown uuid gives an empty list and a score of 0, so its status is "Good".
    JsonArray list = punishments.getOrDefault(uuid, new JsonArray());
    int tyCount = tys.getOrDefault(uuid, 0), score = tyCount;
    // For example, 3 tys and severities 2 and 4 give 3 - 6 = -3, which is "Flagged".
    for (JsonElement p : list) score -= p.getAsJsonObject().get("severity").getAsInt();
    JsonObject result = new JsonObject();
    result.addProperty("score", score);
    result.addProperty("status", score >= 0 ? "Good" : "Flagged");
    result.addProperty("tyCount", tyCount);
    result.add("punishments", list);
    return result.toString().getBytes(UTF_8);
  }
}
