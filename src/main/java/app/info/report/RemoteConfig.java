/*
 * Keeps a few string identifiers and a JSON array of records in static fields, saves them through
 * PrefsStore and sends them in a report. loadPrefs restores the fields from saved preferences.
 * handleUpdate and applyMap take incoming maps, overwrite the fields, add or update records
 * matched by a type value, and save the non-empty results. report collects the non-empty fields,
 * prunes outdated records once through removeExpired, merges ConfigStore's cached map over them
 * and passes the result to ReportManager. All state is static, so every instance and caller shares
 * it.
 */
package app.info.report;

import android.os.Build;
import android.text.TextUtils;

import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.assets.util.TimeSyncUtils;
import app.common.codec.ByteStringDecoder;
import app.common.codec.StringDecoder;
import app.config.store.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

  /**
   * Lazily created by getInstance. It holds no state of its own because every field is static.
   */
  public static RemoteConfig instance;

  /**
   * Shared by loadPrefs, applyMap, removeExpired and report. It stays null until something is
   * loaded or added.
   */
  public static JSONArray records;
  /**
   * Set before the null and empty checks below, so a call that finds no records still counts as
   * the one pruning pass.
   */
  public static boolean expiredChecked;

  public static String deviceId = "";
  public static String channel = "";
  public static String appId = "";
  public static String token = "";

  // Runs once per process, after the synced time is known: drops records whose date lies before the current day.
  public static void removeExpired() {
    // A zero time means the synced clock is not yet available. Returning here leaves
    // expiredChecked false, so a later call can still prune.
    if (TimeSyncUtils.getInstance().currentDate().getTime() == 0) {
      return;
    }
    if (expiredChecked) {
      return;
    }
    expiredChecked = true;
    if (records == null) {
      return;
    }
    if (records.length() <= 0) {
      return;
    }
    for (int i = 0; i < records.length(); i++) {
      try {
        JSONObject object;
        object = (JSONObject) records.get(i);
        if (object.has(ByteStringDecoder.decode(new byte[]{}, 18))) {
          // Splits the record's stored value into numeric fields, which are compared position by
          // position with the current date's fields below.
          String[] params = object.getString(StringDecoder.decode(new byte[]{}, 92)).split(StringDecoder.decode(new byte[]{}, 121));

          // Uses the synced time, not the device clock, so the comparison does not depend on local
          // clock settings.
          Date date = new Date(TimeSyncUtils.getInstance().currentDate().getTime());
          SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 150));
          String information = formatter.format(date);
          String[] constants = information.split(ByteStringDecoder.decode(new byte[]{}, 21));

          boolean expired = false;
          // Compares field by field, with the first field most significant. For current 5,3,10
          // against record 5,3,9, the first two fields are equal and 10 > 9, so the record is
          // expired. For record 5,4,1, the second field 3 < 4, so the record is kept.
          if (Integer.parseInt(constants[0]) > Integer.parseInt(params[0])) {
            expired = true;
          } else if (Integer.parseInt(constants[0]) == Integer.parseInt(params[0]) && Integer.parseInt(constants[1]) > Integer.parseInt(params[1])) {
            expired = true;
          } else if (Integer.parseInt(constants[0]) == Integer.parseInt(params[0]) && Integer.parseInt(constants[1]) == Integer.parseInt(params[1]) && Integer.parseInt(constants[2]) > Integer.parseInt(params[2])) {
            expired = true;
          }
          if (expired) {
            // JSONArray.remove exists only from API 19. On older devices, expired records are left
            // in place.
            if (Build.VERSION.SDK_INT >= 19) {
              records.remove(i);
              // Removal shifts the next element into index i. Stepping back makes the loop look at
              // it instead of skipping it.
              i--;
            }
          }
        }
      } catch (Throwable e) {
        // Any parse or cast failure affects only this record, and the loop goes on to the next
        // one.
        e.printStackTrace();
      }
    }
  }

  public static void saveIfNotEmpty(String key, String value) {
    // A null or empty value is not written, so any earlier saved value for the key survives.
    if (!TextUtils.isEmpty(value)) {
      PrefsStore.putString(key, value);
    }
  }

  /**
   * The three blocks run independently. A value that is not a String throws ClassCastException,
   * which skips the remaining blocks and is caught at the end.
   */
  public static void applyMap(Map<String, Object> configurations) {
    try {
      if (configurations.containsKey(StringDecoder.decode(new byte[]{}, 137))) {
        deviceId = (String) configurations.get(StringDecoder.decode(new byte[]{}, 142));
        saveIfNotEmpty(ByteStringDecoder.decode(new byte[]{}, 242), deviceId);
      }
      if (configurations.containsKey(ByteStringDecoder.decode(new byte[]{}, 140))) {
        // The type picks which one of channel, appId or token receives the value. An unrecognised
        // type changes nothing.
        String type = (String) configurations.get(StringDecoder.decode(new byte[]{}, 173));
        String value = (String) configurations.get(StringDecoder.decode(new byte[]{}, 16));
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 24), type)) {
          channel = value;
          saveIfNotEmpty(ByteStringDecoder.decode(new byte[]{}, 55), channel);
        } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 220), type)) {
          appId = value;
          saveIfNotEmpty(ByteStringDecoder.decode(new byte[]{}, 32), appId);
        } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 241), type)) {
          token = value;
          saveIfNotEmpty(StringDecoder.decode(new byte[]{}, 248), token);
        }
      }
      if (configurations.containsKey(ByteStringDecoder.decode(new byte[]{}, 244))) {
        String type = (String) configurations.get(ByteStringDecoder.decode(new byte[]{}, 227));
        String code = "";
        String name = "";
        String time = "";
        if (configurations.containsKey(ByteStringDecoder.decode(new byte[]{}, 228))) {
          // Code, name and time keep "" when their keys are absent, so an updated record always
          // has all four entries.
          code = (String) configurations.get(ByteStringDecoder.decode(new byte[]{}, 1));
        }
        if (configurations.containsKey(StringDecoder.decode(new byte[]{}, 172))) {
          name = (String) configurations.get(StringDecoder.decode(new byte[]{}, 226));
        }
        if (configurations.containsKey(ByteStringDecoder.decode(new byte[]{}, 102))) {
          time = (String) configurations.get(StringDecoder.decode(new byte[]{}, 88));
        }

        // Update the matching record in place; otherwise a new record is appended.
        boolean isNewRecords = true;
        if (records != null) {
          if (records.length() > 0) {
            // Only the first record whose type matches is overwritten, because the loop breaks.
            // Records without the type key are passed over.
            for (int i = 0; i < records.length(); i++) {
              JSONObject record = (JSONObject) records.get(i);
              if (record.has(StringDecoder.decode(new byte[]{}, 179))) {
                if (TextUtils.equals(record.getString(ByteStringDecoder.decode(new byte[]{}, 40)), type)) {
                  isNewRecords = false;
                  record.put(StringDecoder.decode(new byte[]{}, 64), type);
                  record.put(StringDecoder.decode(new byte[]{}, 19), code);
                  record.put(ByteStringDecoder.decode(new byte[]{}, 61), name);
                  record.put(StringDecoder.decode(new byte[]{}, 126), time);
                  break;
                }
              }
            }
          }
        } else {
          records = new JSONArray();
        }

        if (isNewRecords) {
          JSONObject record = new JSONObject();
          record.put(StringDecoder.decode(new byte[]{}, 25), type);
          record.put(ByteStringDecoder.decode(new byte[]{}, 38), code);
          record.put(StringDecoder.decode(new byte[]{}, 92), name);
          record.put(ByteStringDecoder.decode(new byte[]{}, 98), time);

          records.put(record);
        }

        // Saves the whole array each time, so the stored copy always mirrors the in-memory records
        // after a change.
        saveIfNotEmpty(ByteStringDecoder.decode(new byte[]{}, 99), records.toString());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static RemoteConfig getInstance() {
    // The instance is created on the first call, and every later call returns that same object.
    if (instance == null) {
      instance = new RemoteConfig();
    }
    return instance;
  }

  public HashMap<String, Object> buildParams(int mode,String receiptData, String transactionId) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // Mode is stored as a boxed Integer, and the other two values are stored as given, null
    // included.
    params.put(StringDecoder.decode(new byte[]{}, 95), mode);
    params.put(StringDecoder.decode(new byte[]{}, 211), receiptData);
    params.put(ByteStringDecoder.decode(new byte[]{}, 164), transactionId);
    return params;
  }

  public void handleUpdate(String type, Map<String, Object> configurations) {
    // Both type checks in this method are independent, so a type matching both conditions runs
    // both branches.
    if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 228), type)) {
      if (configurations.containsKey(ByteStringDecoder.decode(new byte[]{}, 172))) {
        deviceId = (String) configurations.get(StringDecoder.decode(new byte[]{}, 151));
        saveIfNotEmpty(StringDecoder.decode(new byte[]{}, 91), deviceId);
      }
    }
    if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 186), type) || TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 172), type)) {
      applyMap(configurations);
    }
  }

  public void loadPrefs() {
    deviceId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 152), "");
    channel = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 105), "");
    appId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 199), "");
    token = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 238), "");

    // Records are replaced only when a non-empty saved string parses. On a JSONException, the
    // previous in-memory records remain.
    String recordString = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 172), "");
    if (recordString.length() > 0) {
      try {
        records = new JSONArray(recordString);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void report(int mode) {
    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 132));
    HashMap<String, Object> configurations = new HashMap<String, Object>();
    // Mode is sent as a string. Identifier fields are added only when they are non-empty.
    configurations.put(StringDecoder.decode(new byte[]{}, 83), mode + "");
    if (!TextUtils.isEmpty(deviceId)) {
      configurations.put(StringDecoder.decode(new byte[]{}, 91), deviceId);
    }
    if (!TextUtils.isEmpty(channel)) {
      configurations.put(ByteStringDecoder.decode(new byte[]{}, 117), channel);
    }
    if (!TextUtils.isEmpty(appId)) {
      configurations.put(ByteStringDecoder.decode(new byte[]{}, 112), appId);
    }
    if (!TextUtils.isEmpty(token)) {
      configurations.put(StringDecoder.decode(new byte[]{}, 205), token);
    }
    if (records != null) {
      if (records.length() > 0) {
        // Pruning runs before the records are attached. The length is checked again because
        // pruning may have emptied the array.
        removeExpired();
        if (records.length() > 0) {
          configurations.put(ByteStringDecoder.decode(new byte[]{}, 254), records.toString());
        }
      }
    }
    HashMap<String, Object> configs = ConfigStore.getInstance().cachedConfig;
    if (configs != null && configs.size() > 0) {
      // Added last, so cached entries overwrite any keys set above that have the same name.
      configurations.putAll(configs);
      AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 31) + configs.size());
    }
    ReportManager.getInstance().sendReport(StringDecoder.decode(new byte[]{}, 177), configurations);
  }

}
