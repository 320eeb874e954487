// Game-server stand-in: one request as the areas read it.
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** One request: its path without /api/ and the trailing slash, query, JSON body and the player of its session cookie. */
final class Call {
    final String path;
    final String[] seg;
    final Map<String, String> query = new HashMap<>();
    final JSONObject body;
    final State.Player player;
    String setCookie;

    Call(State state, HttpExchange ex, String rawPath) throws Exception {
        String p = URLDecoder.decode(rawPath, "UTF-8");
        path = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        seg = path.split("/");
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        State.Player found = null;
        // The app sends back the whole Set-Cookie value it stored, e.g. "sessionid=abc; Path=/".
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : cookie.split(";")) {
                String kv = part.trim();
                if (kv.startsWith("sessionid=")) found = state.sessions.get(kv.substring("sessionid=".length()));
            }
        }
        player = found;
    }

    String q(String key, String otherwise) {
        String v = query.get(key);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    int qi(String key, int otherwise) {
        String v = query.get(key);
        try {
            return v == null ? otherwise : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
