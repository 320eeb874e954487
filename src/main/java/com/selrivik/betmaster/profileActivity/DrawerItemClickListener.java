package com.selrivik.betmaster.profileActivity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para abrir las fragments de la izquierda
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileActivity activity;

    /**
     * The position is passed straight through, so the row order in LeftDrawerAdapter must match
     * the indices showLeftFragment expects.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // si se ha clicado en una fragment de la izquierda (retos, tus apuestas, etc)
        activity.showLeftFragment(position);
    }

    DrawerItemClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }


}
