/*
 * Assembles one JSON object describing the device and app by running four writers in a fixed
 * order: base system info, OAID, current package info, then a caller-supplied extra string. Each
 * writer decodes its own key and swallows any exception from put, so a failing section is simply
 * missing and build still returns the object.
 */
package app.device2;

import android.content.Context;

import app.strings.codec.table.core.StringDecoder;
import app.strings.codec.table.core.StringTable;

import org.json.JSONObject;

/** 设备信息 JSON 构建 */
public class DeviceInfoJson {

    /** 构建设备基础信息 */
    public static JSONObject build(Context context, String extra) {
        JSONObject root = new JSONObject();
        // If two decoded keys were equal, the later put would overwrite the earlier value, so the
        // call order decides which one survives.
        putSystemInfo(context, root);
        putOaid(context, root);
        putAppInfo(context, root);
        putExtra(root, extra);
        return root;
    }

    /** SDK信息 */
    public static void putAppInfo(Context context, JSONObject json) {
        String sdkInfoKey = StringDecoder.decode(new byte[]{}, 42);
        try {
            json.put(sdkInfoKey, app.device.info.DeviceInfoJson.buildCurrentPackageInfo(context));
        } catch (Exception e) {
        }
    }

    /** OAID */
    public static void putOaid(Context context, JSONObject json) {
        String oaidKey = StringDecoder.decode(new byte[]{}, 184);
        try {
            // getOaid can return null; JSONObject.put with a null value removes the key, so the
            // OAID entry is then absent.
            json.put(oaidKey, SystemInfo.getOaid(context));
        } catch (Exception e) {
        }
    }

    /** 其他辅助信息 */
    public static void putExtra(JSONObject json, String extra) {
        String extraKey = StringTable.decode(new byte[]{}, 100);
        try {
            // A null extra also removes the key instead of storing JSON null.
            json.put(extraKey, extra);
        } catch (Exception e) {
        }
    }

    /** 系统信息 */
    public static void putSystemInfo(Context context, JSONObject json) {
        String baseInfoKey = StringDecoder.decode(new byte[]{}, 136);
        try {
            json.put(baseInfoKey, SystemInfo.buildBaseInfo(context));
        } catch (Exception e) {
        }
    }

}
