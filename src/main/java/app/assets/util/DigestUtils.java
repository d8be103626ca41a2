/*
 * Digests a string and renders the digest as text, either through a sixteen-entry symbol table
 * indexed by each half of a byte or as two lowercase hex characters per byte. digestString passes
 * the digest to bytesToSymbols, which calls byteToSymbols for each byte; digestHex formats the
 * bytes itself.
 */
package app.assets.util;

import java.security.MessageDigest;

import app.util.codec.string.decode.AltStringDecoder;
import app.util.codec.string.decode.StringDecoder;

// 摘要处理类
public final class DigestUtils {

	/*
	 * 按半字节（0-15）查表的字符
	 */
	public static final String[] NIBBLE_SYMBOLS = { StringDecoder.decode(new byte[]{}, 143), AltStringDecoder.decode(new byte[]{}, 143),
			StringDecoder.decode(new byte[]{}, 119),
			AltStringDecoder.decode(new byte[]{}, 100),
			AltStringDecoder.decode(new byte[]{}, 142),
			StringDecoder.decode(new byte[]{}, 74),
			AltStringDecoder.decode(new byte[]{}, 7),
			StringDecoder.decode(new byte[]{}, 27),
			AltStringDecoder.decode(new byte[]{}, 19),
			AltStringDecoder.decode(new byte[]{}, 255),
			StringDecoder.decode(new byte[]{}, 164),
			StringDecoder.decode(new byte[]{}, 117),
			AltStringDecoder.decode(new byte[]{}, 26),
			StringDecoder.decode(new byte[]{}, 140),
			AltStringDecoder.decode(new byte[]{}, 129),
			StringDecoder.decode(new byte[]{}, 170) };

	// 生成摘要并逐字节查表转换；摘要失败时返回输入的副本
	public static String digestString(String pwd) {
		String strDes = null;
		try {
			// The copy is assigned before digesting, so any later failure returns this copy; a
			// null pwd throws here and the method returns null.
			strDes = new String(pwd);
			MessageDigest digest = MessageDigest.getInstance(AltStringDecoder.decode(new byte[]{}, 150));
			strDes = bytesToSymbols(digest.digest(strDes.getBytes()));
		} catch (Exception e) {
		}
		return strDes;
	}

	public static String digestHex(String pwd){
		// Stays empty if any step throws, including a null pwd.
		String mdString = "";
		// 获得摘要算法的 MessageDigest 对象
		try {
			byte[] encodedAlgorithm = new byte[]{100, 84, 69, 69, 10};
			MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode(encodedAlgorithm, 56));
			// 使用指定的字节更新摘要
			mdInst.update(pwd.getBytes());
			// 获得摘要
			byte[] md = mdInst.digest();

			// 把摘要转换成十六进制的字符串形式
			StringBuilder builder = new StringBuilder();
			// Example: byte 10 becomes ffffff0a and then 0a, and byte -1 becomes ffffffff and then
			// ff.
			for (byte b : md) {
				// 高位补 1 成 8 位十六进制后取末两位，使每个字节固定为两个字符
				builder.append(Integer.toHexString(b & 0xff | 0xffffff00).substring(6));
			}
			mdString = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mdString;
	}
	
	// 逐字节查表转换
	public static String bytesToSymbols(byte[] b) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {
			sb.append(byteToSymbols(b[i]));
		}
		return sb.toString();
	}

	// 按高、低半字节查表
	public static String byteToSymbols(byte b) {
		int n = b;
		// Maps the signed byte to 0..255, so both nibble indices stay within the 16 entries; -1
		// becomes 255, giving d1 15 and d2 15.
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return NIBBLE_SYMBOLS[d1] + NIBBLE_SYMBOLS[d2];
	}
}
