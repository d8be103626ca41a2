/*
 * Runnable that passes a list of entries to ConfigManager.saveEntries for its manager, logging the
 * list first when debug logging is enabled.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.text.decode.ByteStringDecoder;
import protect.strings.runtime.text.decode.StringDecoder;

import java.util.ArrayList;

public class ListProcessTask implements Runnable {
    public final ConfigManager manager;
    public final ArrayList items;

    public ListProcessTask(ConfigManager configManager, ArrayList arrayList) {
        this.manager = configManager;
        this.items = arrayList;
    }

    @Override
    public void run() {
        // Checking the flag first avoids building the message, which calls the list's toString,
        // when debug output is off.
        if (Logger.debugEnabled) {
            Logger.debug(ByteStringDecoder.decode(new byte[0], 73), StringDecoder.decode(new byte[0], 223) + this.items);
        }
        ConfigManager.saveEntries(this.manager, this.items);
    }
}
