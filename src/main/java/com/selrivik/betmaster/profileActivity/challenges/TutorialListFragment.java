/*
 * Builds the tutorial list from three resource arrays indexed in parallel. Each index gives one
 * row with a text, an image and a click listener that receives the fragment and the index.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivik.betmaster.R;

public class TutorialListFragment extends Fragment {

    View rootView;
    String[] tutorialTexts;
    TypedArray tutorialImages;
    /**
     * Kept in a field; not read in this class.
     */
    String[] tutorialUrls;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tutorials_fragment,container,false);

        tutorialTexts = getResources().getStringArray(R.array.tutorials_text);
        tutorialImages = getResources().obtainTypedArray(R.array.tutorials_images);
        tutorialUrls = getResources().getStringArray(R.array.tutorials_urls);

        LinearLayout tutorialsList = (LinearLayout)rootView.findViewById(R.id.my_list_tutorial);
        tutorialsList.removeAllViews();

        // The loop is bounded by tutorialTexts, so tutorials_images needs at least as many
        // entries. getResourceId returns -1 for a missing one.
        for (int i = 0; i < tutorialTexts.length; i++) {

            //Configurando o layout
            View row = inflater.inflate(R.layout.tutorials_list_row, null);
            LinearLayout theRow = (LinearLayout)row.findViewById(R.id.tutorial_row);
            TextView tutorialText = (TextView)row.findViewById(R.id.tutorial_text);
            ImageView tutorialImage = (ImageView)row.findViewById(R.id.tutorial_image);

            //Definindo propriedades do layout
            tutorialText.setText(tutorialTexts[i]);
            tutorialImage.setImageResource(tutorialImages.getResourceId(i, -1));
            theRow.setOnClickListener(new TutorialClickListener2(this, i));

            //Adicionando à lista
            tutorialsList.addView(row);

        }
        // The TypedArray is recycled after the loop, so tutorialImages must not be read again once
        // onCreateView returns.
        tutorialImages.recycle();



        return rootView;
    }
}
