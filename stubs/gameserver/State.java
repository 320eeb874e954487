// Stand-in for the game server: its in-memory state, seeded from /gameserver/seed.json, and the JSON views the
// areas share. Every answer is built from these lists.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class State {
    static final long DAY = 86400000L;

    static final class Player {
        int id, coins, experience, cups, adsLeft;
        String username, password, email, fbName, facebookId, language = "", deviceId, adsDay = "";
    }
    static final class Event { int id, league; long date; String name; boolean featured; final List<Market> markets = new ArrayList<>(); }
    static final class Market { int id; Event event; String text, result; final List<Option> options = new ArrayList<>(); }
    static final class Option { int id; Market market; String name; double odd; }
    static final class Placed {
        int id, coins; Player player; Option option; long date;
        /**
         * A bet is pending until its market has a result, and won only when that result equals the
         * option's name. A win returns round(coins × odd), so 10 coins at 2.35 gives 24.
         */
        String status() { String r = option.market.result; return r == null ? "pending" : r.equals(option.name) ? "won" : "lost"; }
        int won() { return status().equals("won") ? (int) Math.round(coins * option.odd) : 0; }
    }
    static final class Challenge { int id, coins, cups; Player creator; long date, expires; JSONArray picks; final List<Market> markets = new ArrayList<>(); }
    static final class Request { int id; Challenge challenge; Player invited; long date; JSONArray picks; }
    static final class Competition {
        int id, league; boolean sponsored; JSONObject info; List<Integer> sports = new ArrayList<>(); long start, end, created;
        final List<Player> members = new ArrayList<>();
    }
    static final class Note { int id, eventId; Player player; String type, typeText, title, text, avatar; long date; boolean read; }

    final JSONObject rules, texts;
    final Map<Integer, JSONObject> sports = new LinkedHashMap<>(), regions = new LinkedHashMap<>(), leagues = new LinkedHashMap<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    final Map<Integer, Market> markets = new HashMap<>();
    final Map<Integer, Option> options = new HashMap<>();
    final List<Player> players = new ArrayList<>();
    final Map<String, Player> sessions = new HashMap<>();
    final List<Placed> bets = new ArrayList<>();
    final List<Challenge> challenges = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final List<Competition> competitions = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final Set<String> purchaseTokens = new HashSet<>();
    final long today;
    final String base;
    int versionCode, nextId = 1;
    private final SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

    State(JSONObject seed, String base) throws JSONException {
        this.base = base;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
        rules = seed.getJSONObject("rules");
        texts = seed.getJSONObject("texts");
        versionCode = rules.getInt("version_code");
        for (JSONObject o : list(seed.getJSONArray("sports"))) sports.put(o.getInt("id"), o);
        for (JSONObject o : list(seed.getJSONArray("regions"))) regions.put(o.getInt("id"), o);
        for (JSONObject o : list(seed.getJSONArray("leagues"))) leagues.put(o.getInt("id"), o);
        for (JSONObject o : list(seed.getJSONArray("events"))) {
            Event e = new Event();
            e.id = o.getInt("id"); e.league = o.getInt("league"); e.name = o.getString("name"); e.featured = o.getBoolean("featured");
            String[] hm = o.getString("time").split(":");
            e.date = day(o.getInt("day")) + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
            events.put(e.id, e);
            for (JSONObject b : list(o.getJSONArray("bets"))) {
                Market m = new Market();
                m.id = e.id * 10 + e.markets.size() + 1; m.event = e; m.text = b.getString("text"); m.result = b.optString("result", null);
                e.markets.add(m); markets.put(m.id, m);
                JSONArray opts = b.getJSONArray("options");
                for (int i = 0; i < opts.length(); i++) {
                    Option op = new Option();
                    op.id = m.id * 10 + i + 1; op.market = m; op.name = opts.getJSONArray(i).getString(0); op.odd = opts.getJSONArray(i).getDouble(1);
                    m.options.add(op); options.put(op.id, op);
                }
            }
        }
        for (JSONObject o : list(seed.getJSONArray("players"))) {
            Player p = Accounts.create(this, o.getString("username"), o.getString("password"), o.getString("email"),
                    o.isNull("facebook_id") ? null : o.getString("facebook_id"));
            p.fbName = o.getString("fb_name"); p.coins = o.getInt("coins"); p.experience = o.getInt("experience"); p.cups = o.getInt("cups");
        }
        for (JSONObject o : list(seed.getJSONArray("bets")))
            Betting.record(this, player(o.getString("player")), options.get(o.getInt("option")), o.getInt("coins"), System.currentTimeMillis() + o.getInt("day") * DAY);
        for (JSONObject o : list(seed.getJSONArray("challenges"))) {
            List<Player> friends = new ArrayList<>();
            for (Object f : list(o.getJSONArray("friends"), Object.class)) friends.add(player((String) f));
            Challenge ch = Challenges.create(this, player(o.getString("creator")), o.getJSONArray("bets"), friends, System.currentTimeMillis() + o.getInt("day") * DAY);
            if (o.has("answer")) requestsOf(ch).get(0).picks = o.getJSONArray("answer");
        }
        for (JSONObject o : list(seed.getJSONArray("competitions"))) {
            Competition c2 = Competitions.create(this, o.getBoolean("sponsored"), o.getJSONObject("info"), day(o.getInt("start")),
                    day(o.getInt("end")), o.optInt("league"), o.has("creator") ? player(o.getString("creator")) : null);
            for (Object s : list(o.getJSONArray("sports"), Object.class)) if (!c2.sports.contains(s)) c2.sports.add((Integer) s);
            for (Object m : list(o.getJSONArray("members"), Object.class)) Competitions.join(this, c2, player((String) m));
        }
    }

    // ----- small helpers -----
    static List<JSONObject> list(JSONArray a) throws JSONException { return list(a, JSONObject.class); }

    static <T> List<T> list(JSONArray a, Class<T> type) throws JSONException {
        List<T> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(type.cast(a.get(i)));
        return out;
    }

    static JSONObject ok() { return answer("ok", null); }

    static JSONObject error(String message) { return answer("error", message); }

    private static JSONObject answer(String status, String message) {
        try { return new JSONObject().put("status", status).putOpt("error_message", message); }
        catch (JSONException e) { throw new IllegalStateException(e); }
    }

    long day(int offset) { return today + offset * DAY; }

    String date(long millis) { return apiDate.format(new Date(millis)); }

    String img(String name) { return base + "img/" + name + ".png"; }

    /** A seed name that is either one text or one per language ("es" when the language has none). */
    static String name(JSONObject o, String key, String language) throws JSONException {
        JSONObject names = o.optJSONObject(key);
        return names == null ? o.getString(key) : names.optString(language, names.getString("es"));
    }

    String sportName(int sportId) throws JSONException { return name(sports.get(sportId), "name", "es"); }

    int sportOf(int leagueId) throws JSONException { return leagues.get(leagueId).getInt("sport"); }

    /** One page of items: "num_pages" and the page's slice under key, beside status "ok". */
    JSONObject page(List<JSONObject> items, int page, String key) throws JSONException {
        int size = rules.getInt("page_size"), from = Math.max(0, (page - 1) * size);
        JSONArray slice = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) slice.put(items.get(i));
        return ok().put("num_pages", Math.max(1, (items.size() + size - 1) / size)).put(key, slice);
    }

    Player player(String username) {
        for (Player p : players) if (p.username.equalsIgnoreCase(username) || p.email.equalsIgnoreCase(username)) return p;
        return null;
    }

    Player player(int id) {
        for (Player p : players) if (p.id == id) return p;
        return null;
    }

    List<Request> requestsOf(Challenge ch) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.challenge == ch) out.add(r);
        return out;
    }

    int level(Player p) throws JSONException {
        JSONArray levels = rules.getJSONArray("levels");
        int level = 0;
        while (level + 1 < levels.length() && p.experience >= levels.getInt(level + 1)) level++;
        return level;
    }

    /** Adds a notification for p: kind is BETS, CHALLENGES or COMPETITIONS; texts in p's language from the seed. */
    void note(Player p, String kind, int eventId, String avatar, long date, Object... args) throws JSONException {
        JSONObject t = texts.optJSONObject(p.language);
        JSONArray words = (t != null ? t : texts.getJSONObject("es")).getJSONArray(kind);
        Note n = new Note();
        n.id = nextId++; n.player = p; n.type = kind; n.eventId = eventId; n.avatar = avatar; n.date = date;
        n.title = words.getString(1); n.text = String.format(words.getString(2), args);
        n.typeText = words.getString(0);
        notes.add(n);
    }

    /** The player's placed bets: won, lost, pending, coins staked on settled bets, coins those returned. */
    int[] stats(Player p) {
        // Slots 3 and 4 add up only settled bets, so profit and profitability leave pending stakes
        // out.
        int[] st = new int[5];
        for (Placed b : bets) {
            if (b.player != p) continue;
            String s = b.status();
            if (s.equals("pending")) { st[2]++; continue; }
            st[s.equals("won") ? 0 : 1]++;
            st[3] += b.coins; st[4] += b.won();
        }
        return st;
    }

    /** The player as the profile, ranking, friend and competition answers show them. */
    JSONObject user(Player p) throws JSONException {
        int[] st = stats(p);
        int won = st[0], lost = st[1], pending = st[2], staked = st[3], returned = st[4];
        int[] challenges = Challenges.record(this, p);
        return new JSONObject().put("user_id", String.valueOf(p.id)).put("username", p.username).put("user_name", p.username)
                .put("fb_name", p.fbName).put("email", p.email).put("facebook_id", p.facebookId == null ? "0" : p.facebookId)
                .put("avatar_url", img("avatar/" + p.id)).put("fb_avatar", "").put("level", level(p)).put("experience", p.experience)
                .put("bet_coins", p.coins).put("bets_won", won).put("bets_lost", lost).put("bets_pending", pending)
                .put("total_bets", won + lost + pending).put("profit", returned - staked)
                .put("profitability", staked == 0 ? 0.0 : (returned - staked) * 100.0 / staked).put("bananas_ranking", returned - staked)
                .put("challenge_cups", challenges[3]).put("cups", challenges[3]).put("challenges_won", challenges[0])
                .put("challenges_lost", challenges[1]).put("challenges_draw", challenges[2]).put("challenges_pending", challenges[4])
                .put("ranking_position", Social.ranking(this, "experience", players).indexOf(p) + 1);
    }
}
