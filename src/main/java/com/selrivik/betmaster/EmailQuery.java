/*
 * Column projection for contact email queries: each row gives the address and whether it is the
 * primary one.
 */
package com.selrivik.betmaster;

import android.provider.ContactsContract;

interface EmailQuery {
    String[] emailProjection = new String[]{
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
    };

}
