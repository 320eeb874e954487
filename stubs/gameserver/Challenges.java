// Game-server stand-in, challenges: creating one for Facebook friends, the lists, a challenge's markets, answering it.
// A request (one per invited friend) is pending until answered, then accepted; once every market of the challenge
// has a result it is won, lost or draw for the invited player by the coins each side's picks return.
package gameserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Challenges {
    private Challenges() {}

    static State.Challenge create(State s, State.Player creator, JSONArray picks, List<State.Player> friends, long date) throws JSONException {
        State.Challenge ch = new State.Challenge();
        ch.id = s.nextId++; ch.creator = creator; ch.picks = picks; ch.coins = Betting.total(picks); ch.date = date;
        ch.cups = s.rules.getInt("challenge_cups");
        ch.expires = date + s.rules.getInt("challenge_days") * State.DAY;
        for (JSONObject pick : State.list(picks)) {
            State.Market m = s.markets.get(pick.getInt("bet_id"));
            if (!ch.markets.contains(m)) ch.markets.add(m);
        }
        s.challenges.add(ch);
        for (State.Player f : friends) {
            State.Request r = new State.Request();
            r.id = s.nextId++; r.challenge = ch; r.invited = f; r.date = date;
            s.requests.add(r);
            s.note(f, "CHALLENGES", r.id, s.img("avatar/" + creator.id), date, creator.username, ch.coins);
        }
        return ch;
    }

    private static double returned(State s, JSONArray picks) throws JSONException {
        double sum = 0;
        for (JSONObject pick : State.list(picks)) {
            State.Option o = s.options.get(pick.getInt("option"));
            if (o.name.equals(o.market.result)) sum += pick.getInt("bet_coins") * o.odd;
        }
        return sum;
    }

    /** pending, accepted, or won / lost / draw as the invited player sees it. */
    static String status(State s, State.Request r) throws JSONException {
        if (r.picks == null) return "pending";
        for (State.Market m : r.challenge.markets) if (m.result == null) return "accepted";
        int cmp = Double.compare(returned(s, r.picks), returned(s, r.challenge.picks));
        return cmp > 0 ? "won" : cmp < 0 ? "lost" : "draw";
    }

    /** The player's challenges: won, lost, draw, cups (seed cups plus those won), pending. */
    static int[] record(State s, State.Player p) throws JSONException {
        int[] rec = {0, 0, 0, p.cups, 0};
        for (State.Request r : s.requests) {
            if (r.invited != p && r.challenge.creator != p) continue;
            String st = status(s, r);
            if (st.equals("pending")) rec[4]++;
            if (st.equals("draw")) rec[2]++;
            if (st.equals("won") || st.equals("lost")) {
                boolean won = st.equals("won") == (r.invited == p);
                rec[won ? 0 : 1]++;
                if (won) rec[3] += r.challenge.cups;
            }
        }
        return rec;
    }

    private static JSONObject ref(State s, State.Player p) throws JSONException {
        return new JSONObject().put("user_id", p.id).put("username", p.username).put("fb_name", p.fbName)
                .put("avatar_url", s.img("avatar/" + p.id)).put("cups", record(s, p)[3]);
    }

    /** A request as the player me sees it: a result of the invited player is turned round for the creator. */
    private static JSONObject json(State s, State.Request r, State.Player me) throws JSONException {
        State.Challenge ch = r.challenge;
        String st = status(s, r);
        if (me != r.invited) st = st.equals("won") ? "lost" : st.equals("lost") ? "won" : st;
        return new JSONObject().put("request_id", r.id).put("challenge_id", ch.id).put("request_date", s.date(r.date))
                .put("expires", s.date(ch.expires)).put("bet_coins", ch.coins).put("ingame_cups", ch.cups).put("request_status", st)
                .put("challenge_status", st.equals("pending") || st.equals("accepted") ? "pending" : "solved")
                .put("challenge_creator", ref(s, ch.creator)).put("invited_user", ref(s, r.invited));
    }

    private static State.Challenge find(State s, int id) {
        for (State.Challenge ch : s.challenges) if (ch.id == id) return ch;
        return null;
    }

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        JSONObject b = c.body;
        switch (c.path) {
            case "user/challenges": {
                // status=["pending"] / ["accepted"] / ["won","lost","draw"] filters; request_id=N picks one request;
                // without a status every request is listed.
                List<Object> statuses = c.query.containsKey("status") ? State.list(new JSONArray(c.q("status", "[]")), Object.class) : null;
                List<State.Request> found = new ArrayList<>();
                for (State.Request r : s.requests)
                    if ((r.invited == me || r.challenge.creator == me) && (statuses == null || statuses.contains(status(s, r)))
                            && c.qi("request_id", r.id) == r.id)
                        found.add(r);
                found.sort((x, y) -> Long.compare(y.date, x.date));
                List<JSONObject> rows = new ArrayList<>();
                for (State.Request r : found) rows.add(json(s, r, me));
                return s.page(rows, c.qi("page", 1), "requests");
            }
            case "getchallengedata": {
                State.Challenge ch = find(s, c.qi("challenge_id", -1));
                if (ch == null) return State.error("unknown challenge");
                JSONArray events = new JSONArray();
                List<State.Event> seen = new ArrayList<>();
                for (State.Market m : ch.markets) {
                    State.Event e = m.event;
                    if (!seen.contains(e)) {
                        seen.add(e);
                        JSONObject league = s.leagues.get(e.league);
                        events.put(new JSONObject().put("event_id", e.id).put("sport", State.name(s.sports.get(league.getInt("sport")), "name", me.language))
                                .put("region", State.name(s.regions.get(league.getInt("region")), "name", me.language))
                                .put("league", State.name(league, "name", me.language)).put("event_date", s.date(e.date))
                                .put("event_name", e.name).put("bets", new JSONArray()));
                    }
                    events.getJSONObject(seen.indexOf(e)).getJSONArray("bets").put(Betting.market(m, s));
                }
                return State.ok().put("events", events).put("bet_coins", ch.coins);
            }
            case "playchallenge": {
                State.Challenge ch = find(s, b.optInt("challenge_id"));
                State.Request mine = null;
                if (ch != null) for (State.Request r : s.requestsOf(ch)) if (r.invited == me && r.picks == null) mine = r;
                if (mine == null) return State.error("no pending challenge " + b.opt("challenge_id"));
                JSONArray picks = b.optJSONArray("bets");
                String bad = picks == null ? "no bets" : Betting.checkPicks(s, picks, ch.markets);
                if (bad == null && Betting.total(picks) != ch.coins) bad = "the bets must add up to " + ch.coins + " bet_coins";
                if (bad == null && ch.coins > me.coins) bad = "not enough coins";
                if (bad != null) return State.error(bad);
                me.coins -= ch.coins;
                mine.picks = picks;
                return State.ok();
            }
            case "createplaychallenge": {
                JSONArray picks = b.getJSONObject("challenge_bets").getJSONArray("bets");
                // The app sends the friends' user ids as the text of a list, e.g. "[3, 5]".
                Object ids = b.getJSONObject("challenge_data").get("friends");
                JSONArray friendIds = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray(ids.toString());
                List<State.Player> friends = new ArrayList<>();
                for (int i = 0; i < friendIds.length(); i++) {
                    State.Player f = s.player(friendIds.optInt(i, -1));
                    if (f == null || f == me) return State.error("unknown friend " + friendIds.opt(i));
                    friends.add(f);
                }
                String bad = friends.isEmpty() ? "no friends chosen" : picks.length() == 0 ? "no bets" : Betting.checkPicks(s, picks, null);
                if (bad == null && Betting.total(picks) > me.coins) bad = "not enough coins";
                if (bad != null) return State.error(bad);
                me.coins -= Betting.total(picks);
                return State.ok().put("challenge_id", create(s, me, picks, friends, System.currentTimeMillis()).id);
            }
            default: return null;
        }
    }
}
