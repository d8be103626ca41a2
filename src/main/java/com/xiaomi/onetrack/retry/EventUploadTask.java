/*
 * Stores one event and then asks the upload manager to dispatch. The event goes through EventStore
 * first, then into an asynchronous database insert, and is logged before a dispatch request keyed
 * by the event's type. Any exception is caught and logged, so a failure at one step skips the
 * later steps without reaching the executor.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

public class EventUploadTask implements Runnable {

    public final EventStore store;

    public final Event event;

    public EventUploadTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventStore.insertEvent(store, event);
            EventDatabase.getInstance().insertAsync(event);
            Logger.debug(StringDecoder.decode(new byte[]{}, 88),
                    ByteStringDecoder.decode(new byte[]{}, 24) + event.getTag() + StringDecoder.decode(new byte[]{}, 162) + event.getPayload().toString());
            // The event type is passed straight through as the dispatch priority.
            int priority = event.getEventType();
            UploadManager.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 117),
                    ByteStringDecoder.decode(new byte[]{}, 220),e);
        }
    }
}
