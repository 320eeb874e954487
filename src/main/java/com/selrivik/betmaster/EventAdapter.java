/*
 * Binds event items to list rows. Each row shows the event name, league, sport and date, an icon
 * fetched in the background, and one button per bet option. Rows are inflated once and their child
 * views are cached as tags keyed by id, so recycled rows skip lookups and are cleared of old
 * option views before rebinding. Option buttons get a BetOptionClickListener and the row table
 * gets an EventClickListener, and both hold this adapter for its context and bezier views. The
 * list is a static field, so setEvents on any instance changes what every instance shows.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class EventAdapter extends BaseAdapter{

    /**
     * getView casts this to Activity and BetOptionClickListener casts it to AppCompatActivity, so
     * it must be one.
     */
    Context context;
    /**
     * BetOptionClickListener positions and animates the bezier layer and image when an option is
     * tapped.
     */
    ImageView bezierImage;
    RelativeLayout bezierLayer;

    /**
     * Starts as an empty list, so getCount is zero until setEvents is called; being static, it is
     * shared by all adapter instances.
     */
    private static List<EventItem> events = Collections.emptyList();

    public EventAdapter(Context context, RelativeLayout bezierLayer, ImageView bezierImage) {
        this.context = context;
        this.bezierLayer = bezierLayer;
        this.bezierImage = bezierImage;
    }

    public EventItem getEvent(int position) {
        return events.get(position);
    }

    /**
     * Stores the caller's list reference itself, then asks the attached views to redraw.
     */
    public void setEvents(List<EventItem> bEvents) {
        events = bEvents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot and not the event when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView eventNameView, categoryView, leagueView, eventDateView;
        TableLayout eventTable;
        TableRow betOptions;
        View v = convertView;
        ImageView sportView;

        // The application object must be an InitialData; it supplies the sport and league lookups
        // and the option selection state.
        InitialData appState = (InitialData)context.getApplicationContext();
        //SI NO TIENE DATOS DE DEPORTES
        if (appState.getSportNames() == null){
            //La aplicacion se reinicia desde la pantalla de inicio
            Intent restartApp = new Intent(context, SplashScreenActivity.class);
            // Without sport data the app restarts from SplashScreenActivity and finishes every
            // activity in this task. The context must be an Activity for finishAffinity. In this
            // branch v is convertView, or an empty view when there is none to reuse.
            restartApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (v == null) v = new View(context);

            context.startActivity(restartApp);
            ((Activity)context).finishAffinity();//Cerrar todas las actividades abiertas.
        }
        else {
            // First use of a row: inflate it and store each child view as a tag keyed by its own
            // id, which works as a view holder without a holder class.
            if (convertView == null) {
            LayoutInflater inflator = LayoutInflater.from(context);
            v = inflator.inflate(R.layout.event_row, parent, false);

                eventNameView = (TextView) v.findViewById(R.id.event_row_event_name_textview);
                leagueView    = (TextView) v.findViewById(R.id.event_row_league_label);
                categoryView  = (TextView) v.findViewById(R.id.event_row_category_label);
                eventDateView = (TextView) v.findViewById(R.id.event_row_date_label);
                betOptions    = (TableRow) v.findViewById(R.id.bet_option_container);
                eventTable    = (TableLayout) v.findViewById(R.id.event_row_table_container);
                sportView     = (ImageView)v.findViewById(R.id.sport_image);


                v.setTag(R.id.event_row_event_name_textview, eventNameView);
                v.setTag(R.id.event_row_league_label, leagueView);
                v.setTag(R.id.event_row_category_label, categoryView);
                v.setTag(R.id.event_row_date_label, eventDateView);
                v.setTag(R.id.bet_option_container, betOptions);
                v.setTag(R.id.event_row_table_container, eventTable);
                v.setTag(R.id.sport_image, sportView);

            }
            else {
                // Recycled row: the cached child views come back from the keyed tags, so no
                // findViewById runs.
                v = convertView;
                eventNameView = (TextView) v.getTag(R.id.event_row_event_name_textview);
                leagueView    = (TextView) v.getTag(R.id.event_row_league_label);
                categoryView  = (TextView) v.getTag(R.id.event_row_category_label);
                eventDateView = (TextView) v.getTag(R.id.event_row_date_label);
                betOptions    = (TableRow) v.getTag(R.id.bet_option_container);
                eventTable    = (TableLayout) v.getTag(R.id.event_row_table_container);
                sportView     = (ImageView)v.getTag(R.id.sport_image);
            }


            final EventItem eEvent = getEvent(position);
            eventNameView.setText(eEvent.getName());
            leagueView.setText(appState.getLeagueName(eEvent.getLeagueId()));
            categoryView.setText(appState.getSportNameByLeague(eEvent.getLeagueId()));
            eventDateView.setText(eEvent.getDateText());
            // A recycled row still holds the option views of the event it last showed, so they
            // must be removed before new ones are added.
            betOptions.removeAllViews();

            //Seteo la imagen del deporte
            String sportIconUrl = appState.getSportIconUrlByLeague(eEvent.getLeagueId());
            // A new download starts on every bind, including rebinds of recycled rows; when it
            // finishes, the task sets the bitmap on the ImageView it was given.
            ImageDownloadTask2 iconDwn = new ImageDownloadTask2(this, sportView);
            iconDwn.execute(new String[]{sportIconUrl});




            // With zero options, a grey centred notice takes the place of the buttons, and the
            // loop below adds nothing.
            if (eEvent.getOptionCount() == 0) {
                TextView text = new TextView(context);
                text.setText(R.string.no_bet_options);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.parseColor("#6c6c6c"));
                betOptions.addView(text);
            }

            for (int i = 0; i < eEvent.getOptionCount(); i++) {

                // Inflated without a parent, so layout attributes on the option row's root are
                // ignored.
                final View optionRow = LayoutInflater.from(context).inflate(R.layout.event_row_bet_option, null);
                //Añado el nombre de la opción
                TextView optionName = (TextView) optionRow.findViewById(R.id.bet_option_name);
                optionName.setText(eEvent.getOptionName(i));
                //añado la cuota
                TextView optionOdd = (TextView) optionRow.findViewById(R.id.bet_option_odd);
                optionOdd.setText(eEvent.getOptionOdd(i));
                // Each listener captures its own index i, which EventItem.getOptionId maps to the
                // option id that gets toggled.
                ImageButton optionButton = (ImageButton) optionRow.findViewById(R.id.bet_option_button);

                // The image comes from the shared selection state, so a rebound row shows the
                // state the click listener last set.
                if (appState.isNotSelected(eEvent.getOptionId(i)))
                    optionButton.setImageResource(R.drawable.a0406);
                else
                    optionButton.setImageResource(R.drawable.a05a);
                //Pongo el click listener del boton en cada elemento de la lista.
                optionButton.setOnClickListener(
                        new BetOptionClickListener(this, appState, eEvent, i, optionButton)
                );
                betOptions.addView(optionRow);
            }


            // The listener is replaced on each bind, so a recycled row opens the event it
            // currently shows.
            eventTable.setOnClickListener(
                    new EventClickListener(this, eEvent)
            );
        }
        return v;
    }



}
