/*
 * Derives a device identifier by turning the first usable hardware or system value into a
 * name-based UUID, then caches it, along with a tag recording its source, in a key-value store. A
 * single shared instance holds the id, the tag, a last-check time and a retry counter, and the
 * methods read and write these fields. getDeviceId reads the stored id and, once the host is
 * initialized and enough time has passed, calls updateDeviceId. That method either hashes a
 * supplied value or falls back to generateDeviceId, which walks its sources in a fixed priority
 * order. isValidId gates each step.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import app.lib.strings.codec.decoder.StringDecoder;
import app.lib.strings.codec.decoder.TextDecoder;
import app.assets.util.PrefsStore;
import app.assets.util.HashUtil;
import app.assets.util.AppLog;
import app.core.HostState;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdProvider {
    public static DeviceIdProvider instance;
    public long lastCheckTime;
    public int retryCount;
    public String deviceId;
    public String deviceTag;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /**
     * 生成设备ID
     * 依次尝试：序列号+硬件(SDK<26) -> IMEI -> SessionID -> 品牌 -> 系统序列号(SDK>=26) -> 型号 -> 兜底值
     */
    public final void generateDeviceId() {
        // Selects the serial path: below 26 the serial plus hardware is tried first, while at 26
        // and above a property-based serial is tried later in the chain.
        int sdkVersion = Build.VERSION.SDK_INT;

        // 获取硬件序列号
        if(sdkVersion < 26) {
            // Java concatenation renders a null part as the text "null", so this value is empty
            // only when both parts are empty strings.
            String rawHardDeviceId = DeviceInfoHelper.getSerialNumber() + DeviceInfoHelper.getHardware();
            if(!TextUtils.isEmpty(rawHardDeviceId)){
                this.deviceTag = DeviceInfoHelper.getHardware() + StringDecoder.decode(new byte[]{}, 94);
                // A name-based UUID is deterministic, so the same raw input always yields the same
                // id across runs; the bytes use the platform default charset.
                this.deviceId = UUID.nameUUIDFromBytes(rawHardDeviceId.getBytes()).toString();
            }
            String logHardDeviceId = StringDecoder.decode(new byte[]{}, 183) + rawHardDeviceId;
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 138), logHardDeviceId);
        }

        // 获取IMEI
        if(!isValidId(this.deviceId)) {
            String rawImeiDeviceId = DeviceInfoHelper.getImei();
            if(!TextUtils.isEmpty(rawImeiDeviceId)){
                this.deviceTag = rawImeiDeviceId + TextDecoder.decode(new byte[]{}, 209);
                this.deviceId = UUID.nameUUIDFromBytes(rawImeiDeviceId.getBytes()).toString();
            }
            
            String logImeiDeviceId = StringDecoder.decode(new byte[]{}, 183) + rawImeiDeviceId;
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 131), logImeiDeviceId);
        }

        // 获取SessionID
        if(!isValidId(this.deviceId)) {
            String rawSessionDeviceId = DeviceInfoHelper.getSessionId();
            if(!TextUtils.isEmpty(rawSessionDeviceId)){
                this.deviceTag = rawSessionDeviceId + StringDecoder.decode(new byte[]{}, 134);
                this.deviceId = UUID.nameUUIDFromBytes(rawSessionDeviceId.getBytes()).toString();
            }
            
            String logSessionDeviceId = TextDecoder.decode(new byte[]{}, 146) + rawSessionDeviceId;
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 217), logSessionDeviceId);
        }

        // 获取品牌
        if(!isValidId(this.deviceId)) {
            String brand = DeviceInfoHelper.getBrand();
            // This step applies only when the lowercased brand equals one of two decoded names;
            // any other brand skips it.
            if(!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(TextDecoder.decode(new byte[]{}, 76)) || brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 169))))
            {
                String rawBuildIdDeviceId = DeviceInfoHelper.getSystemProperty("") + DeviceInfoHelper.getHardware();
                if(!TextUtils.isEmpty(rawBuildIdDeviceId)){
                    this.deviceTag = DeviceInfoHelper.getHardware() + TextDecoder.decode(new byte[]{}, 83);
                    this.deviceId = UUID.nameUUIDFromBytes(rawBuildIdDeviceId.getBytes()).toString();
                }
                String logBuildIdDeviceId = StringDecoder.decode(new byte[]{}, 133) + rawBuildIdDeviceId;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 91), logBuildIdDeviceId);
            }
        }

        // 获取序列号
        if(!isValidId(this.deviceId)) {
            if (sdkVersion >= 26) {
                String serial = DeviceInfoHelper.getSerialFromProperty();
                // The serial is rejected when it is empty or equals a decoded sentinel value.
                if(!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[]{}, 161))){
                    String rawSystemPropertyDeviceId = DeviceInfoHelper.getSerialFromProperty() + DeviceInfoHelper.getBuildId();
                    if(!TextUtils.isEmpty(rawSystemPropertyDeviceId)){
                        this.deviceTag = DeviceInfoHelper.getBuildId() + StringDecoder.decode(new byte[]{}, 145);
                        this.deviceId = UUID.nameUUIDFromBytes(rawSystemPropertyDeviceId.getBytes()).toString();
                    }
                     String logSystemPropertyDeviceId = TextDecoder.decode(new byte[]{}, 215) + rawSystemPropertyDeviceId;
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 227), logSystemPropertyDeviceId);
                }
            }
        }

        // 获取型号
        if(!isValidId(this.deviceId)) {
            String model = DeviceInfoHelper.getModel();
            String rawModelDeviceId = model + DeviceInfoHelper.getHardware();
            if(!TextUtils.isEmpty(rawModelDeviceId)){
                this.deviceTag = DeviceInfoHelper.getHardware() + StringDecoder.decode(new byte[]{}, 129);
                this.deviceId = UUID.nameUUIDFromBytes(rawModelDeviceId.getBytes()).toString();
            }
            
            String logModelDeviceId = StringDecoder.decode(new byte[]{}, 227) + rawModelDeviceId;
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 82), logModelDeviceId);
        }

        // 兜底ID
        if(!isValidId(this.deviceId)) {
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 248));
            // The fallback constant is assigned without being checked by isValidId again.
            this.deviceId = StringDecoder.decode(new byte[]{}, 94);
        }

        // 缓存设备ID
        if(!deviceId.equals(StringDecoder.decode(new byte[]{}, 73))){
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 77), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 125), deviceTag);
        }
    }

    public String getDeviceId() {
        // The in-memory id is overwritten with the stored value on every call, so an id that was
        // generated but never stored reads back as empty.
        deviceId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 215), "");
        if(TextUtils.isEmpty(deviceId)) {
            if(HostState.getManager().isInitialized()) {
                long last = this.lastCheckTime;
                long current = System.currentTimeMillis();
                // Example: the first empty read after initialization at t=10000 records 10000; a
                // read at 11000 does nothing, and a read at 11600 (gap 1600 > 1500) retries.
                // lastCheckTime is not reset afterwards, so every later empty read retries.
                if(last == 0) {
                    this.lastCheckTime = current;
                } else if(current - this.lastCheckTime > 1500) { // 超过1.5秒再检测
                    this.retryCount += 1;
                    this.updateDeviceId(DeviceInfoHelper.getImeiOrFallback(), true);

                }
            }
        }
        // updateDeviceId may have set the field during this call, so a successful retry is
        // returned immediately.
        return deviceId;
    }

    /**
     * 更新设备ID
     */
    public void updateDeviceId(String rawImeiId, boolean force) {
        // A valid stored id causes an early return, so an existing stored id is never replaced
        // here.
        this.deviceId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 205), "");
        if(isValidId(this.deviceId)){
            return;
        }

        // 少获取一次后再开始获取（这里重试1次）
        if(this.retryCount <= 0 && TextUtils.isEmpty(rawImeiId)){
            this.retryCount += 1;
            return;
        }

        String logImeiId = StringDecoder.decode(new byte[]{}, 226) + rawImeiId;
        AppLog.logDebug(TextDecoder.decode(new byte[]{}, 163), logImeiId);
        // A valid supplied value is hashed and stored directly. Otherwise generation runs only if
        // a last activity exists or force is true; getDeviceId passes true.
        if(isValidId(rawImeiId)) {
            this.deviceTag = StringDecoder.decode(new byte[]{}, 97);
            this.deviceId = UUID.nameUUIDFromBytes(rawImeiId.getBytes()).toString();
            PrefsStore.getMMKV().putString(TextDecoder.decode(new byte[]{}, 31), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 219), deviceTag);
        } else if(HostState.getManager().getLastActivity() != null || force) {
            generateDeviceId();
        }
    }

    /**
     * 判断id是否有效
     */
    public boolean isValidId(String id) {
        if(TextUtils.isEmpty(id)) {
            return false;
        }

        // The pattern is compiled on each call. matches() needs the whole id to match, so an id
        // that only partly matches still counts as valid.
        String invalidIdRegex = TextDecoder.decode(new byte[]{}, 60);
        Pattern pattern = Pattern.compile(invalidIdRegex);
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    /**
     * Passes force as false, so full generation here depends on the host having a last activity.
     */
    public void refreshDeviceId(String imeiOrFallback) {
        updateDeviceId(imeiOrFallback, false);
    }

    /**
     * 获取经 HashUtil 处理后的设备标签
     */
    public String getHashedDeviceId() {
        // The tag is resolved from memory first, then from the store, then from a decoded default;
        // the assignment inside the condition caches the stored tag in the field.
        if(TextUtils.isEmpty(deviceTag) && TextUtils.isEmpty(deviceTag = PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 122), ""))){
            deviceTag = StringDecoder.decode(new byte[]{}, 212);
        }

        // The result is HashUtil.toHex of the tag's bytes, logged before it is returned.
        String value = HashUtil.toHex(deviceTag.getBytes());
         String logHashedDeviceId = TextDecoder.decode(new byte[]{}, 17) + value;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 199), logHashedDeviceId);
        return value;
    }
}
