// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): the id kinds an event can
// be sent with.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
