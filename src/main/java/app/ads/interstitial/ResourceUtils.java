/*
 * Resolves resource ids from a resource name and a type name inside the app's own package. It also
 * reads a public int[] field by name, through reflection, from a class named after the package.
 * Every lookup needs AppContext to be initialized.
 */
package app.ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

import java.lang.reflect.Field;

// 按名字取资源；资源类型名是隐藏字符串，各取值方法按调用处的名字命名
public class ResourceUtils {
    public static int getLayoutId(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 49), str);
    }

    public static int getStringResource(String str) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 85), str);
    }

    public static int getDimenResource(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 58), str);
    }

    public static int getColorResource(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 180), str);
    }

    public static int getLayoutResource(String str) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 80), str);
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type, so callers must check for
     * 0; no exception is thrown.
     */
    public static int getResourceId(String str, String str2) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(str2, str, context.getPackageName());
    }

    // Reads a public int[] field by name from a class under the app's package via reflection
    public static int[] getResourceArray(Context context, String str) {
        try {
            // The class is named by the package name plus a decoded suffix. getFields lists public
            // fields only, including inherited ones.
            for (Field field : Class.forName(context.getPackageName() + ByteStringDecoder.decode(new byte[]{}, 214)).getFields()) {
                if (TextUtils.equals(field.getName(), str)) {
                    return (int[]) field.get(null);
                }
            }
            // The class exists but no field has that name.
            return new int[0];
        } catch (Throwable unused) {
            // Any failure gives the same empty array as a missing field, so callers cannot tell
            // absence from error. This covers a missing class, a field that is not an int[], and
            // an instance field, where get(null) throws.
            return new int[0];
        }
    }

    public static int getIdResource(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 204), str);
    }

    public static int getTagResource(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 92), str);
    }

    public static int getResourceForType44(String str) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 44), str);
    }
}
