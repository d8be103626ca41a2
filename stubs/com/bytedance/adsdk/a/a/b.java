// Stand-in for the ad SDK's expression-parse exception (obfuscated name com.bytedance.adsdk.a.a.b):
// thrown by ExprParser with the expression and the cause when an expression cannot be parsed.
package com.bytedance.adsdk.a.a;

public class b extends RuntimeException {

    public b(String expression, Throwable cause) {
        super(expression, cause);
    }
}
