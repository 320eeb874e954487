/*
 * Builds one event from a JSON object: its ids, featured flag, start date and name, plus the
 * names, odds and ids of the options in the first bet whose text is "1:X:2" or "1:2". The three
 * option lists stay in step by index, so index i in each describes the same option. A parse error
 * is logged, and the fields after it stay unset instead of the constructor throwing.
 */
package com.selrivik.betmaster;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventItem {
    Integer eventId;
    Integer leagueId;
    Boolean featured;
    Date date;
    String name;
    ArrayList<String> optionNames, optionOdds;
    ArrayList<Integer> optionIds;


    /**
     * The parser expects a numeric zone offset after the seconds; the formatter prints
     * day/month/year with 24-hour time, and getDateText appends "h".
     */
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public EventItem(JSONObject jsEvent){
        Integer i;
        JSONArray options, bets;
	    try {
            // The lists are created before any parsing, so getOptionCount returns zero rather than
            // failing when the JSON is malformed.
            optionNames = new ArrayList<>();
            optionOdds  = new ArrayList<>();
            optionIds   = new ArrayList<>();

            eventId = jsEvent.getInt("event_id");
            leagueId = jsEvent.getInt("league_id");
            featured = jsEvent.getBoolean("featured");
            //Obtengo la fecha como un date
            date   = dateParser.parse(jsEvent.getString("date"));
            name   = jsEvent.getString("event_name");

            bets = jsEvent.getJSONArray("bets");

            //Recorro las apuestas
            for (i=0; i < bets.length(); i++){
                JSONObject optionObject = bets.getJSONObject(i);
                //Tomo las que son del tipo 1x2
                if (optionObject.getString("bet_text").equals("1:X:2") ||
                        optionObject.getString("bet_text").equals("1:2")){
                    options = optionObject.getJSONArray("options");

                    for (i=0; i < options.length(); i++){
                        JSONObject option = options.getJSONObject(i);
                        optionNames.add(option.getString("option"));
                        optionOdds.add(option.getString("odd"));
                        optionIds.add(option.getInt("option_id"));
                    }
                    // Only the first matching bet is used; any later 1:X:2 or 1:2 bets are
                    // ignored.
                    break;
                }
            }

        }catch(JSONException j ){
            Log.v("ListViewEventItem Constructor", "JSON EXCEPTION"+ j.getMessage());
        }
        catch(ParseException p ){
            Log.v("ListViewEventItem Constructor", "PARSE EXCEPTION" + p.getMessage());
        }
    }

    //Getters
    public String getName(){
        return name;
    }
    public String getOptionName(int index){
        return optionNames.get(index);
    }
    /**
     * Unboxes leagueId, so it throws NullPointerException when parsing stopped before league_id
     * was read.
     */
    public int getLeagueId() { return this.leagueId;}
    public String getOptionOdd(int i){
        return optionOdds.get(i);
    }
    public int getEventId(){
        return this.eventId;
    }
    public int getOptionId(int optionNumber) { return optionIds.get(optionNumber); }
    public String getDateText(){
        return dateFormatter.format(date) + "h";
    }

    public Integer getOptionCount() {
        return optionNames.size();
    }
}
