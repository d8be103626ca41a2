// Stand-in for an ad SDK's obfuscated event-type enum (com.bytedance.a.a.b): only the value the
// project's EventBuilder uses. The SDK's wire text is not known here, so a() gives the value's name in lower case.
package com.bytedance.a.a;

import java.util.Locale;

public enum b {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
