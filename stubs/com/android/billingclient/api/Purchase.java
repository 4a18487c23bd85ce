/*
 * Stand-in for the billing library's purchase: a is the purchase's JSON as the store sent it, b its
 * signature. a() and getPurchaseState() read the JSON's purchaseState as the state itself
 * (1 purchased, 2 pending, 0 unspecified, also when missing or unreadable). a_2 is a list of
 * purchases (in a) that the client gives back.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;

    public Purchase(String json, String signature) {
        a = json;
        b = signature;
    }

    public int a() {
        return getPurchaseState();
    }

    public int getPurchaseState() {
        try {
            return new JSONObject(a).optInt("purchaseState", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static class a_2 {
        public final List<Purchase> a;

        public a_2(List<Purchase> purchases) {
            a = purchases;
        }
    }
}
