/*
 * Stand-in for the app's own server (its config and its API), for the tests and the start command
 * only. It listens on loopback, on a port chosen when it starts, and reads serverName, gameName and
 * serverSecretKey from the app's src/main/assets/qsBuildCfg.json. HTTP is left to OkHttp's
 * mockwebserver; this file does the server's part:
 *   GET  /n/{serverName}/{gameName}/main.json   {"entries":[<its own base URL>]}
 *   POST /Api/v1/Game/GetAdParam                 {"a": <the answer it was started with>}
 *   POST /Api/v1/Logs/Put                        keeps the log lines it was sent
 * Both POSTs refuse (403) a Sign header other than md5(MsgTime + Game + serverSecretKey + body).
 */
package com.rendarex;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer extends Dispatcher {
    /** The log lines received with a good sign, in the order they came. */
    public final List<String> logs = new CopyOnWriteArrayList<>();

    private final MockWebServer server = new MockWebServer();
    private final boolean showApp;
    private final String configPath;
    private final String secretKey;

    /** @param showApp the answer to GetAdParam: true opens the idiom app, false the game */
    public AppServer(boolean showApp) throws Exception {
        this.showApp = showApp;
        JSONObject cfg = new JSONObject(new String(
                Files.readAllBytes(Paths.get("src/main/assets/qsBuildCfg.json")), StandardCharsets.UTF_8));
        configPath = "/n/" + cfg.getString("serverName") + "/" + cfg.getString("gameName") + "/main.json";
        secretKey = cfg.getString("serverSecretKey");
        server.setDispatcher(this);
        server.start();
    }

    /** The address to give the splash as its baseUrl. */
    public String baseUrl() {
        return server.url("/n").toString();
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            return answer(request);
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private MockResponse answer(RecordedRequest request) throws JSONException {
        String path = request.getPath();
        if ("GET".equals(request.getMethod()) && configPath.equals(path)) {
            String apiHost = server.url("/").toString().replaceAll("/$", "");
            return json(new JSONObject().put("entries", new JSONArray().put(apiHost)));
        }
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(404);
        }
        String body = request.getBody().readUtf8();
        String signed = request.getHeader("MsgTime") + request.getHeader("Game") + secretKey + body;
        if (!md5(signed).equals(request.getHeader("Sign"))) {
            return new MockResponse().setResponseCode(403);
        }
        if ("/Api/v1/Game/GetAdParam".equals(path)) {
            return json(new JSONObject().put("a", showApp));
        }
        if ("/Api/v1/Logs/Put".equals(path)) {
            JSONArray lines = new JSONObject(body).getJSONArray("logs");
            for (int i = 0; i < lines.length(); i++) {
                logs.add(lines.getString(i));
            }
            return json(new JSONObject());
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
