// Stand-in for Google Play Billing (see BillingClient): a purchase read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    private final JSONObject json;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /**
     * The signature is ignored, while Play Billing's Purchase keeps it for getSignature().
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
