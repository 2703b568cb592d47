package billing;

import android.util.Log;

/**
 * Stand-in for the billing service that takes the game's orders. No payment is ever made here:
 * every order answers unpaid.
 */
public class Billing {

    public static boolean pay(String orderId, String itemName, String price, String userId, String priKey,
                              int versionCode) {
        Log.i("Billing", "order " + orderId + " " + itemName + " " + price + " for " + userId + ": unpaid");
        return false;
    }
}
