/*
 * Decrypts a bundled asset whose name is derived from a device identifier, writes the config zip
 * inside it to the app's files directory, and reads config text from that zip or from plain asset
 * files. getAssetName feeds every other entry point, and decrypt, padKey16 and bytesToInt support
 * extractAssetFile. readConfig extracts first unless the shared static flag extracted is true,
 * then falls back to plain assets. loadByMode picks a source once, caches the choice in the static
 * loadMode, and reuses it on later calls.
 */
package app.assets.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.util.text.codec.AltStringDecoder;
import app.core.util.text.codec.StringDecoder;

/**
 * 从加密资产中解出配置 zip，并读取其中或资产目录中的配置文本
 */
public class EncryptedAssetLoader {
    /**
     * Checked by readConfig to skip extraction; while false, every readConfig call decrypts and
     * rewrites the file again.
     */
    public static  boolean extracted;
    /**
     * 0 means undecided; loadByMode sets it to 1, 2 or 3 on its first call and keeps that value
     * for the process.
     */
    public static  int loadMode;
    static { ByteBuffer.allocate(Long.SIZE/Byte.SIZE); }

    // 由标识首位与末三位数字之和确定长度（限制在 5~32），截取其摘要作为资产名
    public static String getAssetName(Context context) {
        String resolvePrimaryId = IdResolver.resolvePrimaryId(context);
        // The identifier must be at least three characters long, and its first and last three
        // characters must be decimal digits, or substring or Integer.valueOf throws.
        String str = resolvePrimaryId.substring(0, 1);
        String substring = resolvePrimaryId.substring(resolvePrimaryId.length() - 3, resolvePrimaryId.length());
        int valueOf = Integer.valueOf(str);
        Integer.valueOf(substring).intValue();
        for (int i = 0; i < substring.length(); i++) {
            // Example: for an identifier starting with 7 and ending in 129, the length is 7+1+2+9
            // = 19.
            valueOf += Integer.valueOf(substring.substring(i, i + 1));
        }
        // The sum ranges from 0 to 36, so clamping gives a digest prefix of 5 to 32 characters.
        if (valueOf < 5) {
            valueOf = 5;
        } else if (valueOf > 32) {
            valueOf = 32;
        }
        return DigestUtils.digestString(resolvePrimaryId).substring(0, valueOf);
    }

    // 解密资产后，按末尾 4 字节记录的长度去掉尾部数据，其余写入私有目录；返回解密后的完整字节，失败返回 null
    public static byte[] extractAssetFile(Context context) {
        String assetName = getAssetName(context);
        if (TextUtils.isEmpty(assetName)) {
            AppLog.debug(AltStringDecoder.decode(new byte[]{}, 214), AltStringDecoder.decode(new byte[]{}, 153));
        }
        try {
            InputStream open = context.getAssets().open(assetName);
            // The buffer is sized by available() and filled by a single read, so the whole asset
            // is assumed to arrive in one call.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            byte[] decryptIfPresent = decryptIfPresent(bArr, AltStringDecoder.decode(new byte[]{}, 213));

            // If decryption failed, decryptIfPresent is null and this access throws; the catch
            // below turns that into a null return.
            byte[] bArr2 = new byte[4];
            for (int i = 0; i < 4; i++) {
                bArr2[i] = decryptIfPresent[(decryptIfPresent.length - 4) + i];
            }
            int bytesToInt = bytesToInt(bArr2);

            // The last four bytes hold a big-endian length N of trailing data. Example: 1000
            // decrypted bytes with N = 96 leave 1000-4-96 = 900 bytes to write.
            byte[] bArr3 = new byte[(decryptIfPresent.length - 4) - bytesToInt];
            for (int i2 = 0; i2 < bArr3.length; i2++) {
                bArr3[i2] = decryptIfPresent[i2];
            }
            String str = context.getFilesDir().getAbsolutePath() + assetName;
            File file = new File(str);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening with append false replaces any earlier copy of the file.
            FileOutputStream fileOutputStream = new FileOutputStream(str, false);
            fileOutputStream.write(bArr3, 0, bArr3.length);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Callers get the full decrypted bytes, trailer included, not the trimmed zip.
            return decryptIfPresent;
        } catch (Exception e) {
        }
        // Any failure (missing asset, bad decrypt, I/O) is swallowed and reported only as null.
        return null;
    }

    // 读取已落盘的配置 zip，保留条目名包含过滤串的文件，把每个条目拼成字符串返回
    public static List<String> readZipEntries(Context context, String filterPrefix) {
        String assetName = getAssetName(context);
        String str = context.getFilesDir().getAbsolutePath() + assetName;
        AppLog.debug(StringDecoder.decode(new byte[]{}, 145),(StringDecoder.decode(new byte[]{}, 136) + assetName + AltStringDecoder.decode(new byte[]{}, 3)) + str);
        ArrayList arrayList = new ArrayList();
        try {
            ZipFile zipFile = new ZipFile(str);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                if (!nextElement.isDirectory()) {
                    // contains, not startsWith: loadByMode passes "dir/", which matches that
                    // folder at any depth in the entry name.
                    if (nextElement.getName().contains(filterPrefix)) {
                        Scanner scanner = new Scanner(zipFile.getInputStream(nextElement));
                        StringBuilder sb = new StringBuilder();
                        while (scanner.hasNextLine()) {
                            // nextLine drops line terminators, so an entry's lines are joined with
                            // no separator.
                            sb.append(scanner.nextLine());
                        }
                        scanner.close();
                        // Entries that yield no text are left out of the list.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            arrayList.add(sb.toString());
                        }
                    }
                }
            }
            zipFile.close();
            AppLog.debug(AltStringDecoder.decode(new byte[]{}, 105),(StringDecoder.decode(new byte[]{}, 246)) + arrayList);
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure, unlike listAssetFiles, which returns an empty list.
            return null;
        }
    }

    // 列出某资产目录下的全部文件，并按“目录/文件名”拼接后逐个读出文本
    public static List<String> listAssetFiles(Context context, String directory) {
        ArrayList arrayList = new ArrayList();
        try {
            // list gives bare names, so each name is joined back onto the directory before
            // reading.
            String[] list = context.getAssets().list(directory);
            if (list != null) {
                if (list.length > 0) {
                    for (String str : list) {
                        String readAssetText = AssetReader.readAssetText(directory + File.separator + str, context);
                        if (!TextUtils.isEmpty(readAssetText)) {
                            arrayList.add(readAssetText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug(AltStringDecoder.decode(new byte[]{}, 161),(StringDecoder.decode(new byte[]{}, 83) + directory + AltStringDecoder.decode(new byte[]{}, 128)) + arrayList);
        // Never null: errors only cut the list short.
        return arrayList;
    }

    // 先在落盘的 zip 条目中查找文件，找不到内容或出错时改读同名资产文件，返回完整文本
    public static synchronized String readConfig(Context context, String fileName) {
        String assetName = getAssetName(context);
        String str = assetName;
        if (TextUtils.isEmpty(str)) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 79),(StringDecoder.decode(new byte[]{}, 2)));
        }
        String replaceAll = fileName.replaceAll(StringDecoder.decode(new byte[]{}, 204), AltStringDecoder.decode(new byte[]{}, 177));
        String decode = (AltStringDecoder.decode(new byte[]{}, 159) + fileName) + StringDecoder.decode(new byte[]{}, 114) + replaceAll;
        AppLog.debug(StringDecoder.decode(new byte[]{}, 225), decode);
        // Extraction runs before opening the zip so that the file exists on the first read.
        if (!extracted) {
            extractAssetFile(context);
        }
        String str2 = fileName;
        StringBuilder sb = new StringBuilder();
        try {
            String str3 = context.getFilesDir().getAbsolutePath() + str;
            ZipFile zipFile = new ZipFile(str3);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                // Matches either the given name or its rewritten form; if several entries match,
                // their texts are appended in order and str2 keeps the last matched name.
                if (nextElement.getName().equals(str2) || nextElement.getName().equals(replaceAll)) {
                    str2 = nextElement.getName();
                    Scanner scanner = new Scanner(zipFile.getInputStream(nextElement));
                    while (scanner.hasNextLine()) {
                        sb.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
            zipFile.close();
            // Empty zip content falls back to the plain asset, using the matched entry name if
            // there was one.
            return !TextUtils.isEmpty(sb.toString()) ? sb.toString() : readPlainAsset(context.getAssets(), str2);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable zip also falls back to the plain asset.
            return readPlainAsset(context.getAssets(), str2);
        }
    }

    // 按行读出资产文件全文，读取失败返回空串
    private static String readPlainAsset(AssetManager assets, String fileName) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            // Lines are appended with no separators, the same as the zip path.
            while (reader.ready()) {
                sb.append(reader.readLine());
            }
            // result is set only after the loop, so an IOException partway through yields "", not
            // partial text.
            result = sb.toString();
            reader.close();
        } catch (IOException e) {
        }
        return result;
    }

    // 将任意长度密钥规整为 16 字节（不足以 '0' 填充、超出直接截断）
    public static byte[] padKey16(String key) {
        try {
            // getBytes uses the platform default charset, so the count of bytes can differ from
            // the count of characters.
            byte[] bytes = key.getBytes();
            byte[] bArr = new byte[16];
            for (int i = 0; i < 16; i++) {
                if (bytes.length > i) {
                    bArr[i] = bytes[i];
                } else {
                    // Example: key "abc" becomes a, b, c followed by thirteen '0' bytes; a 20-byte
                    // key keeps only its first 16 bytes.
                    bArr[i] = '0';
                }
            }
            return bArr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 解密；补齐后的 key 同时用作密钥与 IV，失败返回 null
    public static byte[] decrypt(byte[] src, String key) {
        try {
            byte[] padKey16 = padKey16(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKey16, AltStringDecoder.decode(new byte[]{}, 210));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 79));
            // Mode 2 is Cipher.DECRYPT_MODE, and the same 16 bytes act as key and IV.
            instance.init(2, secretKeySpec, new IvParameterSpec(padKey16));
            return instance.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // 字节不为 null 时返回解密结果（解密失败为 null），否则原样返回
    public static byte[] decryptIfPresent(byte[] encrypted, String pwd) {
        // A null input is returned as null without calling decrypt.
        if (encrypted != null) {
            byte[] decrypted = decrypt(encrypted, pwd);
            if (decrypted != null) {
                String str = new String(decrypted);
            }
            return decrypted;
        }
        return encrypted;
    }

    // 首次调用时判定加载模式并缓存：2 读落盘的 zip，1 读映射后的资产目录，3 直接读资产目录
    public static List<String> loadByMode(Context context, String dataPath) {
        String assetName = getAssetName(context);
        AppLog.debug(AltStringDecoder.decode(new byte[]{}, 68), (AltStringDecoder.decode(new byte[]{}, 185) + loadMode + StringDecoder.decode(new byte[]{}, 220) + assetName + StringDecoder.decode(new byte[]{}, 17)) + dataPath);
        if (loadMode == 0) {
            try {
                // The existence of the encrypted asset alone selects zip mode; the stream opened
                // here is not read.
                context.getAssets().open(assetName);
                loadMode = 2;
            } catch (Exception e) {
                AppLog.debug(AltStringDecoder.decode(new byte[]{}, 175), (StringDecoder.decode(new byte[]{}, 124)) + ConfigStore.getInstance(context).lookupValue(dataPath));
                // If ConfigStore maps dataPath to a different value, the mapped directory is read
                // (1); otherwise dataPath is read as is (3).
                loadMode = !TextUtils.equals(dataPath, ConfigStore.getInstance(context).lookupValue(dataPath)) ? 1 : 3;
            }
        }
        if (loadMode == 2) {
            // Example: dataPath "rules" filters for entries whose names contain "rules/".
            return readZipEntries(context, dataPath + File.separator);
        }
        if (loadMode == 1) {
            return listAssetFiles(context, ConfigStore.getInstance(context).lookupValue(dataPath));
        }
        // null is reachable only if loadMode was set outside this method to something other than 0
        // to 3.
        return loadMode == 3 ? listAssetFiles(context, dataPath) : null;
    }

    // 大端把 4 个字节按位权合成 int
    public static int bytesToInt(byte[] bytes) {
        int bytesToInt = 0;
        for (int i = 0; i < 4; i++) {
            // & 255 stops sign extension; example {0,0,1,2} gives 1<<8 + 2 = 258.
            bytesToInt += (bytes[i] & 255) << ((3 - i) * 8);
        }
        return bytesToInt;
    }
}
