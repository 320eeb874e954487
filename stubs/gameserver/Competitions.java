// Game-server stand-in, competitions: sponsored ones from the seed and common ones players create, joining by code or
// by id, and each one's ranking. A member's score is the profit of their settled bets within the competition's
// sports (or league) since the later of its start and the period's start.
package gameserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Competitions {
    private Competitions() {}

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static State.Competition create(State s, boolean sponsored, JSONObject info, long start, long end, int league, State.Player creator)
            throws JSONException {
        State.Competition k = new State.Competition();
        k.id = s.nextId++; k.sponsored = sponsored; k.info = info; k.start = start; k.end = end; k.league = league;
        k.created = System.currentTimeMillis();
        if (league != 0) k.sports.add(s.sportOf(league));
        for (String key : new String[] {"minimum_level", "min_bets", "bet_coins_minimum", "minimum_users"}) info.put(key, info.optInt(key));
        info.put("maximum_level", info.optInt("maximum_level", s.rules.getJSONArray("levels").length() - 1));
        while (!sponsored && info.optString("code").isEmpty()) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
            if (byCode(s, code.toString()) == null) info.put("code", code.toString());
        }
        s.competitions.add(k);
        if (creator != null) join(s, k, creator);
        return k;
    }

    static void join(State s, State.Competition k, State.Player p) throws JSONException {
        if (k.members.contains(p)) return;
        k.members.add(p);
        s.note(p, "COMPETITIONS", k.id, s.img("competitions/" + k.id), System.currentTimeMillis(), k.info.getString("title"));
    }

    private static State.Competition byCode(State s, String code) {
        for (State.Competition k : s.competitions) if (!k.sponsored && code.equals(k.info.optString("code"))) return k;
        return null;
    }

    private static JSONObject json(State s, State.Competition k) throws JSONException {
        JSONObject o = new JSONObject(k.info.toString());
        JSONArray sports = new JSONArray(), leagues = new JSONArray();
        for (int sport : k.sports) sports.put(s.sportName(sport));
        if (k.league != 0) leagues.put(State.name(s.leagues.get(k.league), "name", "es"));
        return o.put("competition_id", k.id).put("sports", sports).put("leagues", leagues).put("total_users", k.members.size())
                .put("start_date", s.date(k.start)).put("final_date", s.date(k.end)).put("created_at", s.date(k.created))
                .put("background", s.img("competitions/" + k.id));
    }

    private static int score(State s, State.Competition k, State.Player p, long since) throws JSONException {
        int score = 0;
        for (State.Placed b : s.bets) {
            int league = b.option.market.event.league;
            if (b.player == p && b.date >= Math.max(k.start, since) && b.date <= k.end && !b.status().equals("pending")
                    && (k.league != 0 ? league == k.league : k.sports.contains(s.sportOf(league))))
                score += b.won() - b.coins;
        }
        return score;
    }

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        JSONObject b = c.body;
        switch (c.path) {
            case "user/competitions": {
                JSONArray sponsored = new JSONArray();
                List<JSONObject> joined = new ArrayList<>();
                for (State.Competition k : s.competitions) {
                    if (k.sponsored) sponsored.put(json(s, k));
                    else if (k.members.contains(me)) joined.add(0, json(s, k));
                }
                return s.page(joined, c.qi("page", 1), "common").put("sponsored", sponsored);
            }
            case "competitions/common": {
                SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
                day.setLenient(false);
                long start = day.parse(b.getString("start_date")).getTime(), end = day.parse(b.getString("final_date")).getTime();
                JSONObject league = s.leagues.get(b.optInt("league"));
                if (league == null || league.getInt("sport") != b.optInt("sport")) return State.error("unknown league");
                if (b.optString("title").trim().isEmpty() || end < start) return State.error("a title and an end date after the start are needed");
                JSONObject info = new JSONObject().put("title", b.getString("title")).put("prize", b.optString("prize"));
                State.Competition k = create(s, false, info, start, end + State.DAY - 1, league.getInt("id"), me);
                return State.ok().put("code", info.getString("code")).put("competition_id", k.id);
            }
            case "user/competitions/common": {
                State.Competition k = byCode(s, b.optString("code"));
                if (k == null) return State.error("unknown code");
                join(s, k, me);
                return State.ok();
            }
            case "user/competitions/sponsored": {
                for (State.Competition k : s.competitions)
                    if (k.sponsored && k.id == b.optInt("competition_id")) {
                        join(s, k, me);
                        return State.ok();
                    }
                return State.error("unknown competition");
            }
            default:
                break;
        }
        // competitions/{common|sponsored}/{id}/{general|week|month}/?page=N
        if (c.seg.length != 4 || !c.seg[0].equals("competitions")) return null;
        State.Competition k = null;
        for (State.Competition x : s.competitions) if (String.valueOf(x.id).equals(c.seg[2]) && x.sponsored == c.seg[1].equals("sponsored")) k = x;
        if (k == null) return State.error("unknown competition");
        long now = System.currentTimeMillis();
        long since = c.seg[3].equals("week") ? now - 7 * State.DAY : c.seg[3].equals("month") ? now - 30 * State.DAY : 0;
        List<State.Player> members = new ArrayList<>(k.members);
        List<Integer> scores = new ArrayList<>();
        for (State.Player p : members) scores.add(score(s, k, p, since));
        List<State.Player> order = new ArrayList<>(members);
        order.sort((x, y) -> scores.get(members.indexOf(y)) - scores.get(members.indexOf(x)));
        List<JSONObject> rows = new ArrayList<>();
        for (State.Player p : order)
            rows.add(s.user(p).put("position", rows.size() + 1).put("score", scores.get(members.indexOf(p))));
        int position = order.indexOf(me);
        return s.page(rows, c.qi("page", 1), "users").put("position", position < 0 ? -1 : position + 1)
                .put("has_joined", position >= 0).put("user", s.user(me));
    }
}
