// Stand-in for the Google Play in-app billing service (billing; plain stand-in that answers unpaid): an
// android Service whose binder is an IInAppBillingService.Stub. getSkuDetails describes each pack asked for
// (the banana count, read from the SKU name, leads the description); getBuyIntent gives no buy intent
// (BILLING_UNAVAILABLE); getPurchases lists only purchases a test recorded with recordPurchaseForTest;
// consumePurchase removes one. Nothing in the app binds to it: tests and the start runner tie it to the
// billing intent through Robolectric.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BillingStandInService extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Purchase token -> SKU of each purchase recorded and not yet consumed. */
    private static final Map<String, String> purchases = new LinkedHashMap<String, String>();
    private static int lastToken;

    /** For tests only: records an owned purchase of sku, as if paid, and returns its purchase token. */
    public static synchronized String recordPurchaseForTest(String sku) {
        String token = "purchasetoken-" + (++lastToken) + "-" + sku;
        purchases.put(token, sku);
        return token;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle result = new Bundle();
                ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (skus == null) {
                    result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                    return result;
                }
                ArrayList<String> details = new ArrayList<String>();
                for (String sku : skus) {
                    details.add(skuDetails(sku, type).toString());
                }
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> skus = new ArrayList<String>();
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                synchronized (BillingStandInService.class) {
                    for (Map.Entry<String, String> purchase : purchases.entrySet()) {
                        skus.add(purchase.getValue());
                        data.add(purchaseData(packageName, purchase.getValue(), purchase.getKey()).toString());
                        signatures.add("");
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (BillingStandInService.class) {
                    return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
                }
            }
        };
    }

    /** A pack named like bananas_200, bananas_1k5 or bananas_10k holds 200, 1500 or 10000 bananas. */
    static int bananaCount(String sku) {
        String size = sku.substring(sku.lastIndexOf('_') + 1);
        int k = size.indexOf('k');
        if (k < 0) {
            return Integer.parseInt(size);
        }
        String fraction = size.substring(k + 1);
        return Integer.parseInt(size.substring(0, k)) * 1000
                + (fraction.isEmpty() ? 0 : Integer.parseInt(fraction) * 100);
    }

    private static JSONObject skuDetails(String sku, String type) {
        JSONObject details = new JSONObject();
        try {
            int count = bananaCount(sku);
            details.put("productId", sku);
            details.put("type", type);
            details.put("price", String.format(Locale.US, "%.2f €", count / 200.0));
            details.put("title", count + " bananas");
            details.put("description", count + " bananas");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return details;
    }

    private static JSONObject purchaseData(String packageName, String sku, String token) {
        JSONObject data = new JSONObject();
        try {
            data.put("packageName", packageName);
            data.put("productId", sku);
            data.put("purchaseState", 0);
            data.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
