/*
 * Validates a 15- or 18-character identity number and reports the outcome as a string. checkIdCard
 * drives the whole check: it builds a 17-character body, tests it with isNumeric, checks the birth
 * date inside it through isValidDate and then against calendar limits and value ranges, and looks
 * up its two-character prefix in the table from getAreaCodes. For 18-character input it also
 * compares a weighted-sum check character with the last character. Every literal, pattern and
 * message comes from a decoder call, and the methods share no state.
 */
package app.network.api;

import app.common.strings.codec.decode.ByteStringDecoder;
import app.common.strings.codec.decode.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    // Lookup table keyed by the first two characters of an ID number
    public static Hashtable getAreaCodes() {
        // A new Hashtable is built on every call, so each validation pays for filling every entry,
        // and a caller can change the returned table without affecting later calls.
        Hashtable hashtable = new Hashtable();
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 253),StringDecoder.decode(new byte[]{}, 95));
        hashtable.put(StringDecoder.decode(new byte[]{}, 23),StringDecoder.decode(new byte[]{}, 213));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 151),ByteStringDecoder.decode(new byte[]{}, 224));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 211),StringDecoder.decode(new byte[]{}, 159));
        hashtable.put(StringDecoder.decode(new byte[]{}, 254),ByteStringDecoder.decode(new byte[]{}, 230));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 201),StringDecoder.decode(new byte[]{}, 236));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 10),StringDecoder.decode(new byte[]{}, 219));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 145),ByteStringDecoder.decode(new byte[]{}, 95));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 118),ByteStringDecoder.decode(new byte[]{}, 115));
        hashtable.put(StringDecoder.decode(new byte[]{}, 6),StringDecoder.decode(new byte[]{}, 204));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 122),StringDecoder.decode(new byte[]{}, 185));

        hashtable.put(StringDecoder.decode(new byte[]{}, 178),StringDecoder.decode(new byte[]{}, 76));
        hashtable.put(StringDecoder.decode(new byte[]{}, 19),ByteStringDecoder.decode(new byte[]{}, 149));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 78),StringDecoder.decode(new byte[]{}, 101));
        hashtable.put(StringDecoder.decode(new byte[]{}, 88),ByteStringDecoder.decode(new byte[]{}, 196));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 137),ByteStringDecoder.decode(new byte[]{}, 214));
        hashtable.put(StringDecoder.decode(new byte[]{}, 24),ByteStringDecoder.decode(new byte[]{}, 178));
        // Hashtable.put replaces the value of a key that is already present, so when two entries
        // here decode to an equal key, only the later value remains.
        hashtable.put(StringDecoder.decode(new byte[]{}, 23),StringDecoder.decode(new byte[]{}, 215));
        hashtable.put(StringDecoder.decode(new byte[]{}, 176),ByteStringDecoder.decode(new byte[]{}, 7));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 168),ByteStringDecoder.decode(new byte[]{}, 249));
        hashtable.put(StringDecoder.decode(new byte[]{}, 225),StringDecoder.decode(new byte[]{}, 83));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 138),StringDecoder.decode(new byte[]{}, 24));
        hashtable.put(StringDecoder.decode(new byte[]{}, 157),StringDecoder.decode(new byte[]{}, 163));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 156),StringDecoder.decode(new byte[]{}, 205));
        hashtable.put(StringDecoder.decode(new byte[]{}, 52),StringDecoder.decode(new byte[]{}, 32));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 155),ByteStringDecoder.decode(new byte[]{}, 203));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 229),ByteStringDecoder.decode(new byte[]{}, 169));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 26),ByteStringDecoder.decode(new byte[]{}, 169));
        hashtable.put(StringDecoder.decode(new byte[]{}, 79),ByteStringDecoder.decode(new byte[]{}, 78));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 59),StringDecoder.decode(new byte[]{}, 160));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 131),ByteStringDecoder.decode(new byte[]{}, 45));
        hashtable.put(StringDecoder.decode(new byte[]{}, 150),StringDecoder.decode(new byte[]{}, 126));
        hashtable.put(StringDecoder.decode(new byte[]{}, 61),ByteStringDecoder.decode(new byte[]{}, 246));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 56),StringDecoder.decode(new byte[]{}, 232));
        hashtable.put(ByteStringDecoder.decode(new byte[]{}, 150),ByteStringDecoder.decode(new byte[]{}, 95));
        return hashtable;
    }

    /**
     * Returns true only if the whole string matches the decoded pattern, because matches() must
     * cover the input from start to end; the pattern is compiled again on each call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 50));
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Runs its checks in a fixed order, and the first one that fails picks the returned message;
     * only input that passes every check reaches the final return.
     */
    public static String checkIdCard(String str) {
        // ValCodeArr holds eleven check characters, indexed by the weighted sum mod 11; the
        // seventeen weights in Wi pair by position with the seventeen body characters.
        String[] ValCodeArr = {StringDecoder.decode(new byte[]{}, 127),ByteStringDecoder.decode(new byte[]{}, 71),ByteStringDecoder.decode(new byte[]{}, 17),StringDecoder.decode(new byte[]{}, 223),ByteStringDecoder.decode(new byte[]{}, 29),StringDecoder.decode(new byte[]{}, 7),StringDecoder.decode(new byte[]{}, 130),ByteStringDecoder.decode(new byte[]{}, 148),ByteStringDecoder.decode(new byte[]{}, 163),ByteStringDecoder.decode(new byte[]{}, 226),StringDecoder.decode(new byte[]{}, 194)};
        String[] Wi = {StringDecoder.decode(new byte[]{}, 183),StringDecoder.decode(new byte[]{}, 242),ByteStringDecoder.decode(new byte[]{}, 21),ByteStringDecoder.decode(new byte[]{}, 47),StringDecoder.decode(new byte[]{}, 180),StringDecoder.decode(new byte[]{}, 163),StringDecoder.decode(new byte[]{}, 116),ByteStringDecoder.decode(new byte[]{}, 61),ByteStringDecoder.decode(new byte[]{}, 112),ByteStringDecoder.decode(new byte[]{}, 20),ByteStringDecoder.decode(new byte[]{}, 58),ByteStringDecoder.decode(new byte[]{}, 139),ByteStringDecoder.decode(new byte[]{}, 230),StringDecoder.decode(new byte[]{}, 95),StringDecoder.decode(new byte[]{}, 107),StringDecoder.decode(new byte[]{}, 170),StringDecoder.decode(new byte[]{}, 202)};
        // A null input throws at str.length() inside this block, so it ends in the catch and
        // yields the catch-all message instead of propagating.
        try {
            if (str.length() != 15 && str.length() != 18)
                return ByteStringDecoder.decode(new byte[]{}, 39);
            // Ai becomes the body that later steps index: positions 6 to 13 hold the birth date,
            // and positions 0 to 16 feed the checksum.
            String Ai = "";
            if (str.length() == 18) {
                Ai = str.substring(0, 17);
            } else if (str.length() == 15) {
                // A 15-character input has no check character, so it is used whole, with a decoded
                // piece inserted between its 6-character prefix and its 9-character remainder.
                Ai = str.substring(0, 6) + ByteStringDecoder.decode(new byte[]{}, 230) + str.substring(6, 15);
            }
            if (isNumeric(Ai) == false) {
                return ByteStringDecoder.decode(new byte[]{}, 240);
            }
            // For example, a body whose characters 6 to 13 are 19900101 gives strYear 1990,
            // strMonth 01 and strDay 01.
            String strYear = Ai.substring(6, 10);
            String strMonth = Ai.substring(10, 12);
            String strDay = Ai.substring(12, 14);
            String strPro = Ai.substring(0, 2);
            if (isValidDate(strYear +ByteStringDecoder.decode(new byte[]{},218) + strMonth + ByteStringDecoder.decode(new byte[]{},84) + strDay) == false) {
                return ByteStringDecoder.decode(new byte[]{}, 34);
            }
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 43));
            // Rejects a year more than 150 below the current one, and any date whose parsed time
            // lies after now, which makes the difference negative. If the format cannot parse the
            // joined string, s.parse throws and the catch returns its message.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150 || (gc.getTime().getTime() - s.parse(strYear +ByteStringDecoder.decode(new byte[]{},151) + strMonth +ByteStringDecoder.decode(new byte[]{},13) + strDay).getTime()) < 0) {
                return ByteStringDecoder.decode(new byte[]{}, 83);
            }
            // Day is checked only against 1 to 31, never against the length of the month, so at
            // this step a day of 31 passes with any month.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return StringDecoder.decode(new byte[]{}, 17);
            }
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return StringDecoder.decode(new byte[]{}, 38);
            }
            // The table is rebuilt for this single lookup; a prefix that is not among its keys
            // returns this message.
            if (getAreaCodes().get(strPro) == null) {
                return ByteStringDecoder.decode(new byte[]{}, 22);
            }
            // Weighted sum of the first 17 digits selects the check character
            int TotalmulAiWi = 0;
            // Each body character is parsed as a single digit and multiplied by the weight at the
            // same index. A non-digit character or weight throws NumberFormatException, which the
            // catch turns into the catch-all message.
            for (int i = 0; i < 17; i++) {
                TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            // With a non-negative sum, the remainder lies between 0 and 10, which fits the eleven
            // entries of ValCodeArr; for example, a sum of 123 gives 123 % 11 = 2 and picks
            // ValCodeArr[2].
            int modValue = TotalmulAiWi % 11;
            String strVerifyCode = ValCodeArr[modValue];
            Ai = Ai + strVerifyCode;
            // Only 18-character input is compared with the rebuilt string, so a 15-character input
            // that passed the earlier checks reaches the success return without a checksum test.
            if (str.length() == 18) {
                if (Ai.equals(str) == false) {
                    return StringDecoder.decode(new byte[]{}, 10);
                }
            }
        } catch (Exception e) {
            // Any exception, from a parse failure to a bad index, is printed and reported with the
            // same message expression as the invalid-date branch.
            e.printStackTrace();
            return ByteStringDecoder.decode(new byte[]{}, 34);
        }
        return ByteStringDecoder.decode(new byte[]{}, 151);
    }

    /**
     * Like isNumeric, it requires a full match of a decoded pattern and compiles that pattern on
     * every call; checkIdCard passes year, month and day joined by decoded separators.
     */
    public static boolean isValidDate(String str) {
        Pattern pattern = Pattern.compile(ByteStringDecoder.decode(new byte[]{}, 106));
        Matcher isDate = pattern.matcher(str);
        if (isDate.matches()) {
            return true;
        }
        return false;
    }
}
