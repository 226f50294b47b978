/*
 * Stand-in for the music server the app streams from (it can't be had here). Answers
 * op=listsoundcate with pages of the songs in stubs/songs.csv (id,category,title; each link
 * points at this server) and records the op=viewsound reports, at /index.php (any other path
 * answers 404). Bound to 127.0.0.1.
 */
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicServer {
    public static final int PAGE_SIZE = 20;

    private final HttpServer mServer;
    private final List<String[]> mSongs = new ArrayList<>();
    private final List<String> mReports = new CopyOnWriteArrayList<>();

    /** port 0 takes any free port */
    public MusicServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/songs.csv"))) {
            if (!line.isEmpty()) {
                mSongs.add(line.split(",", 3));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/index.php", this::handle);
    }

    public static void main(String[] args) throws IOException {
        MusicServer server = new MusicServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("music server at " + server.getUrl());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public List<String> getLinks() {
        List<String> links = new ArrayList<>();
        for (String[] song : mSongs) {
            links.add(link(song));
        }
        return links;
    }

    /** "id status" of each op=viewsound report, in order */
    public List<String> getReports() {
        return mReports;
    }

    private String link(String[] song) {
        return getUrl() + "/music/" + song[0] + ".mp3";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", false);
            if ("listsoundcate".equals(query.get("op"))) {
                listSoundCate(reply, Integer.parseInt(query.get("id")), Integer.parseInt(query.get("page")));
            } else if ("viewsound".equals(query.get("op")) && query.containsKey("id")) {
                mReports.add(query.get("id") + " " + query.get("status"));
                reply.put("status", true);
            }
        } catch (NumberFormatException | JSONException e) {
            // status stays false
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void listSoundCate(JSONObject reply, int category, int page) throws JSONException {
        if (page < 1) {
            return;
        }
        JSONArray list = new JSONArray();
        int index = 0;
        boolean more = false;
        for (String[] song : mSongs) {
            if (Integer.parseInt(song[1]) != category) {
                continue;
            }
            if (index >= page * PAGE_SIZE) {
                more = true;
                break;
            }
            if (index++ >= (page - 1) * PAGE_SIZE) {
                list.put(new JSONObject().put("id", song[0]).put("title", song[2]).put("link", link(song)));
            }
        }
        reply.put("status", true).put("next_page", more ? page + 1 : 0).put("list", list);
    }
}
