// Game-server stand-in, betting: events, event counts, a sport's leagues, markets, placing bets, the player's bets.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Betting {
    private Betting() {}

    static State.Placed record(State s, State.Player p, State.Option o, int coins, long date) throws JSONException {
        State.Placed b = new State.Placed();
        b.id = s.nextId++; b.player = p; b.option = o; b.coins = coins; b.date = date;
        s.bets.add(b);
        s.note(p, "BETS", b.id, s.img("sport/" + s.sportOf(o.market.event.league)), date, coins, o.name, o.market.event.name);
        return b;
    }

    /** Null when every pick {bet_id, option, bet_coins} names an option of that market (of allowed, if given) and a stake. */
    static String checkPicks(State s, JSONArray picks, List<State.Market> allowed) throws JSONException {
        for (JSONObject pick : State.list(picks)) {
            State.Option o = s.options.get(pick.optInt("option"));
            if (o == null || o.market.id != pick.optInt("bet_id") || (allowed != null && !allowed.contains(o.market)))
                return "unknown bet option " + pick.opt("option");
            if (pick.optInt("bet_coins") <= 0) return "bet_coins must be above 0";
        }
        return null;
    }

    static int total(JSONArray picks) throws JSONException {
        int total = 0;
        for (JSONObject pick : State.list(picks)) total += pick.getInt("bet_coins");
        return total;
    }

    static JSONObject market(State.Market m, State s) throws JSONException {
        JSONArray options = new JSONArray();
        for (State.Option o : m.options) options.put(new JSONObject().put("option_id", o.id).put("option", o.name).put("odd", o.odd));
        return new JSONObject().put("bet_id", m.id).put("bet_text", m.text).put("date", s.date(m.event.date)).put("options", options);
    }

    private static JSONObject event(State.Event e, State s) throws JSONException {
        JSONArray bets = new JSONArray();
        for (State.Market m : e.markets) bets.put(market(m, s));
        return new JSONObject().put("event_id", e.id).put("league_id", e.league).put("sport_id", s.sportOf(e.league))
                .put("featured", e.featured).put("date", s.date(e.date)).put("event_name", e.name).put("bets", bets);
    }

    static JSONObject bet(State.Placed b, State s) throws JSONException {
        State.Market m = b.option.market;
        int sport = s.sportOf(m.event.league);
        return new JSONObject().put("bet_id", b.id).put("event_id", m.event.id).put("league_id", m.event.league).put("sport_id", sport)
                .put("sport_icon_url", s.img("sport/" + sport)).put("event_name", m.event.name).put("event_date", s.date(m.event.date))
                .put("date", s.date(b.date)).put("bet_text", m.text).put("option", b.option.name).put("option_id", b.option.id)
                .put("bet_odd", b.option.odd).put("bet_coins", b.coins).put("bet_coins_won", b.won()).put("bet_status", b.status())
                .put("winning_option", m.result == null ? "" : m.result);
    }

    /** Events still to come (from today on), within the from/to days (yyyy/MM/dd, to excluded) when given. */
    private static List<State.Event> upcoming(State s, Call c) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        long from = c.query.containsKey("from") ? day.parse(c.q("from", "")).getTime() : s.today;
        long to = c.query.containsKey("to") ? day.parse(c.q("to", "")).getTime() : Long.MAX_VALUE;
        List<State.Event> out = new ArrayList<>();
        for (State.Event e : s.events.values()) if (e.date >= Math.max(from, s.today) && e.date < to) out.add(e);
        out.sort((a, b) -> Long.compare(a.date, b.date));
        return out;
    }

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        switch (c.path) {
            case "getevents": {
                JSONArray events = new JSONArray();
                boolean featured = c.q("featured", "").equals("true");
                for (State.Event e : upcoming(s, c))
                    if (featured ? e.featured : (c.qi("league_id", e.league) == e.league && c.qi("sport_id", s.sportOf(e.league)) == s.sportOf(e.league)))
                        events.put(event(e, s));
                return State.ok().put("events", events);
            }
            case "geteventscount": {
                JSONArray counts = new JSONArray();
                for (int sport : s.sports.keySet()) {
                    int n = 0;
                    for (State.Event e : upcoming(s, c)) if (s.sportOf(e.league) == sport) n++;
                    if (n > 0) counts.put(new JSONObject().put("sport_id", sport).put("events_number", n));
                }
                return State.ok().put("events", counts);
            }
            case "getbets": {
                State.Event e = s.events.get(c.qi("event_id", -1));
                if (e == null) return State.error("unknown event");
                return State.ok().put("bets", event(e, s).getJSONArray("bets"));
            }
            case "sendbet": {
                JSONArray picks = c.body.optJSONArray("bets");
                String bad = checkPicks(s, picks, null);
                int total = picks == null ? 0 : total(picks);
                if (bad == null && total > me.coins) bad = "not enough coins: " + total + " bet, " + me.coins + " held";
                if (bad != null) return State.error(bad).put("errors", bad);
                me.coins -= total;
                for (JSONObject pick : State.list(picks)) record(s, me, s.options.get(pick.getInt("option")), pick.getInt("bet_coins"), System.currentTimeMillis());
                return State.ok().put("bet_coins", me.coins);
            }
            case "user/bets": {
                // status=["pending"] filters; without it the list holds the settled bets (the history tab); bet_id=N picks one bet.
                List<Object> statuses = c.query.containsKey("status") ? State.list(new JSONArray(c.q("status", "[]")), Object.class) : null;
                boolean byId = c.query.containsKey("bet_id");
                List<State.Placed> found = new ArrayList<>();
                for (State.Placed b : s.bets)
                    if (b.player == me && (statuses != null ? statuses.contains(b.status()) : byId || !b.status().equals("pending"))
                            && c.qi("bet_id", b.id) == b.id) found.add(b);
                found.sort((x, y) -> Long.compare(y.date, x.date));
                List<JSONObject> mine = new ArrayList<>();
                for (State.Placed b : found) mine.add(bet(b, s));
                return s.page(mine, c.qi("page", 1), "bets");
            }
            default:
                break;
        }
        // sports/{sport_id}/leagues/[?from=&to=]: the sport's leagues; with dates, those with events in them.
        if (c.seg.length == 3 && c.seg[0].equals("sports") && c.seg[2].equals("leagues")) {
            JSONArray leagues = new JSONArray();
            String language = me == null ? "es" : me.language;
            for (JSONObject l : s.leagues.values()) {
                if (!String.valueOf(l.getInt("sport")).equals(c.seg[1])) continue;
                int n = 0;
                for (State.Event e : upcoming(s, c)) if (e.league == l.getInt("id")) n++;
                if (n > 0 || !c.query.containsKey("from"))
                    leagues.put(new JSONObject().put("league_id", l.getInt("id")).put("league_name", State.name(l, "name", language))
                            .put("region_id", l.getInt("region")).put("events_number", n));
            }
            return State.ok().put("leagues", leagues);
        }
        return null;
    }
}
