/*
 * Opens a list dialog of the R.array.languages entries. The chosen index goes to
 * LanguageSelectListener, together with the language code captured when SettingsFragment built its
 * view.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.selrivik.betmaster.R;

class LanguageClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	final String language;
	
	LanguageClickListener(SettingsFragment owner, String language) {
		this.owner = owner;
		this.language = language;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
		Log.v("Language in language_button is:", this.language);
            
	    // The order of R.array.languages must match the index checks in LanguageSelectListener: 0
	    // Spanish, 1 English, 2 Portuguese.
	    builder.setTitle(R.string.language)
	    	.setItems(R.array.languages, new LanguageSelectListener(this));
	    
	    builder.show();
	}
}
