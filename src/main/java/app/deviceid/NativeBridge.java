/*
 * Obtains a string value from optional libraries found by reflection and hands it to a
 * caller-supplied Callback. The init method works in four independent steps: a conditional setup
 * call, choosing a callback interface from candidate class names, passing a package-named asset's
 * text to a check method, and a request that receives a dynamic proxy of that interface.
 * ProxyHandler answers calls on the proxy by pulling a supplier object from the arguments and
 * reading the value from it through a no-argument method. The only shared state is the callback
 * field, which init sets before the request is made.
 */
package app.deviceid;

import android.content.Context;

import app.assets.util.AppLog;
import app.strings.StringDecoder;
import app.strings.StringTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NativeBridge {
    /**
     * Set by init; deliver drops every result while this is null.
     */
    public Callback callback = null;

    public static void loadNativeLibrary() {
        try {
            // Any failure, including a missing library, is swallowed, so callers cannot tell
            // whether loading worked.
            System.loadLibrary(StringDecoder.decode(new byte[]{}, 24));
        } catch (Throwable ignored) {
        }
    }

    public void deliver(String value) {
        // A result arriving before init, or after the field is reset to null, is discarded without
        // notice.
        if (this.callback != null) {
            this.callback.onResult(value);
        }
    }

    /**
     * Returns the whole asset text, or an empty string after logging an IOException.
     */
    public String readAsset(Context context, String name) {
        try {
            InputStream inputStream = context.getAssets().open(name);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return builder.toString();
                }
                builder.append(line);
                // A newline is appended after every line, so an asset holding "a" and "b" with no
                // final newline still yields "a\nb\n".
                builder.append('\n');
            }
        } catch (IOException e) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 87), StringTable.decode(new byte[]{}, 24));
            return "";
        }
    }

    public void init(Context context, Callback callback) {
        Class<?> callbackClass;
        this.callback = callback;
        try {
            // The setup method runs only while the named field reads null, so later init calls
            // skip it once that field is set.
            Class<?> setupClass = Class.forName(StringTable.decode(new byte[]{}, 151));
            Field setupField = setupClass.getField(StringDecoder.decode(new byte[]{}, 232));
            if (setupField.get(setupClass) == null) {
                Method method = setupClass.getMethod(StringTable.decode(new byte[]{}, 119), Context.class);
                method.invoke(setupClass, context);
            }
        } catch (Throwable ignored) {
        }
        try {
            // The first of three candidate names that loads is used. If none loads, callbackClass
            // stays null and proxy creation below throws, which the last catch block handles.
            callbackClass = Class.forName(StringDecoder.decode(new byte[]{}, 225));
        } catch (Throwable ignored) {
            try {
                callbackClass = Class.forName(StringDecoder.decode(new byte[]{}, 121));
            } catch (Throwable ignoredAgain) {
                try {
                    callbackClass = Class.forName(StringTable.decode(new byte[]{}, 175));
                } catch (Throwable e) {
                    e.printStackTrace();
                    callbackClass = null;
                }
            }
        }
        try {
            String packageName = context.getPackageName();
            // The asset name is the package name plus a suffix. A read failure passes an empty
            // string on to the check.
            String assetContent = readAsset(context, packageName + StringTable.decode(new byte[]{}, 42));
            AppLog.logDebug(StringTable.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 12) + assetContent);
            Class<?> checkClass = Class.forName(StringDecoder.decode(new byte[]{}, 52));
            Method checkMethod = checkClass.getDeclaredMethod(StringTable.decode(new byte[]{}, 67), Context.class, String.class);
            // Unboxing a null return throws, which only skips the log line below.
            boolean result = (Boolean) checkMethod.invoke(null, context, assetContent);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 242), StringTable.decode(new byte[]{}, 48) + result);
        } catch (Throwable ignored) {
        }
        try {
            // The result arrives asynchronously through a proxy of the callback interface.
            ProxyHandler proxyHandler = new ProxyHandler();
            // Every call made on the proxy is routed to ProxyHandler.invoke.
            Object proxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{callbackClass}, proxyHandler);
            Class<?> requestClass = Class.forName(StringTable.decode(new byte[]{}, 136));
            Method requestMethod = requestClass.getDeclaredMethod(StringTable.decode(new byte[]{}, 177), Context.class, Boolean.TYPE, callbackClass);
            int retCode = (Integer) requestMethod.invoke(null, context, true, proxy);
            // A zero return code means no log. Any other code is logged under one of two specific
            // tags or a fallback tag.
            if (retCode == 0) {
                return;
            }
            String tag;
            String message;
            if (retCode == 1008610) {
                tag = StringDecoder.decode(new byte[]{}, 123);
                message = StringDecoder.decode(new byte[]{}, 219) + retCode;
            } else if (retCode == 1008614) {
                tag = StringDecoder.decode(new byte[]{}, 180);
                message = StringTable.decode(new byte[]{}, 117) + retCode;
            } else {
                tag = StringDecoder.decode(new byte[]{}, 39);
                message = StringDecoder.decode(new byte[]{}, 111) + retCode;
            }
            AppLog.logDebug(tag, message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public class ProxyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> supplierClass;
            try {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 69) + method.getName());
                String expectedName = StringTable.decode(new byte[]{}, 223);
                // The method name is compared ignoring case.
                if (!expectedName.equalsIgnoreCase(method.getName())) {
                    NativeBridge.this.deliver("");
                    return null;
                }
                try {
                    // This uses the same three-candidate fallback as init. If the third lookup
                    // fails, the outer catch delivers an empty string.
                    supplierClass = Class.forName(StringTable.decode(new byte[]{}, 131));
                } catch (ClassNotFoundException ignored) {
                    try {
                        supplierClass = Class.forName(StringTable.decode(new byte[]{}, 133));
                    } catch (ClassNotFoundException ignoredAgain) {
                        supplierClass = Class.forName(StringDecoder.decode(new byte[]{}, 209));
                    }
                }
            } catch (Exception e) {
                NativeBridge.this.deliver("");
                return null;
            }
            Object supplier;
            try {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 173), StringTable.decode(new byte[]{}, 13) + supplierClass);
                Object arg = args[0];
                // If the first argument is a Boolean and another follows, the second one is used.
                // For example, (true, obj) uses obj, while (obj) or (true) uses args[0]. A null or
                // empty args array throws, which leads to an empty delivery.
                if (arg instanceof Boolean && args.length > 1) {
                    arg = args[1];
                }
                supplier = arg;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 83) + supplier);
            } catch (Exception e) {
                NativeBridge.this.deliver("");
                return null;
            }
            try {
                // getDeclaredMethod finds only methods declared on supplierClass itself, not
                // inherited ones. The method is invoked on supplier with no arguments, and a null
                // result is delivered as null.
                Method valueMethod = supplierClass.getDeclaredMethod(StringTable.decode(new byte[]{}, 16));
                String value = (String) valueMethod.invoke(supplier);
                NativeBridge.this.deliver(value);
            } catch (Exception e) {
                NativeBridge.this.deliver("");
            }
            return null;
        }
    }

    /**
     * Receives the requested value, or an empty string when any reflective step in ProxyHandler
     * fails.
     */
    public interface Callback {
        void onResult(String value);
    }
}
