package app.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.device.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.UuidUtils;
import app.ads.interstitial.DeviceTypeUtils;
import app.device.DeviceInfo;
import app.net.url.NetUtils;

import common.text.ByteStringDecoder;
import common.text.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoJson {

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
			obj.put(StringDecoder.decode(new byte[]{}, 117), DeviceInfo.getOsName());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 63), DeviceInfo.getOsVersion());
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 73), DeviceInfo.getSystemVersion());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 79), DeviceInfo.getBuildVersion());
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 149), NetUtils.getNetworkType(context));
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 32), NetUtils.getOperator(context));
            obj.put(StringDecoder.decode(
                    new byte[]{}, 86), NetUtils.getConnectionType(context));
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 214), UuidUtils.getUuid());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 97), AppContext.getInstallId());
            // Either the advertising-id pair or the full identifier set is reported
            if(DeviceTypeUtils.useAdvertisingIdOnly()){
                obj.put(StringDecoder.decode(
                        new byte[]{}, 153), AdvertisingIdHelper.d().c());
                obj.put(StringDecoder.decode(
                        new byte[]{}, 88), DeviceTypeUtils.getAnonymousId(context));
            } else {
                obj.put(StringDecoder.decode(
                        new byte[]{}, 101), DeviceInfo.getDeviceId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 156), DeviceInfo.getHashedDeviceId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 250), DeviceTypeUtils.getAndroidId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 89), DeviceInfo.getHardwareAddress(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 168), NetUtils.getLocalIp());
                obj.put(ByteStringDecoder.decode(
                        new byte[]{}, 135), DeviceTypeUtils.getSerialNumber(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 64), DeviceTypeUtils.getInstanceId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 203), DeviceTypeUtils.getVendorId(context));
            }
            obj.put(StringDecoder.decode(
                    new byte[]{}, 30), DeviceInfo.getBootTime());
        } catch (Exception e) {
            Logger.error(
                    StringDecoder.decode(
                            new byte[]{}, 151),
                    ByteStringDecoder.decode(
                            new byte[]{}, 119), e);
        }
        return obj;
    }
    public static JSONObject buildCurrentPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        return buildPackageInfo(context, context.getPackageName());
    }

    public static JSONObject buildPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(
                    new byte[]{}, 91), DeviceInfo.getPlatform());
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 241), packageName);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 4), DeviceInfo.getPackageVersion(context, packageName));
        } catch (Exception e) {
            Logger.error(
                    StringDecoder.decode(
                            new byte[]{}, 198),
                    StringDecoder.decode(
                            new byte[]{}, 34), e);
        }
        return obj;
    }

    public static JSONObject buildHardwareInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 39), DeviceInfo.getScreenWidth(context));
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 33), DeviceInfo.getScreenHeight(context));
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 38), (int) DeviceInfo.getScreenDensity(context));
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 178), Build.MODEL);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 82), Build.DEVICE);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 229), DeviceInfo.getLanguage(context));
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 75), DeviceInfo.getCountry());
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 159), DeviceInfo.getTimeZone());
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 0), DeviceTypeUtils.getDeviceType());
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 228), Build.MANUFACTURER.toLowerCase(Locale.US));
            
            obj.put(ByteStringDecoder.decode(
                            new byte[]{}, 131), DeviceTypeUtils.useAdvertisingIdOnly());
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 141), ByteStringDecoder.decode(
                            new byte[]{}, 232));
            
            // The last two fields are only added in advertising-id mode
            if(DeviceTypeUtils.useAdvertisingIdOnly()){
            	obj.put(StringDecoder.decode(
                        new byte[]{}, 16), DeviceInfo.getRomName()); 
                obj.put(
                        ByteStringDecoder.decode(
                                new byte[]{}, 226), DeviceInfo.getRomBuild());
            }
        } catch (Exception e) {
            Logger.error(
                    ByteStringDecoder.decode(
                            new byte[]{}, 154),
                    StringDecoder.decode(
                            new byte[]{}, 67), e);
        }
        return obj;
    }

}
