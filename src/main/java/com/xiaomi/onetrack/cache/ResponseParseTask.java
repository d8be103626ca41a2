/*
 * Carries one response text to ConfigFetcher.parseResponse on whichever thread runs it.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

/**
 * 在后台线程解析服务器返回的配置
 */
public class ResponseParseTask implements Runnable {
    public final String text;

    public ResponseParseTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        // A fresh empty list goes with each parse, and this task keeps no reference to it
        // afterwards.
        ConfigFetcher.parseResponse(text, new ArrayList<String>());
    }
}
