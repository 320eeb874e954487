// Game-server stand-in, accounts: initial data, log in, sign up, password reset, profile, language, counters,
// version check, push registration and the Facebook link.
package gameserver;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {
    private Accounts() {}

    static State.Player create(State s, String username, String password, String email, String facebookId) throws JSONException {
        State.Player p = new State.Player();
        p.id = s.nextId++; p.username = username; p.password = password; p.email = email; p.facebookId = facebookId;
        p.fbName = ""; p.coins = s.rules.getInt("start_coins");
        s.players.add(p);
        return p;
    }

    /** The Facebook id of a token of the Facebook stand-in ("fbtoken-" + id), or null. */
    static String facebookId(String token) {
        return token != null && token.matches("fbtoken-\\w+") ? token.substring("fbtoken-".length()) : null;
    }

    static State.Player byFacebook(State s, String facebookId) {
        for (State.Player p : s.players) if (facebookId.equals(p.facebookId)) return p;
        return null;
    }

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        JSONObject b = c.body;
        switch (c.path) {
            case "initialdata": return initialData(s, c.q("language", "es"));
            case "login": {
                State.Player p;
                if (b.has("access_token")) {
                    String fb = facebookId(b.getString("access_token"));
                    if (fb == null) return State.error("invalid facebook token");
                    p = byFacebook(s, fb);
                    if (p == null) return State.error("no player is linked to this facebook account");
                } else {
                    p = s.player(b.optString("username"));
                    if (p == null || !p.password.equals(b.optString("password"))) return State.error("wrong username or password");
                }
                String session = UUID.randomUUID().toString();
                s.sessions.put(session, p);
                c.setCookie = "sessionid=" + session + "; Path=/";
                if (!b.optString("language").isEmpty()) p.language = b.getString("language");
                return State.ok().put("user_id", String.valueOf(p.id));
            }
            case "register": {
                String username = b.optString("username").trim(), email = b.optString("email").trim(), password = b.optString("password");
                String fb = b.has("token_facebook") ? facebookId(b.getString("token_facebook")) : null;
                if (b.has("token_facebook") && fb == null) return State.error("invalid facebook token");
                if (username.isEmpty() || s.player(username) != null) return State.error("username already in use");
                if (!email.contains("@") || s.player(email) != null) return State.error("email already registered or not valid");
                if (fb == null && password.length() < 4) return State.error("password must have at least 4 characters");
                if (fb != null && byFacebook(s, fb) != null) return State.error("facebook account already linked to a player");
                State.Player p = create(s, username, password, email, fb);
                p.language = b.optString("language");
                return State.ok().put("user_id", String.valueOf(p.id));
            }
            case "resetpassword": {
                State.Player p = s.player(b.optString("email"));
                return p != null && p.email.equalsIgnoreCase(b.optString("email")) ? State.ok() : State.error("email not registered");
            }
            case "profile": return s.user(me).put("status", "ok");
            case "setlanguage":
                me.language = b.optString("language");
                return State.ok();
            case "user/pending": {
                int bets = 0, notes = 0, challenges = 0;
                for (State.Placed p : s.bets) if (p.player == me && p.status().equals("pending")) bets++;
                for (State.Note n : s.notes) if (n.player == me && !n.read) notes++;
                for (State.Request r : s.requests) if (r.invited == me && r.picks == null) challenges++;
                return State.ok().put("bets", bets).put("notifications", notes).put("challenges", challenges);
            }
            case "user/version": return State.ok().put("needs_update", c.qi("versionCode", 0) < s.versionCode);
            case "user/notifications/push/android":
                me.deviceId = b.optString("device_id");
                return State.ok();
            case "associatefacebook": {
                String fb = facebookId(b.optString("access_token"));
                State.Player owner = fb == null ? null : byFacebook(s, fb);
                if (fb == null) return State.error("invalid facebook token");
                if (me.facebookId != null && !me.facebookId.equals(fb)) return State.error("this player is linked to another facebook account");
                if (owner != null && owner != me) return State.error("facebook account already linked to another player");
                me.facebookId = fb;
                return State.ok();
            }
            default: return null;
        }
    }

    private static JSONObject initialData(State s, String language) throws JSONException {
        JSONArray sports = new JSONArray(), regions = new JSONArray(), leagues = new JSONArray();
        for (JSONObject o : s.sports.values())
            sports.put(new JSONObject().put("sport_id", o.getInt("id")).put("sport_name", State.name(o, "name", language))
                    .put("sport_icon_url", s.img("sport/" + o.getInt("id"))));
        for (JSONObject o : s.regions.values())
            regions.put(new JSONObject().put("region_id", o.getInt("id")).put("region_code", o.getString("code"))
                    .put("region_name", State.name(o, "name", language)).put("region_url_image", s.img("region/" + o.getInt("id"))));
        for (JSONObject o : s.leagues.values())
            leagues.put(new JSONObject().put("league_id", o.getInt("id")).put("name", State.name(o, "name", language))
                    .put("region_id", o.getInt("region")).put("sport_id", o.getInt("sport")));
        return State.ok().put("sports", sports).put("regions", regions).put("leagues", leagues);
    }
}
