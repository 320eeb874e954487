/*
 * Maps the index tapped in the language dialog to a language code and updates the label. It calls
 * SettingsFragment.setLanguage only when that code differs from the one captured when the view was
 * built; that call saves the choice and starts the reload chain.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.widget.TextView;

import com.selrivik.betmaster.R;

class LanguageSelectListener implements DialogInterface.OnClickListener {
	final LanguageClickListener owner;
	
	LanguageSelectListener(LanguageClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {  
	    // Reaches the fragment through two owner hops and finds the label in its rootView, so the
	    // view must already be inflated.
	    TextView languageButton = (TextView) owner.owner.rootView.findViewById(R.id.button_language);
            // For Spanish the label changes only inside the check, while English and Portuguese
            // set it even when unchanged; an index above 2 does nothing.
            if(which == 0) { //Spanish 
            	if(!owner.language.equals("es")) {
            		languageButton.setText(owner.owner.getString(R.string.es));
            		owner.owner.setLanguage("es");
            	}
            } else if(which == 1) { // English
            	languageButton.setText(owner.owner.getString(R.string.en));
            	if(!owner.language.equals("en")) { // English
        			owner.owner.setLanguage("en");
            	} 
            } else if(which == 2) { // Portuguese
            	languageButton.setText(owner.owner.getString(R.string.pt));
        		if(!owner.language.equals("pt")) {
        			owner.owner.setLanguage("pt");
            	} 
            }
	            }
}
