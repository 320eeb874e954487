// Game-server stand-in, social: rankings, Facebook friends who play, notifications and marking them read.
// A player's friends are the other players linked to Facebook (the Facebook stand-in has no friend lists).
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the ranking, friend and notification paths from the shared State. The ranking method
 * scores each player once, then sorts best first, with ties broken by name. The rankings paths
 * then keep one level and cut a page with State.page. Friends are every player whose Facebook id
 * is set and differs from the given one. Notifications are the caller's own, newest first,
 * filtered by the path's last segment in upper case.
 */
final class Social {
    private Social() {}

    private static final List<String> TYPES = Arrays.asList("experience", "wonperct", "bananas", "profitability", "challenges");
    /** The level names of the app's ranking filter, lower-cased, from level 0 up; any other name is every level. */
    private static final List<String> LEVELS = Arrays.asList("baby", "kid", "junior", "pro", "king", "master");

    static Number score(State s, State.Player p, String type) throws JSONException {
        int[] st = s.stats(p);
        switch (type) {
            case "wonperct": return st[0] + st[1] == 0 ? 0.0 : st[0] * 100.0 / (st[0] + st[1]);
            case "bananas": return st[4] - st[3]; // the app shows it as "ganancias": bananas won, as bananas_ranking
            case "profitability": return st[3] == 0 ? 0.0 : (st[4] - st[3]) * 100.0 / st[3];
            case "challenges": return Challenges.record(s, p)[3];
            default: return p.experience;
        }
    }

    /** The players ordered by the ranking's score, best first (ties by name). */
    static List<State.Player> ranking(State s, String type, List<State.Player> from) throws JSONException {
        List<State.Player> out = new ArrayList<>(from);
        List<Double> scores = new ArrayList<>();
        for (State.Player p : out) scores.add(score(s, p, type).doubleValue());
        List<State.Player> unsorted = new ArrayList<>(out);
        out.sort((x, y) -> {
            int cmp = Double.compare(scores.get(unsorted.indexOf(y)), scores.get(unsorted.indexOf(x)));
            return cmp != 0 ? cmp : x.username.compareToIgnoreCase(y.username);
        });
        return out;
    }

    static List<State.Player> friends(State s, String facebookId) {
        List<State.Player> out = new ArrayList<>();
        for (State.Player p : s.players) if (p.facebookId != null && facebookId != null && !p.facebookId.equals(facebookId)) out.add(p);
        return out;
    }

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        if (c.path.equals("rankings/challenges")) {
            // The challenge record of the player and their Facebook friends.
            List<State.Player> who = friends(s, me.facebookId);
            who.add(me);
            JSONArray rows = new JSONArray();
            for (State.Player p : ranking(s, "challenges", who)) {
                int[] rec = Challenges.record(s, p);
                rows.put(s.user(p).put("win", rec[0]).put("lost", rec[1]).put("draw", rec[2]));
            }
            return State.ok().put("user", s.user(me)).put("challenges", new JSONObject().put("ranking", rows));
        }
        if (c.seg.length == 3 && c.seg[0].equals("rankings")) {
            // rankings/{type}/{level}/?page=N[&friends=true]
            String type = c.seg[1];
            if (!TYPES.contains(type)) return State.error("unknown ranking " + type);
            List<State.Player> who = new ArrayList<>(s.players);
            if (c.q("friends", "").equals("true")) {
                who = friends(s, me.facebookId);
                who.add(me);
            }
            int level = LEVELS.indexOf(c.seg[2].toLowerCase());
            List<JSONObject> rows = new ArrayList<>();
            JSONObject mine = s.user(me).put("position", -1).put("score", score(s, me, type));
            for (State.Player p : ranking(s, type, who)) {
                if (level >= 0 && s.level(p) != level) continue;
                rows.add(s.user(p).put("position", rows.size() + 1).put("score", score(s, p, type)));
                // Position is the 1-based place among the rows left after the level filter. It
                // stays -1 when the caller is filtered out.
                if (p == me) mine.put("position", rows.size());
            }
            return s.page(rows, c.qi("page", 1), "ranking").put("user", mine);
        }
        switch (c.path) {
            case "searchfacebookfriends": {
                String fb = Accounts.facebookId(c.q("access_token", ""));
                if (fb == null) return State.error("invalid facebook token");
                JSONArray rows = new JSONArray();
                for (State.Player p : friends(s, fb)) rows.put(s.user(p));
                return State.ok().put("friends", rows);
            }
            case "user/notifications":
            case "user/notifications/bets":
            case "user/notifications/challenges": {
                String kind = c.seg.length == 3 ? c.seg[2].toUpperCase() : null;
                List<State.Note> found = new ArrayList<>();
                for (State.Note n : s.notes) if (n.player == me && (kind == null || kind.equals(n.type))) found.add(n);
                found.sort((x, y) -> Long.compare(y.date, x.date));
                List<JSONObject> rows = new ArrayList<>();
                for (State.Note n : found)
                    rows.add(new JSONObject().put("id", n.id).put("type", n.type).put("type_text", n.typeText).put("text_title", n.title)
                            .put("text_description", n.text).put("avatar", n.avatar).put("event_id", String.valueOf(n.eventId))
                            .put("read", n.read).put("notification_date", s.date(n.date)));
                return s.page(rows, c.qi("page", 1), "notifications");
            }
            case "readnotification":
                for (State.Note n : s.notes)
                    if (n.player == me && n.id == c.body.optInt("notificationid")) {
                        n.read = true;
                        return State.ok();
                    }
                return State.error("unknown notification");
            default: return null;
        }
    }
}
