/*
 * Eager singleton whose session id is a random UUID made once when the class loads, so it stays
 * fixed for the process lifetime and changes after a restart.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * 会话管理：进程内的一个会话共用一个会话ID
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
