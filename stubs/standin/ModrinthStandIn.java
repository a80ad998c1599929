// Stand-in for the Modrinth API: a small HTTP server on 127.0.0.1 (port 8089; tests pick a free one)
// that computes its answers to search, project, version and file requests from modrinth.json.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

public class ModrinthStandIn {
    public static void main(String[] args) throws IOException {
        start(8089);
        System.out.println("Modrinth stand-in on http://127.0.0.1:8089/v2");
    }

    public static HttpServer start(int port) throws IOException {
        List<JsonElement> projects = JsonParser.parseReader(new InputStreamReader(ModrinthStandIn.class.getResourceAsStream("modrinth.json"))).getAsJsonArray().asList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/", exchange -> {
            // "", "v2", then "search" | "project", slug[, "version"] | "file", slug, filename
            String[] path = exchange.getRequestURI().getPath().split("/");
            Map<String, String> query = new HashMap<>();
            for (String pair : Objects.toString(exchange.getRequestURI().getRawQuery(), "").split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            // Only slugs match here; the real API also accepts a project's ID in their place.
            JsonObject project = projects.stream().map(JsonElement::getAsJsonObject)
                    .filter(p -> path.length > 3 && p.get("slug").getAsString().equals(path[3])).findFirst().orElse(null);
            String body = null;
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            if (path[2].equals("search")) {
                body = search(projects, query);
            } else if (project != null && path.length == 4) {
                body = project.toString();
            } else if (project != null && path[2].equals("project")) {
                // Only game_versions filters here; the real version list also honours loaders and
                // featured.
                JsonElement filter = JsonParser.parseString(query.getOrDefault("game_versions", "null"));
                List<String> versions = new ArrayList<>();
                for (JsonElement version : project.getAsJsonArray("versions")) {
                    // File URLs point back at this server under /v2/file; the real API gives CDN
                    // URLs.
                    String file = path[3] + "-" + version.getAsString() + ".zip";
                    // newest first
                    if (!filter.isJsonArray() || filter.getAsJsonArray().contains(version)) versions.add(0, String.format(
                            "{\"game_versions\":[%s],\"files\":[{\"url\":\"%s/file/%s/%s\",\"filename\":\"%s\",\"primary\":true}]}", version, "http://127.0.0.1:" + server.getAddress().getPort() + "/v2", path[3], file, file));
                }
                body = versions.toString();
            } else if (project != null) {
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("pack.mcmeta"));
                    out.write(("{\"pack\":{\"pack_format\":64,\"description\":" + project.get("description") + "}}").getBytes(StandardCharsets.UTF_8));
                }
            }
            byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : zip.toByteArray();
            exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Facets are an AND of ORs over key:value; query matches title or description, ignoring case. */
    private static String search(List<JsonElement> projects, Map<String, String> query) {
        JsonArray facets = JsonParser.parseString(query.getOrDefault("facets", "[]")).getAsJsonArray();
        String text = query.getOrDefault("query", "").toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : projects) {
            JsonObject project = element.getAsJsonObject();
            boolean matches = (project.get("title").getAsString() + " " + project.get("description").getAsString()).toLowerCase().contains(text);
            for (JsonElement any : facets) {
                boolean anyMatches = false;
                for (JsonElement facet : any.getAsJsonArray()) {
                    // Only the ':' operator is read here; real facets also take others such as !=
                    // and >=.
                    String[] keyValue = facet.getAsString().split(":", 2);
                    JsonElement field = project.get(keyValue[0]);
                    anyMatches |= field != null && (field.isJsonArray() ? field.getAsJsonArray().contains(new JsonPrimitive(keyValue[1])) : field.getAsString().equals(keyValue[1]));
                }
                matches &= anyMatches;
            }
            if (matches) found.add(project);
        }
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), found.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        return "{\"hits\":" + found.subList(offset, Math.min(offset + limit, found.size())) + ",\"offset\":" + offset + ",\"limit\":" + limit + ",\"total_hits\":" + found.size() + "}";
    }
}
