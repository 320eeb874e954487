// Stand-in for the app's game server (JSON over HTTP), which can't be had: a small server on the JDK's
// com.sun.net.httpserver, serving under /api/ on 127.0.0.1, with in-memory state seeded from /gameserver/seed.json.
// Each path the app calls answers with the keys the app reads, from what the app sent before. Image URLs point at
// <base>img/..., which serves one placeholder PNG.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GameServer {
    /** First path segments that answer without a session. */
    private static final List<String> PUBLIC = Arrays.asList("initialdata", "login", "register", "resetpassword",
            "getevents", "geteventscount", "getbets", "sports", "adreward");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gameserver");
        t.setDaemon(true);
        return t;
    });
    private final State state;
    private final byte[] png;

    private GameServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        png = read("/gameserver/placeholder.png");
        state = new State(new JSONObject(new String(read("/gameserver/seed.json"), StandardCharsets.UTF_8)), baseUrl());
        http.createContext("/api/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 at port (0: a free port). */
    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The versionCode below which user/version/ answers needs_update (the seed holds the first value). */
    public void setVersionCode(int versionCode) {
        synchronized (state) { state.versionCode = versionCode; }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " is not on the class path");
            return in.readAllBytes();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath().substring("/api/".length());
            if (path.startsWith("img/")) {
                out = png;
                type = "image/png";
            } else {
                JSONObject answer;
                synchronized (state) {
                    Call c = new Call(state, ex, path);
                    answer = route(c);
                    if (c.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", c.setCookie);
                }
                if (answer == null) {
                    code = 404;
                    answer = State.error("unknown path " + path);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = State.error(e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject route(Call c) throws Exception {
        if (c.player == null && !PUBLIC.contains(c.seg[0])) return State.error("not logged in");
        JSONObject answer = Accounts.handle(state, c);
        if (answer == null) answer = Betting.handle(state, c);
        if (answer == null) answer = Challenges.handle(state, c);
        if (answer == null) answer = Competitions.handle(state, c);
        if (answer == null) answer = Social.handle(state, c);
        if (answer == null) answer = Shop.handle(state, c);
        return answer;
    }
}
