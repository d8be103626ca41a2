/*
 * Loads ads by id and routes failure codes to an ErrorCallback.
 */
package app.listener;

import android.content.Context;

import app.callback.ErrorCallback;

public interface AdLoader {

    void report(boolean isIncremental, String id);

    void load(Context context, String adId);

    void fail(int errorCode, ErrorCallback callback);

}
