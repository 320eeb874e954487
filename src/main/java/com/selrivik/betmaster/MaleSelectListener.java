/*
 * Marks male as the chosen gender on the sign-up form: it highlights the male row, unhighlights
 * the female row and stores 1 in selectedGender for submitRegistration to send.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TableRow;

class MaleSelectListener implements View.OnClickListener{
	
	final SigninFragment fragment;
	
	MaleSelectListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v) {
		TableRow tblRowMale = (TableRow)fragment.rootView.findViewById(R.id.table_row_male);
        TableRow tblRowFemale = (TableRow)fragment.rootView.findViewById(R.id.table_row_female);
        
        tblRowMale.setBackground(fragment.getResources().getDrawable(R.drawable.choose_option_circle));
		tblRowFemale.setBackground(fragment.getResources().getDrawable(R.drawable.no_choose_option_circle));
		
		fragment.selectedGender = 1;
		
	}

}
