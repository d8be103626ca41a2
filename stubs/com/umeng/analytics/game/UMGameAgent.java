// Stand-in for the Umeng game analytics API (com.umeng.analytics.game.UMGameAgent). The Umeng
// service is not here: each call is logged under the tag "UMGameAgent" and goes nowhere else.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the Umeng game SDK, which records these as game events, each method only writes a log
 * line, and init prepares nothing that the other calls use.
 */
public class UMGameAgent {
    static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        Log.i(TAG, "use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int source) {
        Log.i(TAG, "bonus " + coin + " " + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        Log.i(TAG, "bonus " + item + " " + number + " " + price + " " + source);
    }
}
