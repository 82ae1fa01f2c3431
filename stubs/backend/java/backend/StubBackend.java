package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement for the app's backend, a server that can't be had here. It serves on
 * 127.0.0.1 the POIs, meta data and measurements of stubs/backend/contents.json, whose
 * measurement times are given in minutes before now:
 * GET {base}contents answers all of them, GET {base}contents/{id} the measurements of that POI,
 * and anything else, an unknown id among them, answers 404.
 */
public class StubBackend {

    public static final Path DATA = Paths.get("stubs/backend/contents.json");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    public StubBackend() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /**
     * How many requests reached the path, e.g. "contents" or "contents/4".
     */
    public int getRequestCount(String path) {
        return requests.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        requests.merge(path, 1, Integer::sum);
        JsonObject answer = null;
        if (exchange.getRequestMethod().equals("GET")) {
            if (path.equals("contents")) {
                answer = new JsonObject();
                answer.add("pois", data.get("pois"));
                answer.add("meta", data.get("meta"));
                answer.add("measurements", measurements(-1));
            } else if (path.matches("contents/\\d+") && hasPoi(Integer.parseInt(path.substring(9)))) {
                answer = new JsonObject();
                answer.add("measurements", measurements(Integer.parseInt(path.substring(9))));
            }
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean hasPoi(int id) {
        for (JsonElement poi : data.getAsJsonArray("pois")) {
            if (poi.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The measurements of one POI, or of all for -1, dated relative to now. Each gets an id made
     * of its POI, its type and its place in the series.
     */
    private JsonArray measurements(int poiId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JsonArray measurements = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("measurements")) {
            JsonObject series = element.getAsJsonObject();
            int poi = series.get("poi_id").getAsInt();
            if (poiId != -1 && poi != poiId) {
                continue;
            }
            JsonArray values = series.getAsJsonArray("minutes_ago_and_values");
            for (int i = 0; i < values.size(); i++) {
                JsonArray value = values.get(i).getAsJsonArray();
                String date = format.format(new Date(now - value.get(0).getAsLong() * 60_000));
                JsonObject measurement = new JsonObject();
                measurement.addProperty("id", poi * 100_000 + series.get("measurement_type").getAsInt() * 1_000 + i);
                measurement.addProperty("poi_id", poi);
                measurement.add("measurement_type", series.get("measurement_type"));
                measurement.add("value", value.get(1));
                measurement.add("unit", series.get("unit"));
                measurement.add("source", series.get("source"));
                measurement.addProperty("date", date);
                measurement.addProperty("created_at", date);
                measurement.addProperty("updated_at", date);
                measurements.add(measurement);
            }
        }
        return measurements;
    }
}
