/*
 * Builds the rows of the left navigation drawer. The row count and every row title come from
 * activity.leftSectionTitles rather than from the list passed to the constructor, so getCount,
 * getItem and getTitle all read that array. getView picks a layout by position: 0 is the betMaster
 * header, 1 to 5 are section rows with an icon and, for 4 and 5, an optional counter badge, 6 and
 * 7 are bottom buttons, and 8 reflects the Facebook session. Each call inflates a fresh row.
 * DrawerItemClickListener turns a tap on a row into showLeftFragment with the same position.
 */
package com.selrivik.betmaster.profileActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.selrivik.betmaster.R;

import java.util.List;

/**
 * Adaptador que renderiza menu de opciones del drawer izquierdo.
 */
class LeftDrawerAdapter extends ArrayAdapter<Object> {

    final ProfileActivity activity;

    public LeftDrawerAdapter(final ProfileActivity activity, final List objects, int resource) {
        super(activity, android.R.layout.simple_list_item_single_choice, objects);
        this.activity = activity;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a position at or past leftSectionTitles.length;
     * getCount keeps list positions inside that range.
     */
    public String getTitle(final int position) {
        return activity.leftSectionTitles[position];
    }

    @Override
    public int getCount() {
        return activity.leftSectionTitles.length;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the title string, not an element of the list given to the constructor.
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to the order of leftSectionTitles.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        View rowView;
        DrawerViewHolder drawerViewHolder;

        // si es la opcion de boton FB
        if (position == 8) {
            // Row 8 gets no holder or title; its content comes only from the inflated layout. A
            // null active session and a session that exists but is not opened both show
            // drawer_no_login_fb; only an opened session shows drawer_login_fb.
            final LayoutInflater inflater = activity.getLayoutInflater();
            final Session activeSession = Session.getActiveSession();
            // si la sesion en facebook no es valida, renderizamos opcion de
            // no logueado
            if (activeSession == null) {
                rowView = inflater.inflate(R.layout.drawer_no_login_fb, null);
            } else {
                // si la sesion en facebook se encuentra abierta
                if (activeSession.isOpened()) {
                    // log out
                    rowView = inflater.inflate(R.layout.drawer_login_fb, null);
                } else {
                    // log in
                    rowView = inflater.inflate(R.layout.drawer_no_login_fb, null);
                }
            }

        } else if (position == 6 || position == 7) { // botones de abajo (tienda y compartir)

            // Rows 6 and 7 share the bottom layout and holder setup; only the icon and the padding
            // differ between them.
            rowView = activity.getLayoutInflater().inflate(R.layout.drawer_bottom_left, null);

            drawerViewHolder = new DrawerViewHolder(activity);
            drawerViewHolder.label = (TextView) rowView.findViewById(R.id.txtDataLeft);
            drawerViewHolder.icon = (ImageView) rowView.findViewById(R.id.img_drawer);

            // accedemos a tienda
            if (position == 6) {
                drawerViewHolder.icon.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.ic_icono_tienda_negro_90));
                // arreglo visual
                final int paddingTop = 125;
                int paddingBottom = 0;
                int paddingLeft = 0;
                // Only row 6 gets extra space above it: 125 pixels of top padding (setPadding
                // takes raw pixels) and zero on the other sides, which moves the store and share
                // rows down from the section rows.
                rowView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
            } else {
                drawerViewHolder.icon.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.ic_icono_compartir_negro_390));
            }

            // The holder is stored as the row tag and read back at once; the label is set through
            // the read-back holder, which is the same object.
            rowView.setTag(drawerViewHolder);
            final DrawerViewHolder holder = (DrawerViewHolder) rowView.getTag();
            final String text = getTitle(position);

            holder.label.setText(text);

        } else {

            LayoutInflater inflater = activity.getLayoutInflater();

            if (position == 0) {
                // boton de betMaster
                rowView = inflater.inflate(R.layout.drawer_betmaster, null);
            } else {
                // Rows 4 and 5 use the counter layout only while their count is above zero; a
                // count of 0 or less falls through to the plain drawer_left layout. For example,
                // pendingChallenges = 3 gives row 4 a badge reading "3". Both counts are set by
                // PendingBetsTask.
                if (position == 4 && activity.pendingChallenges > 0) {
                    rowView = inflater.inflate(R.layout.drawer_left_counter, null);

                    final TextView t = (TextView) rowView.findViewById(R.id.counter);
                    t.setText(String.valueOf(activity.pendingChallenges));
                    // drawer de "Tus notificaciones
                } else if (position == 5 && activity.pendingNotifications > 0){
                    rowView = inflater.inflate(R.layout.drawer_left_counter, null);

                    final TextView t = (TextView) rowView.findViewById(R.id.counter);
                    t.setText(String.valueOf(activity.pendingNotifications));
                } else {
                    rowView = inflater.inflate(R.layout.drawer_left, null);
                }

                // The counter and plain layouts both go through the same txtDataLeft and
                // img_drawer lookups, so each must contain those ids.
                drawerViewHolder = new DrawerViewHolder(activity);
                drawerViewHolder.label = (TextView) rowView.findViewById(R.id.txtDataLeft);
                drawerViewHolder.icon = (ImageView) rowView.findViewById(R.id.img_drawer);
                rowView.setTag(drawerViewHolder);

                final DrawerViewHolder holder = (DrawerViewHolder) rowView.getTag();
                final String text = getTitle(position);

                holder.label.setText(text);

                // Positions 1 to 5 each get their own icon; any higher position that reaches this
                // branch keeps whatever icon its layout defines.
                if (position == 1) {
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icono_apostar_negro_90));
                } else if (position == 2) { // Competiciones
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icon_competiciones_90));
                } else if (position == 3) {
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icon_tusapuestas_90_negro));
                } else if (position == 4) { // Retos
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icono_retos_negro_90));
                } else if (position == 5) { // Tus notificaciones
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icono_notificaciones_90_negro));
                }

            }
        }
        return rowView;
    }
}
