/*
 * Supplies two token values from a JSON config, looked up in memory first, then in preferences
 * decrypted with KeyStoreCrypto, and last from a server. A fetch sends a fresh random key,
 * RSA-encrypted and encoded with Codec. It decrypts one returned field with that same key, then
 * keeps the rebuilt JSON in cachedConfig and, re-encrypted, in preferences with an update time.
 * Fetch failures fall back to cachedConfig, which may still be null.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtils;

import obfuscated.strings.runtime.decoder.impl.ByteStringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Read once when the singleton is built; later changes to AppContext are not seen here.
     */
    private Context context = AppContext.getContext();

    /**
     * Last config loaded or fetched; null until one succeeds, and left unchanged by a failed
     * fetch.
     */
    private JSONObject cachedConfig = null;

    // getTokens() 返回的两个值
    private String[] configValues = new String[2];

    /**
     * Returned when fetching is disabled; it is never put in cachedConfig, so the disabled check
     * runs again on each load.
     */
    public final static JSONObject EMPTY_JSON = new JSONObject();
    private static final String cacheKeyC = StringDecoder.decode(new byte[]{}, 250);
    private static final String cacheKeyE = ByteStringDecoder.decode(new byte[]{}, 200);
    private static final String cacheKeyD = ByteStringDecoder.decode(new byte[]{}, 29);
    private static final String cacheKeyB = ByteStringDecoder.decode(new byte[]{}, 81);

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call, with no
     * explicit locking.
     */
    public static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.getInstance();
    }


    private void logCheckStatus() {
        if (Logger.debugEnabled) {
            if (TextUtils.isEmpty(configValues[0]) || TextUtils.isEmpty(configValues[1])) {
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 178));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 83), ByteStringDecoder.decode(new byte[]{}, 81));
            }
        }
    }

    /**
     * Order is memory, then preferences, then network: with a stored config, the decrypted copy is
     * kept in cachedConfig and no request is made; with nothing stored, fetchConfig runs and
     * caches its own result. May return null.
     */
    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (cachedConfig == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    /**
     * Null when nothing is stored or decrypting or parsing throws, so a damaged stored value leads
     * to a fresh fetch instead of an error.
     */
    private JSONObject readCachedConfig() {
        try {
            String jsonContent = PrefUtils.getEncryptedConfig();
            if (TextUtils.isEmpty(jsonContent)) {
                return null;
            }
            String encryptedConfigJson = KeyStoreCrypto.decryptWithKeyStore(context, jsonContent);
            return new JSONObject(encryptedConfigJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取配置中的两个值，缺失时为空串
     *
     * @return 长度为2的数组
     */
    public synchronized String[] getTokens() {
        // The instance lock covers loadConfig, so concurrent getTokens callers can't start two
        // fetches; optString gives an empty string for a missing key.
        JSONObject json = loadConfig();
        configValues[0] = json != null ? json.optString(ByteStringDecoder.decode(new byte[]{}, 246)) : "";
        configValues[1] = json != null ? json.optString(StringDecoder.decode(new byte[]{}, 77)) : "";
        logCheckStatus();
        return configValues;
    }

    public JSONObject fetchConfig() {
        try {
            if (CommonUtil.isDisabled(StringDecoder.decode(new byte[]{}, 187))) {
                return EMPTY_JSON;
            }
            // Only the RSA-encrypted form leaves the device; the plain key stays local to decrypt
            // the reply.
            byte[] tempKey = CryptoUtil.generateRandomKey();
            byte[] tempKeyEncrypted = RsaCipher.encryptWithPublicKey(tempKey);
            String tempKeyEncryptedBase64 = Codec.encode(tempKeyEncrypted);

            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 67), tempKeyEncryptedBase64);

            String response = HttpUtils.post(ConfigStore.getInstance().getConfigUrl(), params, true);
            // Empty response, nonzero code or missing data all fall back to cachedConfig rather
            // than an empty object.
            if (TextUtils.isEmpty(response)) {
                return cachedConfig;
            }
            JSONObject json = new JSONObject(response);
            int code = json.optInt(ByteStringDecoder.decode(new byte[]{}, 19));
            JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, 236));
            if (code != 0) {
                return cachedConfig;
            }
            if (data == null) {
                return cachedConfig;
            }
            // Both fields must be present; only the first is decrypted with tempKey and
            // re-encoded, the second is kept as received.
            String referTokenEncrypted = data.optString(ByteStringDecoder.decode(new byte[]{}, 246));
            String partValueEncrypted = data.optString(ByteStringDecoder.decode(new byte[]{}, 144));
            if (TextUtils.isEmpty(referTokenEncrypted) || TextUtils.isEmpty(partValueEncrypted)) {
                return cachedConfig;
            }

            String refetchPartKeyBase64 = Codec.encode(CryptoUtil.decrypt(Codec.decode(referTokenEncrypted), tempKey));
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{}, 97), refetchPartKeyBase64);
            result.put(StringDecoder.decode(new byte[]{}, 38), partValueEncrypted);

            // Memory is updated before persisting, so if keystore encryption or the preference
            // write throws, the new config is still returned but won't be found in preferences
            // later.
            cachedConfig = result;
            String encryptedJson = result.toString();
            String encryptedConfigJson = KeyStoreCrypto.encryptWithKeyStore(context, encryptedJson);
            PrefUtils.setEncryptedConfig(encryptedConfigJson);
            PrefUtils.setConfigUpdateTime(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 248), ByteStringDecoder.decode(new byte[]{}, 47) + e.toString());
        }
        return cachedConfig;
    }
}
