/*
 * Builds three JSON objects for reporting: device identity and network state, the name and version
 * of one package, and screen, locale and hardware details. Each key is decoded at runtime from a
 * byte array and a number, and each value comes from a helper class. The fields are put one by one
 * inside a try block, so any exception stops the filling and is logged, and the partly filled
 * object is still returned. DeviceTypeUtils.isQuaternaryFlag decides which identifier fields
 * buildDeviceInfo adds and whether buildHardwareInfo adds two build fields. The methods share no
 * state and can be called in any order.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.UuidUtils;
import app.ads.interstitial.DeviceTypeUtils;
import app.device.DeviceInfo;
import app.device.OsInfo;
import app.net.url.NetUtils;

import common.text.ByteStringDecoder;
import common.text.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoJson {

    /**
     * Fields go in a fixed order, so when one helper throws, every key before it stays in the
     * object and every key after it is missing. Android's JSONObject.put drops the key when the
     * value is null, so a helper that returns null leaves its field out instead of writing a null.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
			obj.put(StringDecoder.decode(new byte[]{}, 117), OsInfo.getOsName());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 63), DeviceInfo.getOsVersion(context));
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 73), DeviceInfo.getSystemProp());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 79), DeviceInfo.getBuildNumber());
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 149), NetUtils.getNetworkType2(context));
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 32), NetUtils.getCarrierPrefix(context));
            obj.put(StringDecoder.decode(
                    new byte[]{}, 86), NetUtils.getNetStateName(context));
            obj.put(ByteStringDecoder.decode(
                    new byte[]{}, 214), UuidUtils.generateUuid());
            obj.put(StringDecoder.decode(
                    new byte[]{}, 97), AppContext.getDeviceUuid());
            // Either the advertising-id pair or the full identifier set is reported
            if(DeviceTypeUtils.isQuaternaryFlag()){
                obj.put(StringDecoder.decode(
                        new byte[]{}, 153), DeviceUtil.getGaid(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 88), DeviceTypeUtils.getCodeFromProviderA(context));
            } else {
                // Outside flag mode, eight identifier and network fields go in here, among them
                // the local IPv4 address and the serial number.
                obj.put(StringDecoder.decode(
                        new byte[]{}, 101), DeviceInfo.getDeviceId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 156), DeviceInfo.getHashedDeviceId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 250), DeviceInfo.getAndroidId(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 89), DeviceInfo.getMacAddress2(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 168), NetUtils.getLocalIpv4());
                obj.put(ByteStringDecoder.decode(
                        new byte[]{}, 135), DeviceUtil.getSerialNumber(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 64), DeviceTypeUtils.getCodeFromProviderC(context));
                obj.put(StringDecoder.decode(
                        new byte[]{}, 203), DeviceTypeUtils.getCodeFromProviderB(context));
            }
            // Boot time is added after the branch, so both modes report it.
            obj.put(StringDecoder.decode(
                    new byte[]{}, 30), OsInfo.getBootTime());
        } catch (Exception e) {
            // The exception is logged and not rethrown, so this method never returns null; the
            // caller gets whatever was put before the failure.
            Logger.error(
                    StringDecoder.decode(
                            new byte[]{}, 151),
                    ByteStringDecoder.decode(
                            new byte[]{}, 119), e);
        }
        return obj;
    }
    /**
     * Returns null for a null context. Otherwise it describes the calling app's own package
     * through buildPackageInfo.
     */
    public static JSONObject buildCurrentPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        return buildPackageInfo(context, context.getPackageName());
    }

    /**
     * Returns null when the context is null or the package name is null or empty, so callers must
     * check for null. If a put fails, the object is returned with only the fields set before the
     * failure.
     */
    public static JSONObject buildPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(
                    new byte[]{}, 91), OsInfo.getOsName());
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 241), packageName);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 4), DeviceInfo.getVersionName(context, packageName));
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
            // If getDensity returns a fractional value, the int cast drops the fraction, so 2.75
            // is stored as 2.
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 38), (int) DeviceInfo.getDensity(context));
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 178), Build.MODEL);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 82), Build.DEVICE);
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 229), DeviceInfo.getLanguage2());
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 75), DeviceInfo.getCountryCode());
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 159), OsInfo.getTimeZone());
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 0), DeviceTypeUtils.getDeviceType());
            // Lowercasing with Locale.US keeps the result the same whatever locale the device
            // uses.
            obj.put(
                    StringDecoder.decode(
                            new byte[]{}, 228), Build.MANUFACTURER.toLowerCase(Locale.US));
            
            // The flag is reported as a boolean, so a reader of the object can tell which set of
            // identifier fields buildDeviceInfo sent.
            obj.put(ByteStringDecoder.decode(
                            new byte[]{}, 131), DeviceTypeUtils.isQuaternaryFlag());
            // The value is a decoded constant, not device data, so this entry is the same on every
            // call.
            obj.put(
                    ByteStringDecoder.decode(
                            new byte[]{}, 141), ByteStringDecoder.decode(
                            new byte[]{}, 232));
            
            // The last two fields are only added in advertising-id mode
            if(DeviceTypeUtils.isQuaternaryFlag()){
            	// Without the flag these two keys are absent, so consumers must treat them as
            	// optional.
            	obj.put(StringDecoder.decode(
                        new byte[]{}, 16), DeviceInfo.getRomType()); 
                obj.put(
                        ByteStringDecoder.decode(
                                new byte[]{}, 226), DeviceInfo.getBuildProp());
            }
        } catch (Exception e) {
            // As in the other builders, the failure is only logged.
            Logger.error(
                    ByteStringDecoder.decode(
                            new byte[]{}, 154),
                    StringDecoder.decode(
                            new byte[]{}, 67), e);
        }
        // Never null, unlike the package builders.
        return obj;
    }

}
