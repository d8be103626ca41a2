package app.config.xml;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import app.assets.util.AppLog;
import app.assets.util.DigestUtils;
import app.decode.ByteStringDecoder;
import app.decode.StringDecoder;
import app.remote.config.SplashConfig;
import app.util.detail.Detail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DeviceInfo {
    public static String getUniqueId() {
        String o = DeviceInfoHelper.getImei();
        if (!TextUtils.isEmpty(o)) {
            return o;
        }

        o = DeviceInfoHelper.getImeiOrFallback();
        if (!TextUtils.isEmpty(o)) {
            return o;
        }

        o = DeviceInfoHelper.getSerialNumber();
        if (!TextUtils.isEmpty(o)) {
            return o;
        }

        o = DeviceInfoHelper.getOrCreateUuid();
        if (!TextUtils.isEmpty(o)) {
            return o;
        }

        return "";
    }

    public static boolean isDebugMode() {
        String debug = SplashConfig.getInstance().getConfigValue(ByteStringDecoder.decode(new byte[]{}, 43));
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 167) + debug);
        if(TextUtils.isEmpty(debug)){
            return true;
        }
        debug = debug.toLowerCase();
        if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 212), debug)) {
            return true;
        }
        return false;
    }

    public static SettingsState toDeviceEntry(Detail env) {
        if (env == null) {
            return null;
        }
        SettingsState entry = new SettingsState();
        String code = env.getStatus();
        String code2 = env.getOwner();
        String code3 = env.getNote();
        entry.setContent(env.getLabel());
        entry.setFlags(TextUtils.isEmpty(code) ? 0 : Integer.valueOf(code).intValue());
        entry.setPageIndex(TextUtils.isEmpty(code2) ? 0 : Integer.valueOf(code2).intValue());
        entry.setAuthor(env.getRegion());
        entry.setPosition(TextUtils.isEmpty(code3) ? -1 : Integer.valueOf(code3).intValue());
        entry.setMessage(StringDecoder.decode(new byte[]{}, 7));
        entry.setErrorCode(0);
        return entry;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static int loadVersionFromAssets(Context ctx) {
        String fileName = StringDecoder.decode(new byte[]{}, 234) + File.separator + StringDecoder.decode(new byte[]{}, 80);
        String json = null;
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open(fileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            //将数据全部读出
            inputStream.read(buffer);
            json = new String(buffer, StringDecoder.decode(new byte[]{}, 133));
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLog.debug(StringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 91) + json);
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        Integer version = Integer.valueOf(json.replace(ByteStringDecoder.decode(new byte[]{}, 131), "").trim());
        AppLog.debug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 86) + version);
        return version;
    }

    public static String signParams(HashMap<String,String> params){
        StringBuffer sb = new StringBuffer();
        /**
         * 设置参数
         */
        TreeMap<String,String> treeMap = new TreeMap<String,String>(params);
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if(entry.getValue()!= null &&  entry.getValue().length()>0 && !StringDecoder.decode(new byte[]{}, 78).equals(entry.getKey())){
                sb.append(entry.getKey()).append(ByteStringDecoder.decode(new byte[]{}, 78)).append(entry.getValue()).append(StringDecoder.decode(new byte[]{}, 18));
            }

        }

        String modelCode = DeviceInfoHelper.getDeviceModelCode();
        sb.append(ByteStringDecoder.decode(new byte[]{}, 53)).append(modelCode);

        return DigestUtils.digestString(sb.toString()).toUpperCase();
    }

}
