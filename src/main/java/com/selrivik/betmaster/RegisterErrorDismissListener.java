package com.selrivik.betmaster;

import android.content.DialogInterface;

class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
    final RegisterTask task;

    RegisterErrorDismissListener(RegisterTask m_task){
        task = m_task;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
