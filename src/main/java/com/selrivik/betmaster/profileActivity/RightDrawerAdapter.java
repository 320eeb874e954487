/*
 * Builds the rows of the right drawer in the same way as the left adapter, but from
 * activity.rightSectionTitles and with right-side layouts and their own icons. The row count,
 * titles and item values all come from that array, and the position is also the id. getView
 * chooses by position: 0 is the betMaster header, 1 to 5 are section rows with an icon each and no
 * counters, 6 and 7 are bottom buttons with row 6 padded down, and 8 shows the logged-in or
 * logged-out Facebook layout. DrawerItemSelectListener passes a tapped position to
 * showRightFragment.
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
 * Adaptador para el drawer lado derecho (perfil, ranking, etc)
 */
class RightDrawerAdapter extends ArrayAdapter<Object> {

    final ProfileActivity activity;

    public RightDrawerAdapter(final ProfileActivity activity, final List objects, int resource) {
        super(activity, android.R.layout.simple_list_item_single_choice, objects);
        this.activity = activity;
    }

    public String getTitle(final int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside rightSectionTitles;
        // getCount keeps the list within that range.
        return activity.rightSectionTitles[position];
    }

    @Override
    public int getCount() {
        return activity.rightSectionTitles.length;
    }

    @Override
    public Object getItem(final int position) {
        // The title string is the item, so the list given to the constructor plays no part in what
        // the rows show.
        return getTitle(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        View rowView;
        DrawerViewHolder drawerViewHolder;

        // si es la opcion de boton FB
        if (position == 8) {
            // Same rule as in the left drawer: only an opened active Facebook session shows
            // drawer_login_fb, while no session or one not yet opened shows drawer_no_login_fb.
            // This row gets no holder or title.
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
        } else if (position == 6 || position == 7) {

            // The bottom rows use drawer_bottom_right, whose label id is txtDataRight rather than
            // the left drawer's txtDataLeft.
            rowView = activity.getLayoutInflater().inflate(R.layout.drawer_bottom_right, null);

            drawerViewHolder = new DrawerViewHolder(activity);
            drawerViewHolder.label = (TextView) rowView.findViewById(R.id.txtDataRight);
            drawerViewHolder.icon = (ImageView) rowView.findViewById(R.id.img_drawer);


            // accedemos a tienda
            if (position == 6) {
                // arreglo visual
                final int paddingTop = 125;
                int paddingBottom = 0;
                int paddingLeft = 0;
                // Row 6 alone gets 125 px of top padding, which also separates row 7 below it from
                // the section rows; row 7 keeps its layout's own padding.
                rowView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
                drawerViewHolder.icon.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.ic_icono_tienda_white_90));
            } else {
                drawerViewHolder.icon.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.ic_icono_compartir_blanco_90));
            }

            // Stored as the row tag, then read back as the same holder to set the label.
            rowView.setTag(drawerViewHolder);
            final DrawerViewHolder holder = (DrawerViewHolder) rowView.getTag();
            final String text = getTitle(position);

            holder.label.setText(text);
            // fin si es uno de los botones de abajo del menu derecho
        } else {

            LayoutInflater inflater = activity.getLayoutInflater();

            if (position == 0) {
                // boton de betMaster
                rowView = inflater.inflate(R.layout.drawer_betmaster, null);
            } else {

                // si NO estamos en BetMaster
                rowView = inflater.inflate(R.layout.drawer_right, null);

                drawerViewHolder = new DrawerViewHolder(activity);
                drawerViewHolder.label = (TextView) rowView.findViewById(R.id.txtDataRight);
                drawerViewHolder.icon = (ImageView) rowView.findViewById(R.id.img_drawer);
                rowView.setTag(drawerViewHolder);

                final DrawerViewHolder holder = (DrawerViewHolder) rowView.getTag();
                final String text = getTitle(position);

                holder.label.setText(text);

                // Positions 1 to 5 each get their own icon; a higher position keeps the icon its
                // layout defines.
                if (position == 1) { // Perfil
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icono_perfil_90));
                } else if (position == 2) { // Ranking
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icono_ranking_90));
                } else if (position == 3) { // Tus Amigos
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icon_amigos_90));
                } else if (position == 4) { // Tutoriales
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icon_tutoriales_90_w));
                } else if (position == 5) { // Ajustes
                    drawerViewHolder.icon.setImageDrawable(activity.getResources().
                            getDrawable(R.drawable.ic_icon_ajustes_90));
                }
            }
        }

        return rowView;
    }


}
