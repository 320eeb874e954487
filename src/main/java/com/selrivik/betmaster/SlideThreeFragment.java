/*
 * Builds the view for the third tutorial slide, choosing its background image by the language
 * saved in PersonalData and wiring the finish button to SlideThreeFinishListener. The first
 * drawable is set as the default and is replaced by the second only when the saved language is
 * exactly "en".
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SlideThreeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.slide_fragment_3, container, false);

        SharedPreferences settings = this.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

        // A missing language reads as an empty string, so any value other than "en", including
        // none, keeps the default image.
        String language = settings.getString("language", "");

        TextView finish_button = (TextView) rootView.findViewById(R.id.finish_button);

        ImageView slide_image = (ImageView) rootView.findViewById(R.id.slide_image);
        slide_image.setBackgroundResource(R.drawable.a0pesp3);
        if (language != null && language.equals("en")) {
            slide_image.setBackgroundResource(R.drawable.a0eng3);
        }

        finish_button.setOnClickListener(new SlideThreeFinishListener(this));
        return rootView;

    }
}
