/*
 * Holds the app's in-memory betting catalog and bet slip as static SparseArrays keyed by server
 * ids; the load methods fill them from JSON and the getters read them. loadSportsData must run
 * first, because it creates the sports, regions, leagues, competition, selection and id-index
 * arrays that loadCompetition, loadEvents and loadBets write into. An event holds bet groups keyed
 * by bet id, and each group holds outcomes keyed by option id. The same objects are also indexed
 * flat in betsById and optionsById. The selection array maps chosen option ids to an amount, and
 * the counting methods walk it back up through those indexes. One analytics Tracker is cached per
 * tracker type.
 */
package com.selrivik.betmaster;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import org.json.JSONArray;
import org.json.JSONObject;

public class InitialData extends Application{
    public static int sessionCount = 0;
    /**
     * Static, so all activities share one copy for the life of the process; each array stays null
     * until the load method that creates it has run.
     */
    private static SparseArray<String> sportNames;
    private static SparseArray<String> sportIcons;
    private static SparseArray<TitleInfo> regions;
    private static SparseArray<ItemInfo> leagues;
    private static SparseArray<MatchInfo> challenges;
    private static SparseArray<Competition> commonCompetitions;
    private static SparseArray<Competition> sponsoredCompetitions;
    private static SparseArray<BetEventInfo> events;
    /**
     * Bet slip mapping option id to an integer amount; SparseArray keeps keys sorted, and the
     * index-based accessors below depend on that order.
     */
    private static SparseArray<Integer> selectedBets;
    /**
     * Flat indexes over the same group and outcome objects stored inside events, so a bet or
     * option can be found without knowing its event.
     */
    private static SparseArray<BetOptionGroup> betsById;
    private static SparseArray<BetOutcome> optionsById;

    /**
     * Only touched inside the synchronized getTracker, so that method's lock guards it.
     */
    HashMap<AnalyticsTrackerType, Tracker> trackers = new HashMap<>();

    public synchronized Tracker getTracker(AnalyticsTrackerType trackerId) {
        // Creates a tracker once per type and returns the cached one on later calls; any type
        // other than APP_TRACKER and GLOBAL_TRACKER gets the ecommerce configuration.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = null;
            if (trackerId == AnalyticsTrackerType.APP_TRACKER) {
                tracker = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == AnalyticsTrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X");
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, tracker);

        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.tracking.analytics.Analytics.init(this, "YOUR_API_KEY");
    }

    /**
     * Recreates the catalog, competition, selection and index arrays, so a repeat call also
     * empties the bet slip and both competition lists; events and challenges are not reset here.
     * Sports, regions and leagues are parsed in that order. The first missing key or wrong type
     * throws and is logged, parsing stops there, entries already put stay, and later sections stay
     * empty.
     */
    public void loadSportsData(JSONObject data) {
        sportNames = new SparseArray<>();
        sportIcons = new SparseArray<>();
        regions = new SparseArray<>();
        leagues = new SparseArray<>();
        selectedBets = new SparseArray<>();
        commonCompetitions = new SparseArray<>();
        sponsoredCompetitions = new SparseArray<>();
        optionsById = new SparseArray<>();
        betsById = new SparseArray<>();
        try {
            JSONArray sportsArray = data.getJSONArray("sports");
            for (int i = 0; i < sportsArray.length(); i++) {
                JSONObject sport = sportsArray.getJSONObject(i);
                sportNames.put(sport.getInt("sport_id"), sport.getString("sport_name"));
                sportIcons.put(sport.getInt("sport_id"), sport.getString("sport_icon_url"));
            }

            JSONArray regionsArray = data.getJSONArray("regions");
            for (int i = 0; i < regionsArray.length(); i++) {
                JSONObject region = regionsArray.getJSONObject(i);
                TitleInfo regionInfo = new TitleInfo(this);
                regionInfo.subtitle=region.getString("region_code");
                regionInfo.title = region.getString("region_name");
                regionInfo.extra = region.getString("region_url_image");
                regions.put(region.getInt("region_id"), regionInfo);

            }

            JSONArray leaguesArray = data.getJSONArray("leagues");
            for (int i = 0; i < leaguesArray.length(); i++) {
                JSONObject league = leaguesArray.getJSONObject(i);
                ItemInfo leagueInfo = new ItemInfo(this);
                leagueInfo.text = league.getString("name");
                // The league's region id goes into id and its sport id into count;
                // getSportIdOfEvent, getSportNameByLeague and getSportIconUrlByLeague read count
                // to reach the sport.
                leagueInfo.id = league.getInt("region_id");
                leagueInfo.count = league.getInt("sport_id");
                leagues.put(league.getInt("league_id"), leagueInfo);
            }

        } catch (Exception error) {
            Log.v("EXCEPTION INITIAL_DATA", error.getLocalizedMessage());
        }
    }

    /**
     * Parses one competition and files it under its id in the common or sponsored array chosen by
     * type; any other type builds it but stores it nowhere. Both arrays must already exist from
     * loadSportsData.
     */
    public void loadCompetition(JSONObject data, String type) {
        Competition competition = new Competition(this);
        try {
            competition.title = data.getString("title");
            JSONArray sportsArray = data.getJSONArray("sports");
            String usedSports = "";
            for (int i = 0; i < sportsArray.length(); i++) {
                competition.sports.add(sportsArray.getString(i));
                usedSports += sportsArray.getString(i);
            }
            competition.id=data.getInt("competition_id");
            competition.maximumLevel=data.getInt("maximum_level");
            competition.minimumLevel=data.getInt("minimum_level");
            competition.totalUsers=data.getInt("total_users");
            competition.minimumLevel=data.getInt("minimum_level");
            competition.minBets=data.getInt("min_bets");
            competition.startDate=data.getString("start_date");
            competition.finalDate=data.getString("final_date");
            competition.createdAt=data.getString("created_at");

            if (type.equals("common")) {
                competition.prize=data.getString("prize");
                // append is fastest when ids arrive in rising order; otherwise it acts like put,
                // and a repeated id replaces the earlier competition.
                commonCompetitions.append(competition.id, competition);
                // Common competitions carry no sponsor fields, so the getters get empty or zero
                // defaults instead.
                competition.background = null;
                competition.basesUrl ="";
                competition.hyperlink = "";
                competition.betCoinsMinimum = 0;
                competition.minimumUsers = 0;
            } else if (type.equals("sponsored")) {
                competition.prize=data.getJSONObject("prize").getString("name");
                // Stored before the sponsor fields are read; the array holds the reference, so
                // later assignments still show, but if one of those reads throws, a partly filled
                // competition stays in the array.
                sponsoredCompetitions.append(competition.id, competition);
                competition.background = data.getString("background");
                competition.basesUrl = data.getString("bases_url");
                competition.hyperlink = data.getString("hyperlink");
                competition.betCoinsMinimum = data.getInt("bet_coins_minimum");
                competition.minimumUsers = data.getInt("minimum_users");
            }

        } catch (Exception error) {
            Log.v("EXCEPTION INITIAL_DATA", Log.getStackTraceString(error));
        }
    }

    /**
     * Replaces the challenge array on every call, so the lookup below only finds an id repeated
     * earlier in the same input, whose entry is then overwritten. The challenge creator becomes
     * home and the invited user becomes away.
     */
    public void loadChallenges(JSONArray data) {
        challenges = new SparseArray<>();

        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject challenge = data.getJSONObject(i);
                MatchInfo matchInfo = challenges.get(challenge.getInt("challenge_id"), null);
                if(matchInfo==null)
                    matchInfo = new MatchInfo(this);

                matchInfo.id = challenge.getInt("challenge_id");
                // MatchInfo fields carry challenge data: expiry in startTime, request date in
                // venue, bet coins in league and cups in status.
                matchInfo.startTime = challenge.getString("expires");
                matchInfo.venue = challenge.getString("request_date");
                matchInfo.league = challenge.getString("bet_coins");
                matchInfo.status = challenge.getInt("ingame_cups");

                TeamInfo home = new TeamInfo(this);
                JSONObject localTeam = challenge.getJSONObject("challenge_creator");
                home.name = localTeam.getString("username");
                home.shortName = localTeam.getString("fb_name");
                home.code = localTeam.getString("cups");
                home.logoUrl = localTeam.getString("avatar_url");

                TeamInfo away = new TeamInfo(this);
                JSONObject awayTeam = challenge.getJSONObject("invited_user");
                away.name = awayTeam.getString("username");
                away.shortName = awayTeam.getString("fb_name");
                away.code = awayTeam.getString("cups");
                away.logoUrl = awayTeam.getString("avatar_url");

                matchInfo.home = home;
                matchInfo.away = away;

                challenges.put(challenge.getInt("challenge_id"), matchInfo);
            }
        } catch (Exception error) {
            Log.v("EXCEPTION INITIAL_DATA IN CHALLENGE", error.getMessage());
        }
    }

    /**
     * Merges into an events array that is created once and kept across calls, so an event seen
     * again is updated in place. Its bet groups are replaced only when the new entry lists at
     * least one bet; an empty list keeps the old groups. optionsById and betsById must exist from
     * loadSportsData.
     */
    public void loadEvents(JSONArray data) {
        if(events==null)
            events = new SparseArray<>();

        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject event = data.getJSONObject(i);
                BetEventInfo event_info=events.get(event.getInt("event_id"),null);
                if(event_info==null)
                    event_info = new BetEventInfo(this);

                event_info.categoryId = event.getInt("league_id");
                event_info.name = event.getString("event_name");
                event_info.date = event.getString("date");

                JSONArray markets = event.getJSONArray("bets");
                if(markets.length()>0)
                    event_info.options=new SparseArray<>();
                for (int j = 0; j < markets.length(); j++) {
                    JSONObject market=markets.getJSONObject(j);
                    BetOptionGroup betOptionGroup=new BetOptionGroup(this);
                    betOptionGroup.label=market.getString("date");
                    betOptionGroup.name=market.getString("bet_text");
                    // A group's id is its event id and an outcome's id is its bet id; the counting
                    // methods follow these back-links from an option to its bet and then to its
                    // event.
                    betOptionGroup.id=event.getInt("event_id");
                    JSONArray options=market.getJSONArray("options");
                    betOptionGroup.options= new SparseArray<>();
                    for(int k = 0; k < options.length(); k++) {
                        JSONObject option=options.getJSONObject(k);
                        BetOutcome betOutcome=new BetOutcome(this);
                        betOutcome.name=option.getString("option");
                        betOutcome.id=market.getInt("bet_id");
                        betOutcome.odds=option.getDouble("odd");
                        betOptionGroup.options.put(option.getInt("option_id"),betOutcome);
                        // The same outcome object sits in its group and in the flat index, so a
                        // change made through either one is seen by both.
                        optionsById.put(option.getInt("option_id"),betOutcome);
                    }
                    event_info.options.put(market.getInt("bet_id"),betOptionGroup);
                    betsById.put(market.getInt("bet_id"),betOptionGroup);
                }
                events.put(event.getInt("event_id"), event_info);
            }
        } catch (Exception error) {
            Log.v("EXCEPTION INITIAL_DATA", error.getMessage());
        }
    }

    /**
     * Adds or replaces bet groups on one event, building the same group and outcome links as
     * loadEvents. loadEvents must have run, and eventId must already be in events.
     */
    public void loadBets(JSONArray markets, int eventId) {
        BetEventInfo event=events.get(eventId);
        try {
            for (int i = 0; i < markets.length(); i++) {
                JSONObject market=markets.getJSONObject(i);
                BetOptionGroup betOptionGroup=new BetOptionGroup(this);
                betOptionGroup.label=market.getString("date");
                betOptionGroup.name=market.getString("bet_text");
                betOptionGroup.id=eventId;
                JSONArray options=market.getJSONArray("options");
                betOptionGroup.options= new SparseArray<>();
                for(int k = 0; k < options.length(); k++) {
                    JSONObject option=options.getJSONObject(k);
                    BetOutcome betOutcome=new BetOutcome(this);
                    betOutcome.name=option.getString("option");
                    betOutcome.odds=option.getDouble("odd");
                    betOutcome.id=market.getInt("bet_id");
                    betOptionGroup.options.put(option.getInt("option_id"),betOutcome);
                    optionsById.put(option.getInt("option_id"),betOutcome);
                }
                // loadEvents creates this map only when an event arrives with bets, so it may
                // still be unset here.
                if(event.options==null)
                    event.options=new SparseArray<>();

                event.options.put(market.getInt("bet_id"),betOptionGroup);
                betsById.put(market.getInt("bet_id"),betOptionGroup);
            }

        } catch (Exception error) {
            Log.v("EXCEPTION INITIAL_DATA", Log.getStackTraceString(error));
        }
    }

    /**
     * Unlike getLeagueName there is no fallback, so regionId must have been loaded.
     */
    public String getRegionName(int regionId) {
        return regions.get(regionId).title;
    }

    public String getLeagueName(int leagueId) {
        ItemInfo item = leagues.get(leagueId, null);
        // An unknown league id gives an empty string rather than null.
        return item == null ? "" : item.text;
    }

    public String getSportName(int sportId) {
        // Returns null for a sport id that was not loaded.
        return sportNames.get(sportId);
    }

    public String getSportIcon(int sportId) {
        return sportIcons.get(sportId);
    }

    /**
     * index is a position from 0 to size-1 in key order, not an option id; positions shift after
     * any add or remove.
     */
    public int getSelectedIdAt(int index) {
        return selectedBets.keyAt(index);
    }

    /**
     * Takes an option id and returns its stored amount, or 0 when that option is not in the slip.
     */
    public int getSelectedValueAt(int optionId) {
        return selectedBets.get(optionId, null) != null ? selectedBets.get(optionId) : 0;
    }

    public int getSelectionCount() {
        // This is the only selection accessor that tolerates loadSportsData not having run yet;
        // the others need the array to exist.
        return selectedBets != null ? selectedBets.size() : 0;
    }

    public void removeSelectionAt(int index) {
        selectedBets.removeAt(index);
    }

    public void clearSelection() {
        selectedBets.clear();
    }

    /**
     * Returns true when the option was removed and false when it was added with a starting amount
     * of 10. For example, toggling option 5 twice first stores {5:10} and returns false, then
     * deletes it and returns true.
     */
    public boolean toggleSelection(int optionId) {
        boolean toggleType = false; //TRUE=REMOVE ADD=FALSE
        if (selectedBets.get(optionId, null) != null) {
            selectedBets.delete(optionId);
            toggleType = true;
        } else
            selectedBets.put(optionId, 10);

        return toggleType;
    }

    public void updateSelectedBet(int optionId, int value) {
        // Only changes an option already in the slip; an unselected option is ignored rather than
        // added.
        if (selectedBets.get(optionId, null) != null)
            selectedBets.put(optionId, value);
    }

    public boolean isNotSelected(int optionId) {
        return selectedBets.get(optionId, null) == null;
    }

    /**
     * Goes from the event, through its categoryId to the league, and returns the league's count
     * field, which loadSportsData filled with the sport id. Both the event and its league must be
     * loaded.
     */
    public int getSportIdOfEvent(Integer eventId) {
        BetEventInfo event=events.get(eventId);
        ItemInfo league =leagues.get(event.categoryId);
        return league.count;
    }

    public SparseArray<String>getSportNames() {
        return sportNames;
    }

    /**
     * The competition getters share one pattern: type picks the sponsored or common array, any
     * other type returns the initial default, and the id must exist in the chosen array.
     */
    public int getMinBets(int competitionId, String type){
        int minBets = 0;
        if(type.equals("sponsored"))
            minBets = sponsoredCompetitions.get(competitionId).minBets;
        else if(type.equals("common"))
            minBets = commonCompetitions.get(competitionId).minBets;
        return minBets;
    }

    public String getCompetitionDescription(int competitionId, String type) {
        String competitionDate = "";
        if(type.equals("sponsored"))
            competitionDate = sponsoredCompetitions.get(competitionId).startDate;
        else if(type.equals("common"))
            competitionDate = commonCompetitions.get(competitionId).startDate;
        // Takes the start date string as received from the server and passes it through
        // AppUtilities.formatDate.
        return AppUtilities.formatDate(competitionDate);
    }

    public String getCompetitionFinalDate(int competitionId, String type) {
        String competitionDate = "";
        if(type.equals("sponsored"))
            competitionDate = sponsoredCompetitions.get(competitionId).finalDate;
        else if(type.equals("common"))
            competitionDate = commonCompetitions.get(competitionId).finalDate;
        return AppUtilities.formatDate(competitionDate);
    }

    public int getMinimumUsers(int competitionId, String type) {
        int minimumUsers = 0;
        if(type.equals("sponsored"))
            minimumUsers = sponsoredCompetitions.get(competitionId).minimumUsers;
        else if(type.equals("common"))
            minimumUsers = commonCompetitions.get(competitionId).minimumUsers;
        return minimumUsers;
    }

    public int getTotalUsers(int competitionId, String type) {
        int totalUsers = 0;
        if (type.equals("sponsored"))
            totalUsers = sponsoredCompetitions.get(competitionId).totalUsers;
        else if (type.equals("common"))
            totalUsers = commonCompetitions.get(competitionId).totalUsers;
        return totalUsers;
    }

    public int getMinimumBetCoins(int competitionId, String type) {
        int minimumBetCoins = 0;
        if(type.equals("sponsored"))
            minimumBetCoins = sponsoredCompetitions.get(competitionId).betCoinsMinimum;
        else if(type.equals("common"))
            minimumBetCoins = commonCompetitions.get(competitionId).betCoinsMinimum;
        return minimumBetCoins;
    }

    public String getCompetitionPrize(int competitionId, String type) {
        String prize = "";
        if (type.equals("sponsored"))
            prize = sponsoredCompetitions.get(competitionId).prize;
        else if (type.equals("common"))
            prize = commonCompetitions.get(competitionId).prize;
        return prize;
    }

    public String getCompetitionTitle(int competitionId, String type){
        String title = "";
        if(type.equals("sponsored"))
            title = sponsoredCompetitions.get(competitionId).title;
        else if(type.equals("common"))
            title = commonCompetitions.get(competitionId).title;
        return title;
    }

    public SparseArray<BetOutcome> getOptionsOfBet(int eventId, int betId) {
        // Walks from the event, to its bet group by bet id, to that group's outcomes; both ids
        // must be loaded.
        return events.get(eventId).options.get(betId).options;
    }

    public BetEventInfo getEvent(int eventId){

        return events.get(eventId);
    }

    public String getSportNameByLeague(int leagueId) {
        ItemInfo league =leagues.get(leagueId);
        // Reads the league's count field, which holds its sport id.
        return sportNames.get(league.count);
    }

    public String getSportIconUrlByLeague(int leagueId) {
        ItemInfo league =leagues.get(leagueId);
        return sportIcons.get(league.count);
    }

    public BetOutcome getOption(int id) {
        return optionsById.get(id);
    }

    public BetOptionGroup getBet(int id) {
        return betsById.get(id);
    }

    /**
     * Counts selected options per bet, keeping only bets whose group id equals eventId. Example:
     * options 7 and 8 in bet 3 of event 12, plus option 9 in bet 4 of event 20, give {3:2} for
     * event 12. Every selected option must be in optionsById, and its bet in betsById.
     */
    public SparseArray<Integer> getBetCountsForEvent(int eventId) {
        SparseArray<Integer> counts=new SparseArray<>();

        for(int i=0; i<selectedBets.size();i++){
            int optionId=getSelectedIdAt(i);
            BetOutcome outcome=optionsById.get(optionId);
            BetOptionGroup bet=betsById.get(outcome.id);
            if(bet.id==eventId){
                Integer foundBet=counts.get(outcome.id,null);
                if(foundBet!=null){
                    counts.put(outcome.id,foundBet+1);
                }else{
                    counts.put(outcome.id,1);
                }
            }
        }
        return counts;
    }

    /**
     * selectedBets holds each option id only once, so every selected option of the given bet gets
     * a count of 1.
     */
    public SparseArray<Integer> getOptionCountsForBet(int betId) {
        SparseArray<Integer> counts=new SparseArray<>();

        for(int i=0; i< selectedBets.size();i++){
            int optionId=getSelectedIdAt(i);
            BetOutcome outcome=optionsById.get(optionId);
            if(outcome.id==betId){
                Integer foundBet=counts.get(optionId,null);
                if(foundBet!=null){
                    counts.put(optionId,foundBet+1);
                }else{
                    counts.put(optionId,1);
                }
            }
        }
        return counts;
    }

    /**
     * Counts selected options per event by going from option to bet id and from bet group to event
     * id. With the selection in the example above, the result is {12:2, 20:1}.
     */
    public SparseArray<Integer> countBetsByEvent() {
        SparseArray<Integer> result=new SparseArray<>();
        for(int i=0; i<selectedBets.size();i++){
            int optionId=getSelectedIdAt(i);
            BetOutcome outcome=optionsById.get(optionId);
            BetOptionGroup bet=betsById.get(outcome.id);
            Integer item = result.get(bet.id,null);
            if(item!=null){
                result.put(bet.id,item+1);
            }else{
                result.put(bet.id,1);
            }
        }

        for(int i=0; i<result.size();i++){
            int index=result.keyAt(i);
            int count=result.get(index);
        }
        return result;
    }

}
