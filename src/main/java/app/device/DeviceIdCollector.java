/*
 * Gathers identifier strings into a list. The first entry is a field read by reflection from the
 * app's ApplicationInfo, the next come from three values fetched through ReflectStaticCaller, and
 * the third of those is split into several entries. A fixed decoded string is appended last. Empty
 * or null results are skipped, so the list size varies, but the final entry is always added.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import codec.ByteStringDecoder;
import codec.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class DeviceIdCollector {
    public static List<String> collectIds(final Context context) {
        List<String> ids = new ArrayList<>();
        // readAppInfoField returns null on any failure, and TextUtils.isEmpty treats null as
        // empty, so nothing is added in that case.
        String source = readAppInfoField(context);
        if (!TextUtils.isEmpty(source)) {
            ids.add(source);
        }
        // invokeWithArgs returns its default "" when the reflective call fails, so a failure here
        // is skipped like an empty result.
        String content = ReflectStaticCaller.invokeWithArgs(StringDecoder.decode(new byte[]{}, 120), "");
        if (!TextUtils.isEmpty(content)) {
            ids.add(content);
        }
        content = ReflectStaticCaller.invokeWithArgs(StringDecoder.decode(new byte[]{}, 9), "");
        if (!TextUtils.isEmpty(content)) {
            ids.add(content);
        }
        content = ReflectStaticCaller.invokeWithArgs(StringDecoder.decode(new byte[]{}, 214), "");
        if (!TextUtils.isEmpty(content)) {
            String[] splits = content.split(StringDecoder.decode(new byte[]{-20}, 192));
            // Each non-empty piece becomes its own entry. Empty pieces, such as the one between
            // two adjacent separators, are dropped.
            for (int i = 0; splits != null && i < splits.length; i++) {
                if (!TextUtils.isEmpty(splits[i])) {
                    ids.add(splits[i]);
                }
            }
        }
        // This entry is added without an emptiness check, so the returned list always has at least
        // one element.
        ids.add(ByteStringDecoder.decode(new byte[]{}, 151));
        return ids;
    }

    public static String readAppInfoField(final Context context) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getApplicationInfo();
        } catch (Throwable e) {
            return null;
        }
        // Loads a class by its decoded name and reads one of its declared fields from the app's
        // ApplicationInfo, after making the field accessible. Any exception yields null, including
        // a missing class or field or a non-String value failing the cast.
        String className = StringDecoder.decode(new byte[]{}, 155);
        try {
            Class<?> cls = Class.forName(className);
            Field f = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 143));
            f.setAccessible(true);
            return (String) f.get(appInfo);
        } catch (Throwable t) {
            return null;
        }
    }
}
