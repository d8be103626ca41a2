/*
 * Collects device and system facts for reporting: phone identifiers (IMEI, MEID, subscriber IDs,
 * serial), an advertising ID fetched over a bound service, the ROM name, device type, screen size
 * and storage size, and hashes the identifiers with HashUtils. The static initializer looks up
 * reflective Method handles once. Later calls reach version-specific telephony and system APIs
 * through those handles, and a null handle turns that path off. Most getters memoize into static
 * fields and cache only non-empty results, so a failed lookup is retried on the next call. Every
 * IMEI getter goes through queryImeiList, which sets cachedImei and cachedSecondImei as a side
 * effect, and each hashed getter keeps its own cache on top of that.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import encrypted.strings.runtime.decoder.impl.ByteStringDecoder;
import encrypted.strings.runtime.decoder.impl.StringDecoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static-only holder. Every cache below lives for the process and is shared by all callers. The
 * only locking is the volatile IMEI fields and the wait/notify inside AdvertisingConnection.
 */
public class DeviceUtil {
    /**
     * Per-variant digest caches (Secondary, Alt and plain). A null or empty value means "not
     * computed yet", and each getter stores a value here only when it is non-empty.
     */
    private static String cachedHashedImeiD;
    private static String cachedHashedSecondImeiD;
    private static String cachedHashedMeidE;
    private static String reservedCache;
    private static String cachedHashedSerialE;
    /**
     * Boxed so that null can mean "not checked yet" for isTvOrPadCached. Once set, it is not
     * recomputed.
     */
    private static Boolean cachedSignatureValid;
    /**
     * Set by getDeviceType only for its two special outcomes. The default type is not stored, so
     * those checks run again on every call until one of them matches.
     */
    private static String cachedDeviceType;
    /**
     * Becomes true once queryImeiList has run with phone-state permission. After that the method
     * returns cachedImeiList as it is, even when that list is null or empty.
     */
    private static volatile boolean imeiQueried;

    /**
     * The exact length isValidImei requires, although that method uses the literal 15. A MEID must
     * be exactly 14 characters and a subscriber ID 6 to 15.
     */
    public static final int IMEI_LENGTH = 15;
    public static final int MIN_SUBSCRIBER_ID_LENGTH = 6;
    private static final String NULL_KEY = null;
    private static final String NULL_NAME = null;
    private static final int MAX_SUBSCRIBER_ID_LENGTH = 15;
    private static final int MEID_LENGTH = 14;

    /**
     * Filled as a side effect of queryImeiList with the first and second entries of the
     * lexicographically sorted IMEI list.
     */
    private static volatile String cachedImei;
    private static volatile String cachedSecondImei;
    private static volatile List<String> cachedImeiList;
    /**
     * Set by getMeidList, either from the first entry of the sorted helper list or from the single
     * TelephonyManager value.
     */
    private static String cachedMeid;
    private static String cachedRomVersion;
    private static String cachedSerial;
    private static String cachedContentType;
    /**
     * The advertising ID. resetCachedDeviceId clears this field and no other.
     */
    private static String cachedGaid;
    private static String cachedHashedImei;
    private static String cachedHashedSecondImei;
    private static String cachedHashedMeid;
    private static String cachedHashedSerial;
    private static String cachedHashedImeiE;
    private static String cachedHashedSecondImeiE;

    /**
     * Resolved once in the static initializer. Each handle stays null if its lookup failed, and
     * the code that uses it then falls back or returns null.
     */
    private static Method sysPropGetMethod;
    /**
     * The instance returned by a static no-arg factory. It is the receiver for imeiListMethod,
     * meidListMethod and subscriberIdForSlotMethod.
     */
    private static Object telephonyHelper;
    private static Method imeiListMethod;
    private static Method meidListMethod;
    private static Method subscriberIdForSlotMethod;
    private static Method imeiForSlotMethod;
    private static final String RESOLVED_NAME;

    static {
        // Each lookup has its own try block, so one missing class or method leaves the other
        // handles usable. Failures are only logged.
        try {
            sysPropGetMethod = Class.forName(StringDecoder.decode(new byte[]{}, 25))
                    .getMethod(StringDecoder.decode(new byte[]{}, 185), String.class);
        } catch (Throwable th) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 60) + th.getMessage());
        }
        try {
            Class<?> cls2 = Class.forName(ByteStringDecoder.decode(new byte[]{}, 4));
            String str = ByteStringDecoder.decode(new byte[]{0x76, 0x39, 0x71, 0x75, 0x36, 0x6f, 0x2f, 0x70, 0x69, 0x50, 0x32, 0x52, 0x35, 0x51, 0x3d, 0x3d, 0x0a}, 216);
            Class<?>[] clsArr = new Class[0];
            // invoke(null, …) calls the factory as a static method. The three handles that follow
            // are looked up on the same class and are later invoked on this instance.
            telephonyHelper = cls2.getMethod(str, clsArr).invoke(null, new Object[0]);
            String str2 = ByteStringDecoder.decode(new byte[]{0x53, 0x43, 0x31, 0x5a, 0x45, 0x48, 0x30, 0x59, 0x63, 0x54, 0x31, 0x55, 0x4a, 0x31, 0x4d, 0x3d, 0x0a}, 47);
            Class<?>[] clsArr2 = new Class[0];
            imeiListMethod = cls2.getMethod(str2, clsArr2);
            String str3 = ByteStringDecoder.decode(new byte[]{0x4d, 0x31, 0x59, 0x69, 0x62, 0x77, 0x70, 0x6a, 0x42, 0x30, 0x73, 0x69, 0x55, 0x53, 0x55, 0x3d, 0x0a}, 84);
            Class<?>[] clsArr3 = new Class[0];
            meidListMethod = cls2.getMethod(str3, clsArr3);
            subscriberIdForSlotMethod = cls2.getMethod(StringDecoder.decode(new byte[]{}, 106), Integer.TYPE);
        } catch (Throwable th2) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 202), ByteStringDecoder.decode(new byte[]{}, 251) + th2.getMessage());
        }
        try {
            // The per-slot IMEI method takes an int slot index and is looked up only on API 21 and
            // above. getImeiListBySlot is the only place that uses it.
            if (Build.VERSION.SDK_INT >= 21) {
                imeiForSlotMethod = Class.forName(StringDecoder.decode(new byte[]{}, 253)).getMethod(StringDecoder.decode(new byte[]{}, 182), Integer.TYPE);
            }
        } catch (Throwable th3) {
            Logger.e(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 29) + th3.getMessage());
        }
        RESOLVED_NAME = StringDecoder.decode(new byte[]{}, 161);
    }

    /**
     * Reads values from a service over a raw Binder. It checks that the service package is
     * installed, binds with an explicit package, blocks until the IBinder arrives, runs one
     * transaction, then unbinds.
     */
    public static class GAIDClient {
        private static final String NULL_TAG = null;

        private GAIDClient() {
        }

        /**
         * getPackageInfo throwing NameNotFoundException is the "not installed" signal. Any other
         * exception propagates to the caller.
         */
        private static boolean isServicePackageInstalled(Context context) {
            try {
                context.getPackageManager().getPackageInfo(ByteStringDecoder.decode(new byte[]{}, 250), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException unused) {
                return false;
            }
        }

        /**
         * Returns "" in every failure case: the package is missing, bindService fails, the wait
         * times out or the remote call throws. The caller cannot tell these cases apart.
         */
        public static String getAdvertisingId(Context context) {
            if (!isServicePackageInstalled(context)) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 154));
                return "";
            }
            AdvertisingConnection advertisingConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 214));
                intent.setPackage(ByteStringDecoder.decode(new byte[]{}, 64));
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // running. A false return means no connection callback will arrive.
                if (!context.bindService(intent, advertisingConnection, 1)) {
                    return "";
                }
                // getBinder blocks this thread for up to 30 seconds waiting for
                // onServiceConnected. Android delivers that callback on the main thread, so this
                // call has to be made from a background thread.
                return new AdvertisingIdProxy(advertisingConnection.getBinder()).getAdvertisingId();
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 28), ByteStringDecoder.decode(new byte[]{}, 84), e);
                return "";
            } finally {
                // Runs on every exit path, so the connection is unbound after the transaction or
                // after a failure.
                context.unbindService(advertisingConnection);
            }
        }

        /**
         * Uses the same bind, transact and unbind sequence as getAdvertisingId, but every failure
         * returns false. An unreachable service is therefore reported as tracking not limited.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isServicePackageInstalled(context)) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 158));
                return false;
            }
            AdvertisingConnection advertisingConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 48));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 53));
                if (!context.bindService(intent, advertisingConnection, 1)) {
                    return false;
                }
                // The true argument is written into the request parcel as the int 1.
                return new AdvertisingIdProxy(advertisingConnection.getBinder()).isLimitAdTrackingEnabledRemote(true);
            } catch (Exception e) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 36), ByteStringDecoder.decode(new byte[]{}, 227), e);
                return false;
            } finally {
                context.unbindService(advertisingConnection);
            }
        }

        // Binder proxy: transaction 1 reads the advertising id, transaction 2 reads the limit-tracking flag.
        public static final class AdvertisingIdProxy implements IInterface {

            private IBinder binder;

            public AdvertisingIdProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Returns "" without any transaction when no binder was obtained.
             */
            public String getAdvertisingId() throws RemoteException {
                IBinder iBinder = this.binder;
                if (iBinder == null) {
                    return "";
                }
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // The remote side checks this token against its interface descriptor before it
                    // handles the call.
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 77));
                    // Flag 0 makes the transaction synchronous, so the reply parcel is filled by
                    // the time transact returns.
                    iBinder.transact(1, parcelObtain, parcelObtain2, 0);
                    // Rethrows any exception the service wrote into the reply before the payload
                    // is read.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            /**
             * Sends the boolean as an int and reads an int back; any non-zero reply means limited.
             * With no binder it returns false.
             */
            public boolean isLimitAdTrackingEnabledRemote(boolean z) throws RemoteException {
                IBinder iBinder = this.binder;
                boolean z2 = false;
                if (iBinder == null) {
                    return false;
                }
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 76));
                    parcelObtain.writeInt(z ? 1 : 0);
                    iBinder.transact(2, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    if (parcelObtain2.readInt() != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }

        /**
         * Turns the asynchronous bind callback into a blocking getBinder. onServiceConnected
         * stores the binder and calls notifyAll, and getBinder waits on the same monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {

            /**
             * Matches the literal 30000L that getBinder passes to wait.
             */
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            /**
             * Returns at once if already connected. Otherwise it waits once for up to 30 s and
             * throws InterruptedException if no binder arrived. If a disconnect was already
             * recorded it skips the wait and returns null, and the proxy calls then return "" or
             * false.
             */
            public IBinder getBinder() throws InterruptedException {
                IBinder iBinder = this.binder;
                if (iBinder != null) {
                    return iBinder;
                }
                if (iBinder == null && !this.disconnected) {
                    synchronized (this) {
                        // This is a single timed wait, not a loop. Whatever binder is present when
                        // it ends decides the outcome.
                        wait(30000L);
                        if (this.binder == null) {
                            throw new InterruptedException(ByteStringDecoder.decode(new byte[]{}, 162));
                        }
                    }
                }
                return this.binder;
            }

            /**
             * Assigns the binder while holding the monitor, so the thread waiting in getBinder
             * sees it when it wakes.
             */
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            /**
             * Sets the disconnected flag, so later getBinder calls return null instead of waiting.
             * This method does not notify, so a thread that is already waiting runs until its
             * timeout.
             */
            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName componentName) {
                this.disconnected = true;
                this.binder = null;
            }
        }
    }

    /**
     * Compares the first signature of a package found by name with EXPECTED_SIGNATURE. It also
     * holds the helpers that work out the ROM name from settings, system properties, reflective
     * fields and files.
     */
    public static class SignatureChecker {
        /**
         * A one-element array, so even a null signature (package missing) is cached and the
         * package lookup runs only once per process.
         */
        private static Signature[] cachedSignatures;
        private static final Signature EXPECTED_SIGNATURE = new Signature(ByteStringDecoder.decode(new byte[]{}, 74));
        private static final String RESERVED_KEY = StringDecoder.decode(new byte[]{}, 92);
        private static final String RESERVED_NAME = ByteStringDecoder.decode(new byte[]{}, 88);
        private static final String RESERVED_VALUE = StringDecoder.decode(new byte[]{}, 216);
        private static final String RESERVED_LABEL = ByteStringDecoder.decode(new byte[]{}, 232);
        private static final String RESERVED_TEXT = StringDecoder.decode(new byte[]{}, 84);

        private SignatureChecker() {
        }

        /**
         * True only when the package exists, has at least one signature, and its first signature
         * equals EXPECTED_SIGNATURE. The lookup result is cached on the first call.
         */
        public static boolean isSignatureValid(Context context) {
            Signature[] signatureArr = cachedSignatures;
            if (signatureArr == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            Signature[] signatureArr2 = cachedSignatures;
            return signatureArr2[0] != null && signatureArr2[0].equals(EXPECTED_SIGNATURE);
        }

        /**
         * Checks sources in order: a Settings.Global value on API 17 and above, then one of four
         * files chosen from Build.PRODUCT, a system property and getRomVersion. It returns the
         * first line of that file, trimmed, or "" when nothing is found or anything throws.
         */
        public static String getRomName(Context context) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    String string = Settings.Global.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 90));
                    // An empty setting falls through to the file-based lookup instead of being
                    // returned.
                    if (!TextUtils.isEmpty(string)) {
                        return string;
                    }
                } catch (Exception unused) {
                }
            }
            try {
                String str = Build.PRODUCT;
                String systemProperty = DeviceUtil.getSystemProperty(StringDecoder.decode(new byte[]{}, 194));
                String romVersion = getRomVersion();
                // && binds tighter than ||. So z is true when the ROM version equals one decoded
                // label and the product is neither of two excluded names, or when the product
                // matches either of two other names on its own.
                boolean z = (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 228), romVersion) && !ByteStringDecoder.decode(new byte[]{}, 238).equals(str) && !StringDecoder.decode(new byte[]{}, 4).equals(str)) || ByteStringDecoder.decode(new byte[]{}, 214).equals(str) || StringDecoder.decode(new byte[]{}, 101).equals(str);
                String romName;
                // The branches are tested in order and the first product match wins. z only
                // decides between the last two files.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 77), str)) {
                    romName = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[]{}, 126));
                } else if ((TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 7), str) && TextUtils.equals(StringDecoder.decode(new byte[]{}, 212), systemProperty)) || TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 6), str)) {
                    romName = readFirstLine(ByteStringDecoder.decode(new byte[]{}, 13));
                } else if (z) {
                    romName = readFirstLine(ByteStringDecoder.decode(new byte[]{}, 105));
                } else {
                    romName = readFirstLine(StringDecoder.decode(new byte[]{}, 143));
                }
                // readFirstLine returns "" on any failure, so an unreadable file also ends in ""
                // here.
                if (!TextUtils.isEmpty(romName)) {
                    return romName.trim();
                }
                return "";
            } catch (Exception e) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 167), ByteStringDecoder.decode(new byte[]{}, 36), e);
                return "";
            }
        }

        /**
         * Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures. A missing
         * package or any other exception yields null.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                return getFirstSignature(context.getPackageManager().getPackageInfo(ByteStringDecoder.decode(new byte[]{}, 135), 64));
            } catch (Exception unused) {
                return null;
            }
        }

        /**
         * Reads only the first line, through a 512-char buffer. A missing file, a read error or an
         * empty file gives "". If the file fails to open, bufferedReader is still null when it is
         * passed to closeQuietly.
         */
        private static String readFirstLine(String str) {
            String result = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str)), 512);
                String line = bufferedReader.readLine();
                if (line != null) {
                    result = result + line;
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 211), e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
            return result;
        }

        /**
         * Returns null for a null PackageInfo, a null signatures array or an empty one. Otherwise
         * it uses only the first signature.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            Signature[] signatureArr;
            if (packageInfo == null || (signatureArr = packageInfo.signatures) == null || signatureArr.length <= 0) {
                return null;
            }
            return signatureArr[0];
        }

        /**
         * Gets an instance from a static no-arg method and reads an int from it through a second
         * method. It compares that int with four static fields of another class, and the first
         * equal field selects the returned label. It returns "" when nothing matches or any step
         * throws, including a null field, because String.valueOf turns it into "null" and parseInt
         * then fails.
         */
        private static String getRomVersion() {
            String str = "";
            try {
                Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 106));
                Object objInvoke = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 239)).invoke(cls, new Object[0]);
                int i = Integer.parseInt(String.valueOf(cls.getMethod(StringDecoder.decode(new byte[]{}, 89)).invoke(objInvoke, new Object[0])));
                Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{}, 12));
                if (i == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, StringDecoder.decode(new byte[]{}, 160))))) {
                    str = ByteStringDecoder.decode(new byte[]{}, 11);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, ByteStringDecoder.decode(new byte[]{}, 176))))) {
                    str = ByteStringDecoder.decode(new byte[]{}, 240);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, ByteStringDecoder.decode(new byte[]{}, 79))))) {
                    str = StringDecoder.decode(new byte[]{}, 91);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, StringDecoder.decode(new byte[]{}, 161))))) {
                    str = ByteStringDecoder.decode(new byte[]{}, 68);
                }
            } catch (Throwable th) {
                Logger.w(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 211) + th.getMessage());
            }
            return str;
        }

        /**
         * Unchecked generic cast: the caller picks T, and here the value goes straight into
         * String.valueOf. setAccessible allows private fields to be read. Any failure returns
         * null.
         */
        private static <T> T getStaticFieldValue(Class<?> cls, String str) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                declaredField.setAccessible(true);
                return (T) declaredField.get(null);
            } catch (Exception e) {
                Logger.e(ByteStringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 112), e);
                return null;
            }
        }
    }

    // Rounds a byte count up to a nominal capacity, returned in units of 10^9 bytes.
    private static long roundUpStorageSize(long j) {
        // Sizes of at least 8×10^9 bytes round up to a power of two in units of 10^9. For example,
        // 100,000,000,000 bytes gives 100, log2 of 100 is about 6.64, ceil is 7, so the result is
        // 128. Smaller sizes become whole units plus one: 5,500,000,000 gives 5 + 1 = 6.
        long iPow;
        long j2 = 1000000000;
        if (j >= 8000000000L) {
            // j / j2 is long division, so the fraction is dropped before the logarithm is taken.
            // If that truncation leaves the power below j, the check after this branch catches it.
            iPow = (long) Math.pow(2.0d, Math.ceil(Math.log(j / j2) / Math.log(2.0d)));
        } else {
            iPow = (j / j2) + 1;
        }
        long j3 = iPow * j2;
        // Runs when the rounded candidate is still smaller than the byte count. nextStorageStep
        // then picks the next 2^k·1000^m step, and dividing by 10^9 turns, for example, 256×10^9
        // into 256.
        if (j3 < j) {
            j3 = nextStorageStep(j);
        }
        return j3 / j2;
    }

    // Smallest value of the form 2^k * 1000^m (k up to 9) that is not below the given size.
    private static long nextStorageStep(long j) {
        // Walks 1, 2, 4, …, 512, then 1000, 2000, …, 512000, then 10^6 and so on. For
        // 128,500,000,000 it passes 128×10^9 and returns 256×10^9. Any j of 1 or less returns 1 at
        // once.
        long base = 1L;
        long multiplier = 1L;
        while (true) {
            long value = base * multiplier;
            if (value >= j) {
                return value;
            }
            base <<= 1;
            if (base > 512L) {
                multiplier *= 1000L;
                base = 1L;
            }
        }
    }

    // Divides by 1000 up to three times while the value stays above 900.
    public static long toDisplaySize(long j) {
        // Works in float and divides by 1000 up to three times. For example, 3,500,000,000 bytes
        // becomes 3,500,000, then 3,500, then 3.5, and is returned as 3. A value of 500 stays 500
        // because no step applies, so the unit of the result depends on the input's magnitude.
        float f = (float) j;
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        // The third step is folded into the return. The (long) cast truncates rather than rounds.
        return (long) (f > 900.0f ? f / 1000.0f : f);
    }

    /**
     * Invokes the cached static getter with the key. It returns null when the handle is missing or
     * invoke throws. A null result from the getter comes back as the string "null" through
     * String.valueOf.
     */
    private static String readSystemProperty(String str) {
        try {
            Method method = sysPropGetMethod;
            if (method != null) {
                return String.valueOf(method.invoke(null, str));
            }
        } catch (Exception e) {
            Logger.w(ByteStringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 178) + e.getMessage());
        }
        return null;
    }

    /**
     * Tries ContentResolver.getType on a decoded URI, then a static method that takes the
     * ContentResolver, and caches the first non-empty string. Empty results are not cached, so
     * both lookups run again on the next call.
     */
    public static String getContentType(Context context) {
        if (!TextUtils.isEmpty(cachedContentType)) {
            return cachedContentType;
        }
        try {
            String type = context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[]{}, 212)));
            if (!TextUtils.isEmpty(type)) {
                String str = type;
                cachedContentType = str;
                return str;
            }
            Method declaredMethod = Class.forName(ByteStringDecoder.decode(new byte[]{}, 184)).getDeclaredMethod(StringDecoder.decode(new byte[]{}, 32), ContentResolver.class);
            Object objInvoke = declaredMethod.invoke(null, context.getContentResolver());
            // The instanceof test makes a null or non-string result fall through to "".
            if ((objInvoke instanceof String) && !TextUtils.isEmpty((String) objInvoke)) {
                String str2 = (String) objInvoke;
                cachedContentType = str2;
                return str2;
            }
        } catch (Throwable th) {
            Logger.w(StringDecoder.decode(new byte[]{}, 24), ByteStringDecoder.decode(new byte[]{}, 102) + th.getMessage());
        }
        return "";
    }

    /**
     * queryImeiList fills cachedSecondImei only when at least two IMEIs were found, so a device
     * with a single IMEI gets "".
     */
    public static String getSecondImei(Context context) {
        if (!TextUtils.isEmpty(cachedSecondImei)) {
            return cachedSecondImei;
        }
        queryImeiList(context);
        if (!TextUtils.isEmpty(cachedSecondImei)) {
            return cachedSecondImei;
        }
        return "";
    }

    /**
     * The limit check and the ID fetch each bind the service separately. When tracking is limited
     * no ID is fetched and "" is returned. Nothing is cached in that case, so the check repeats on
     * the next call.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (!GAIDClient.isLimitAdTrackingEnabled(context)) {
            String advertisingId = GAIDClient.getAdvertisingId(context);
            if (!TextUtils.isEmpty(advertisingId)) {
                cachedGaid = advertisingId;
                return advertisingId;
            }
        }
        return "";
    }

    /**
     * Uses getRealSize on API 17 and above, which includes system decoration areas, and getSize
     * before that. The decoded format receives the height (point.y) before the width (point.x).
     */
    public static String getScreenResolution(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 197))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(ByteStringDecoder.decode(new byte[]{}, 185), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * Delegates entirely to the OaidManager singleton.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * On API 26 and above the serial is read through a reflective static no-arg call, and only
     * with privileged phone permission. Older releases read Build.SERIAL. An empty result or one
     * decoded placeholder value maps to "", and any other value is stored in cachedSerial.
     */
    @SuppressLint({"MissingPermission"})
    public static String getSerialNumber(Context context) {
        String string = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (PermissionChecker.hasPrivilegedPhonePermission(context)) {
                try {
                    Method method = Class.forName(ByteStringDecoder.decode(new byte[]{}, 26)).getMethod(StringDecoder.decode(new byte[]{}, 161));
                    if (method != null) {
                        string = (String) method.invoke(null, new Object[0]);
                    }
                } catch (Throwable th) {
                    Logger.w(ByteStringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 197) + th.getMessage());
                }
            }
        } else {
            string = Build.SERIAL;
        }
        if (TextUtils.isEmpty(string) || StringDecoder.decode(new byte[]{}, 6).equals(string)) {
            return "";
        }
        cachedSerial = string;
        return string;
    }

    /**
     * Accepts 6 to 15 characters that do not match a decoded pattern. Null fails.
     */
    private static boolean isValidSubscriberId(String str) {
        return (str == null || str.length() < 6 || str.length() > 15 || str.matches(ByteStringDecoder.decode(new byte[]{}, 187))) ? false : true;
    }

    /**
     * Caches SignatureChecker.isSignatureValid in a Boolean the first time it is called. The
     * signature itself is also cached inside SignatureChecker.
     */
    public static boolean isTvOrPadCached(Context context) {
        if (cachedSignatureValid == null) {
            cachedSignatureValid = Boolean.valueOf(SignatureChecker.isSignatureValid(context));
        }
        return cachedSignatureValid.booleanValue();
    }

    /**
     * This check only applies before API 21, so on newer releases it does not skip the helper
     * list. && binds tighter than ||, so the third device name counts only together with its
     * property check. The other names and property values each count on their own.
     */
    private static boolean shouldSkipImeiList() {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }
        String str = Build.DEVICE;
        String strProperty = readSystemProperty(StringDecoder.decode(new byte[]{}, 18));
        return ByteStringDecoder.decode(new byte[]{}, 249).equals(str) || StringDecoder.decode(new byte[]{}, 129).equals(str) || StringDecoder.decode(new byte[]{}, 78).equals(str) && StringDecoder.decode(new byte[]{}, 121).equals(readSystemProperty(StringDecoder.decode(new byte[]{}, 93))) || StringDecoder.decode(new byte[]{}, 48).equals(strProperty) || StringDecoder.decode(new byte[]{}, 58).equals(strProperty) || StringDecoder.decode(new byte[]{}, 19).equals(strProperty) || ByteStringDecoder.decode(new byte[]{}, 233).equals(strProperty) || StringDecoder.decode(new byte[]{}, 22).equals(Build.MODEL);
    }

    /**
     * Hashes each non-empty entry of queryImeiList with HashUtils.digestToHex, inserting it at the
     * entry's own index i. Returns an empty list when there are no entries or the permission is
     * missing.
     */
    public static List<String> getHashedSerialList(Context context) {
        List<String> listQueryImeiList = queryImeiList(context);
        ArrayList<String> arrayList = new ArrayList<>();
        if (listQueryImeiList != null && !listQueryImeiList.isEmpty()) {
            for (int i = 0; i < listQueryImeiList.size(); i++) {
                if (!TextUtils.isEmpty(listQueryImeiList.get(i))) {
                    arrayList.add(i, HashUtils.digestToHex(listQueryImeiList.get(i)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Accepts exactly 14 characters that do not match a decoded pattern. Null fails.
     */
    private static boolean isValidMeid(String str) {
        return (str == null || str.length() != 14 || str.matches(ByteStringDecoder.decode(new byte[]{}, 155))) ? false : true;
    }

    /**
     * Accepts exactly 15 characters that do not match a decoded pattern. Null fails.
     */
    private static boolean isValidImei(String str) {
        return (str == null || str.length() != 15 || str.matches(StringDecoder.decode(new byte[]{}, 215))) ? false : true;
    }

    /**
     * Clears only the advertising ID cache. Every other cached identifier stays.
     */
    public static void resetCachedDeviceId() {
        cachedGaid = null;
    }

    public static String getSystemVersionProp() {
        return PropertyReader.getProperty(ByteStringDecoder.decode(new byte[]{}, 113), "");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Available bytes on external storage, scaled by toDisplaySize, so the unit depends on the
     * size. The long getters exist only from API 18, so older releases multiply the values from
     * the int getters.
     */
    public static long getAvailableStorageBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        // The product is computed in long on both paths because both locals are declared long.
        return toDisplaySize(blockSize * availableBlocks);
    }

    /**
     * Total external storage divided by 2^30 and truncated, so 64,000,000,000 bytes gives 59.
     */
    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return blockSize * blockCount / 1073741824L;
    }

    /**
     * Uses the same total as getTotalStorageGb but rounds it up with roundUpStorageSize into
     * nominal units of 10^9. For example, 100,000,000,000 bytes passes 128 to the decoded format.
     */
    public static String getTotalStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        long totalBytes = blockSize * blockCount;
        return String.format(StringDecoder.decode(new byte[]{}, 96), Long.valueOf(roundUpStorageSize(totalBytes)));
    }

    /**
     * Each hashed getter keeps its own cache per digest variant. The Alt, Secondary and plain
     * digests of one identifier are each computed once, independently of the others.
     */
    public static String getHashedSecondImeiE(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSecondImeiE)) {
            return cachedHashedSecondImeiE;
        }
        String secondImei = getSecondImei(context);
        if (!TextUtils.isEmpty(secondImei)) {
            String strDigestToHexAlt = HashUtils.digestToHexAlt(secondImei);
            cachedHashedSecondImeiE = strDigestToHexAlt;
            return strDigestToHexAlt;
        }
        return "";
    }

    /**
     * Returns "" when the device reported fewer than two IMEIs.
     */
    public static String getHashedSecondImei(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSecondImei)) {
            return cachedHashedSecondImei;
        }
        String secondImei = getSecondImei(context);
        if (!TextUtils.isEmpty(secondImei)) {
            String strDigestToHex = HashUtils.digestToHex(secondImei);
            cachedHashedSecondImei = strDigestToHex;
            return strDigestToHex;
        }
        return "";
    }

    /**
     * Only a non-empty ROM name is cached, so a failed lookup repeats on every call.
     */
    public static String getRomVersionCached(Context context) {
        if (!TextUtils.isEmpty(cachedRomVersion)) {
            return cachedRomVersion;
        }
        String romName = SignatureChecker.getRomName(context);
        if (!TextUtils.isEmpty(romName)) {
            cachedRomVersion = romName;
            return romName;
        }
        return "";
    }

    /**
     * getImei runs queryImeiList on first use. The hash is taken over the first IMEI after
     * sorting.
     */
    public static String getHashedIMEI(Context context) {
        if (!TextUtils.isEmpty(cachedHashedImei)) {
            return cachedHashedImei;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String strDigestToHex = HashUtils.digestToHex(imei);
            cachedHashedImei = strDigestToHex;
            return strDigestToHex;
        }
        return "";
    }

    /**
     * Reads slot 0 and, only on dual-SIM devices, slot 1, keeping only values that pass
     * isValidImei, so the list can be empty. It returns null when the handle is missing or a call
     * throws, and queryImeiList caches that null.
     */
    private static List<String> getImeiListBySlot(Context context) {
        Method method = imeiForSlotMethod;
        if (method != null) {
            try {
                ArrayList<String> arrayList = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 70));
                String str = (String) imeiForSlotMethod.invoke(telephonyManager, 0);
                if (isValidImei(str)) {
                    arrayList.add(str);
                }
                if (isDualSim()) {
                    String str2 = (String) imeiForSlotMethod.invoke(telephonyManager, 1);
                    if (isValidImei(str2)) {
                        arrayList.add(str2);
                    }
                }
                return arrayList;
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 85) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * getMeidList sets cachedMeid as a side effect. The list it returns is ignored here.
     */
    private static String getMeid(Context context) {
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        getMeidList(context);
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        return "";
    }

    public static String getHashedMeid(Context context) {
        if (!TextUtils.isEmpty(cachedHashedMeid)) {
            return cachedHashedMeid;
        }
        String meid = getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            String strDigestToHex = HashUtils.digestToHex(meid);
            cachedHashedMeid = strDigestToHex;
            return strDigestToHex;
        }
        return "";
    }

    public static String getHashedMeidE(Context context) {
        if (!TextUtils.isEmpty(cachedHashedMeidE)) {
            return cachedHashedMeidE;
        }
        String meid = getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            String strDigestToHexAlt = HashUtils.digestToHexAlt(meid);
            cachedHashedMeidE = strDigestToHexAlt;
            return strDigestToHexAlt;
        }
        return "";
    }

    /**
     * Public wrapper over readSystemProperty. It returns null when the reflective getter is
     * unavailable.
     */
    public static String getSystemProperty(String str) {
        return readSystemProperty(str);
    }

    /**
     * Orders the MEID list with the UploadRecord comparator, replaces each entry in place with
     * HashUtils.hashText, and returns List.toString, for example "[h1, h2]". Returns "" when there
     * is no list or anything throws.
     */
    public static String getSortedImeiString(Context context) {
        try {
            List<String> meidList = getMeidList(context);
            if (meidList != null) {
                Collections.sort(meidList, new UploadRecord());
                for (int i = 0; i < meidList.size(); i++) {
                    meidList.set(i, HashUtils.hashText(meidList.get(i)));
                }
                return meidList.toString();
            }
        } catch (Throwable th) {
            Logger.e(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 255), th);
        }
        return "";
    }

    /**
     * Falls back to Build.MODEL when the property read is null or empty.
     */
    public static String getSystemDeviceName() {
        try {
            String strProperty = readSystemProperty(StringDecoder.decode(new byte[]{}, 30));
            return TextUtils.isEmpty(strProperty) ? getDeviceModel() : strProperty;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 206), e);
            return "";
        }
    }

    /**
     * Checks isSpecialBuild first, then isTvDevice, and caches only those two outcomes. The
     * default decoded type is returned without caching.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isSpecialBuild()) {
            String strDecoded = ByteStringDecoder.decode(new byte[]{}, 67);
            cachedDeviceType = strDecoded;
            return strDecoded;
        }
        if (isTvDevice(context)) {
            String str = StringDecoder.decode(new byte[]{}, 152);
            cachedDeviceType = str;
            return str;
        }
        return ByteStringDecoder.decode(new byte[]{}, 33);
    }

    /**
     * A valid package signature counts as a TV outright. Otherwise the UI mode type (uiMode &
     * UI_MODE_TYPE_MASK) must equal 4, which is Configuration.UI_MODE_TYPE_TELEVISION.
     */
    private static boolean isTvDevice(Context context) {
        if (SignatureChecker.isSignatureValid(context)) {
            return true;
        }
        return (context.getResources().getConfiguration().uiMode & 15) == 4;
    }

    /**
     * Uses digestToHexSecondary over the first IMEI and caches it separately from the plain and
     * Alt hashes.
     */
    public static String getHashedPrimaryIMEId(Context context) {
        if (!TextUtils.isEmpty(cachedHashedImeiD)) {
            return cachedHashedImeiD;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String strDigestToHexSecondary = HashUtils.digestToHexSecondary(imei);
            cachedHashedImeiD = strDigestToHexSecondary;
            return strDigestToHexSecondary;
        }
        return "";
    }

    /**
     * Tries the helper list first and accepts it only if every entry passes isValidMeid. An
     * accepted list is sorted in place and its first entry becomes cachedMeid. Otherwise one value
     * is read through a TelephonyManager method whose name differs on API 26 and above, and a
     * valid value becomes a one-element list. Returns null without phone-state permission or when
     * nothing valid is found.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getMeidList(Context context) {
        if (!PermissionChecker.hasPhoneStatePermission(context)) {
            return null;
        }
        String str = null;
        Method method = meidListMethod;
        if (method != null) {
            try {
                List<String> list = (List) method.invoke(telephonyHelper, new Object[0]);
                // One invalid entry rejects the whole helper list and sends control to the
                // TelephonyManager fallback.
                if (list != null && list.size() > 0 && !hasInvalidMeid(list)) {
                    Collections.sort(list);
                    cachedMeid = list.get(0);
                    return list;
                }
            } catch (Exception e) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 201), ByteStringDecoder.decode(new byte[]{}, 240) + e.getMessage());
            }
        }
        try {
            Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 14));
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 19));
            if (cls != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    Object[] objArr = new Object[0];
                    Method method2 = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 58), new Class[0]);
                    if (method2 != null) {
                        str = (String) method2.invoke(telephonyManager, objArr);
                    }
                } else {
                    String strMethodName = StringDecoder.decode(new byte[]{}, 46);
                    Object[] objArr2 = new Object[0];
                    Method method3 = cls.getMethod(strMethodName, new Class[0]);
                    if (method3 != null) {
                        str = (String) method3.invoke(telephonyManager, objArr2);
                    }
                }
            }
            if (isValidMeid(str)) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(str);
                cachedMeid = str;
                return arrayList;
            }
        } catch (Throwable th) {
            Logger.w(ByteStringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 247) + th.getMessage());
        }
        return null;
    }

    /**
     * The Alt digest of the first IMEI, kept in its own cache.
     */
    public static String getHashedIMEIE(Context context) {
        if (!TextUtils.isEmpty(cachedHashedImeiE)) {
            return cachedHashedImeiE;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String strDigestToHexAlt = HashUtils.digestToHexAlt(imei);
            cachedHashedImeiE = strDigestToHexAlt;
            return strDigestToHexAlt;
        }
        return "";
    }

    /**
     * Reads a property through PropertyReader with "" as the default. It falls back to
     * Build.DEVICE when that value is empty, and returns "" if the read throws.
     */
    public static String getDeviceNameFromSettings() {
        try {
            String property = PropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 187), "");
            return TextUtils.isEmpty(property) ? Build.DEVICE : property;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 19), ByteStringDecoder.decode(new byte[]{}, 47), e);
            return "";
        }
    }

    /**
     * The first call with permission runs queryImeiList. Later calls return the cached first IMEI.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        queryImeiList(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        return "";
    }

    public static String getSystemPropertyOther() {
        return readSystemProperty(ByteStringDecoder.decode(new byte[]{}, 142));
    }

    /**
     * Replaces each subscriber ID in place with HashUtils.hashText and returns List.toString. A
     * null list gives "". In the dual-SIM case, blank entries for missing slots are passed to
     * hashText as well.
     */
    public static String getSimSubscriberIdString(Context context) {
        String strHashText;
        try {
            List<String> simSubscriberIds = getSimSubscriberIds(context);
            if (simSubscriberIds != null) {
                for (int i = 0; i < simSubscriberIds.size(); i++) {
                    simSubscriberIds.set(i, HashUtils.hashText(simSubscriberIds.get(i)));
                }
                strHashText = simSubscriberIds.toString();
            } else {
                strHashText = "";
            }
            return strHashText;
        } catch (Throwable th) {
            Logger.e(Logger.formatTag(StringDecoder.decode(new byte[]{}, 188)), ByteStringDecoder.decode(new byte[]{}, 143), th);
            return "";
        }
    }

    /**
     * True when a system property equals a decoded value, or when Build.DEVICE equals one of seven
     * decoded names. Otherwise false.
     */
    private static boolean isDualSim() {
        if (!ByteStringDecoder.decode(new byte[]{}, 41).equals(readSystemProperty(ByteStringDecoder.decode(new byte[]{}, 185)))) {
            String str = Build.DEVICE;
            if (!ByteStringDecoder.decode(new byte[]{}, 52).equals(str) && !StringDecoder.decode(new byte[]{}, 110).equals(str) && !ByteStringDecoder.decode(new byte[]{}, 181).equals(str) && !ByteStringDecoder.decode(new byte[]{}, 246).equals(str) && !ByteStringDecoder.decode(new byte[]{}, 197).equals(str) && !StringDecoder.decode(new byte[]{}, 97).equals(str) && !StringDecoder.decode(new byte[]{}, 173).equals(str)) {
                return false;
            }
        }
        return true;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns the PropertyReader value, with "" as the default and on exception.
     */
    public static String getSystemPropAlt() {
        try {
            return PropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 236), "");
        } catch (Exception e) {
            Logger.e(Logger.formatTag(ByteStringDecoder.decode(new byte[]{}, 229)), StringDecoder.decode(new byte[]{}, 110), e);
            return "";
        }
    }

    /**
     * First reads a public static boolean field of a class found by name. If that fails, it calls
     * a static (String, boolean) method with a key and false as the default. If both throw, the
     * result is false.
     */
    private static boolean isSpecialBuild() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 157));
            if (cls != null) {
                // An exception here, including unboxing a null field, drops to the second lookup
                // instead of returning.
                return ((Boolean) cls.getField(StringDecoder.decode(new byte[]{}, 184)).get(null)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 41) + th.getMessage());
        }
        try {
            Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{-13, -102, -17, -122, -88, -35, -87, -64, -84, -126, -60, -95, -64, -76, -63, -77, -42, -122, -25, -107, -26, -125, -15}, 158));
            if (cls2 != null) {
                return ((Boolean) cls2.getMethod(StringDecoder.decode(new byte[]{}, 186), String.class, Boolean.TYPE).invoke(null, StringDecoder.decode(new byte[]{}, 102), Boolean.FALSE)).booleanValue();
            }
        } catch (Throwable th2) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 84), ByteStringDecoder.decode(new byte[]{}, 67) + th2.getMessage());
        }
        return false;
    }

    /**
     * Caches only a non-empty serial. getSerialNumber also writes cachedSerial itself when it
     * finds one.
     */
    public static String getSerialCached(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            String str = serialNumber;
            cachedSerial = str;
            return str;
        }
        return "";
    }

    /**
     * The plain digest of the cached serial, or "" when no serial is available.
     */
    public static String getHashedSerial(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSerial)) {
            return cachedHashedSerial;
        }
        String serial = getSerialCached(context);
        if (!TextUtils.isEmpty(serial)) {
            String strDigestToHex = HashUtils.digestToHex(serial);
            cachedHashedSerial = strDigestToHex;
            return strDigestToHex;
        }
        return "";
    }

    public static String getHashedSerialE(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSerialE)) {
            return cachedHashedSerialE;
        }
        String serial = getSerialCached(context);
        if (!TextUtils.isEmpty(serial)) {
            String strDigestToHexAlt = HashUtils.digestToHexAlt(serial);
            cachedHashedSerialE = strDigestToHexAlt;
            return strDigestToHexAlt;
        }
        return "";
    }

    /**
     * Screen size bits (screenLayout & SCREENLAYOUT_SIZE_MASK) of 3 or more mean
     * Configuration.SCREENLAYOUT_SIZE_LARGE or XLARGE.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static String getSystemPropertyValue() {
        return readSystemProperty(ByteStringDecoder.decode(new byte[]{}, 243));
    }

    /**
     * Requires privileged phone permission. On dual-SIM devices it returns two entries in slot
     * order, with "" for any slot whose ID fails isValidSubscriberId. Otherwise it returns the one
     * valid ID or an empty list. A SecurityException or any other failure returns null.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> getSimSubscriberIds(Context context) {
        if (!PermissionChecker.hasPrivilegedPhonePermission(context)) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (isDualSim()) {
                Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 69));
                int sdkInt = Build.VERSION.SDK_INT;
                String subscriberId;
                String subscriberId2;
                // API 22 to 28 uses getSubscriberIdsLegacy and API 29 and later uses
                // getSubscriberIdsQ. Each returns a two-element array and is called once per index
                // here, so its lookups run twice.
                if (sdkInt >= 22) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 164));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 73));
                    Class<?> cls2 = Class.forName(ByteStringDecoder.decode(new byte[]{}, 49));
                    if (sdkInt < 29) {
                        subscriberId = getSubscriberIdsLegacy(cls, cls2, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = getSubscriberIdsLegacy(cls, cls2, telephonyManager, subscriptionManager)[1];
                    } else {
                        subscriberId = getSubscriberIdsQ(cls, cls2, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = getSubscriberIdsQ(cls, cls2, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    // Before API 22, a static slot-indexed method returns a per-slot
                    // TelephonyManager, and its getSubscriberId is read.
                    subscriberId = ((TelephonyManager) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 180), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                    subscriberId2 = ((TelephonyManager) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 109), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                }
                arrayList.add(!isValidSubscriberId(subscriberId) ? "" : subscriberId);
                arrayList.add(!isValidSubscriberId(subscriberId2) ? "" : subscriberId2);
                return arrayList;
            }
            String subscriberId3 = ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 71))).getSubscriberId();
            if (isValidSubscriberId(subscriberId3)) {
                arrayList.add(subscriberId3);
            }
            return arrayList;
        } catch (SecurityException unused) {
            Logger.w(ByteStringDecoder.decode(new byte[]{}, 172), ByteStringDecoder.decode(new byte[]{}, 124));
            return null;
        } catch (Throwable th) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 255) + th.getMessage());
            return null;
        }
    }

    /**
     * Runs its lookup at most once per process once permission is granted. It tries the helper
     * list first, then the per-slot method on API 21 and above or the legacy path before that. The
     * result is cached even if null, and imeiQueried is set. Without the permission it returns
     * null and leaves every cache unchanged.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> queryImeiList(Context context) {
        List<String> imeiList = null;
        if (PermissionChecker.hasPhoneStatePermission(context)) {
            // The early return skips the sort below. The cached list was already sorted in place
            // when it was first stored.
            if (imeiQueried) {
                return cachedImeiList;
            }
            imeiList = getImeiListFromHelper();
            if (imeiList == null || imeiList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    imeiList = getImeiListBySlot(context);
                } else {
                    imeiList = getImeiListLegacy(context);
                }
            }
            cachedImeiList = imeiList;
            imeiQueried = true;
        }
        // The sort works in place, so cachedImeiList is sorted too. For example, ["9…", "1…"]
        // becomes ["1…", "9…"], making cachedImei "1…" and cachedSecondImei "9…".
        if (imeiList != null && !imeiList.isEmpty()) {
            Collections.sort(imeiList);
            cachedImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                cachedSecondImei = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * The Secondary digest of the second IMEI, kept in its own cache.
     */
    public static String getHashedSecondImeiD(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSecondImeiD)) {
            return cachedHashedSecondImeiD;
        }
        String secondImei = getSecondImei(context);
        if (!TextUtils.isEmpty(secondImei)) {
            String strDigestToHexSecondary = HashUtils.digestToHexSecondary(secondImei);
            cachedHashedSecondImeiD = strDigestToHexSecondary;
            return strDigestToHexSecondary;
        }
        return "";
    }

    /**
     * Skipped when the handle is missing or shouldSkipImeiList returns true. The list is accepted
     * only when it is non-empty and every entry passes isValidImei. Otherwise this returns null
     * and queryImeiList falls back.
     */
    private static List<String> getImeiListFromHelper() {
        if (imeiListMethod != null && !shouldSkipImeiList()) {
            try {
                List<String> list = (List) imeiListMethod.invoke(telephonyHelper, new Object[0]);
                if (list != null && list.size() > 0 && !hasInvalidImei(list)) {
                    return list;
                }
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 141) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns true at the first entry that fails isValidImei. An empty list gives false.
     */
    private static boolean hasInvalidImei(List<String> list) {
        for (String str : list) {
            if (!isValidImei(str)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> list) {
        for (String str : list) {
            if (!isValidMeid(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For slot 0, API 21 takes the first long subscription ID and later releases take the first
     * int ID, then read the subscriber ID for it. If that ID is invalid and the helper exists,
     * both slots come from the helper's per-slot method instead. Otherwise slot 1 is read the same
     * way. Any exception returns what was filled so far, with null for the rest.
     */
    private static String[] getSubscriberIdsLegacy(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            // API 21 returns subscription IDs as long[] and later releases as int[], so two
            // different method signatures are needed.
            if (Build.VERSION.SDK_INT == 21) {
                long[] jArr = (long[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 41), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 160), Long.TYPE).invoke(telephonyManager, Long.valueOf(jArr[0]));
            } else {
                int[] iArr = (int[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 130), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 39), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr[0]));
            }
            if (!isValidSubscriberId(strArr[0])) {
                // The helper path fills both slots and returns at once, so slot 1 is not read
                // through SubscriptionManager.
                Method method = subscriberIdForSlotMethod;
                if (method != null && telephonyHelper != null) {
                    strArr[0] = (String) method.invoke(telephonyHelper, 0);
                    strArr[1] = (String) subscriberIdForSlotMethod.invoke(telephonyHelper, 1);
                    return strArr;
                }
            }
            if (Build.VERSION.SDK_INT == 21) {
                long[] jArr2 = (long[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 98), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 215), Long.TYPE).invoke(telephonyManager, Long.valueOf(jArr2[0]));
            } else {
                int[] iArr2 = (int[]) cls2.getMethod(StringDecoder.decode(new byte[]{}, 202), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 20), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr2[0]));
            }
        } catch (Exception e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 176) + e);
        }
        return strArr;
    }

    /**
     * Before API 21 it gets one TelephonyManager from a static no-arg method on single-SIM
     * devices, or two from a static slot-indexed method on dual-SIM devices. Only getDeviceId
     * values that pass isValidImei are kept, so the list can be empty. Any Throwable gives null.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getImeiListLegacy(Context context) {
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 86));
            if (!isDualSim()) {
                String deviceId = ((TelephonyManager) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 59), new Class[0]).invoke(null, new Object[0])).getDeviceId();
                if (isValidImei(deviceId)) {
                    arrayList.add(deviceId);
                }
                return arrayList;
            }
            String deviceId = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 117), Integer.TYPE).invoke(null, 0)).getDeviceId();
            String deviceId2 = ((TelephonyManager) cls.getMethod(StringDecoder.decode(new byte[]{}, 242), Integer.TYPE).invoke(null, 1)).getDeviceId();
            if (isValidImei(deviceId)) {
                arrayList.add(deviceId);
            }
            if (isValidImei(deviceId2)) {
                arrayList.add(deviceId2);
            }
            return arrayList;
        } catch (Throwable th) {
            Logger.w(ByteStringDecoder.decode(new byte[]{}, 249), ByteStringDecoder.decode(new byte[]{}, 72) + th.getMessage());
            return null;
        }
    }

    /**
     * Each slot is read in its own try block, so a failure on slot 0 still lets slot 1 be read. A
     * missing or failing slot stays null in the array, including one whose ID array is empty.
     */
    private static String[] getSubscriberIdsQ(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            int[] iArr = (int[]) cls2.getMethod(StringDecoder.decode(new byte[]{}, 241), Integer.TYPE).invoke(subscriptionManager, 0);
            if (iArr != null) {
                strArr[0] = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 249), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr[0]));
            }
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 77) + e);
        }
        try {
            int[] iArr2 = (int[]) cls2.getMethod(StringDecoder.decode(new byte[]{}, 67), Integer.TYPE).invoke(subscriptionManager, 1);
            if (iArr2 != null) {
                strArr[1] = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 132), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(iArr2[0]));
            }
        } catch (Exception e2) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 104), ByteStringDecoder.decode(new byte[]{}, 117) + e2);
        }
        return strArr;
    }
}
