// Stand-in for an ad SDK's obfuscated event-source enum (com.bytedance.a.a.c_2): only the value the
// project's EventBuilder uses. The SDK's wire text is not known here, so a() gives the value's name in lower case.
package com.bytedance.a.a;

import java.util.Locale;

public enum c_2 {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
