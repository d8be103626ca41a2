/*
 * Sends string payloads after being attached to an Android Context.
 */
package app.listener;

import android.content.Context;

public interface MessageSender {

    void attach(Context c);

    void send(String payload);

}
