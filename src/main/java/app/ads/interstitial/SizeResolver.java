/*
 * Maps short string keys to int codes, yes/no answers and pixel sizes through static methods that
 * share no state and need no call order. Each method narrows the input with a switch on
 * String.hashCode, confirms the match with equals against a decoded constant, and then either
 * returns early or records an index. A second switch folds those indexes into a few outcomes. The
 * code methods pass the chosen string to SizeConverter.parseValue, the dimension methods scale a
 * dp constant through BitmapOptions.dpToPx, the screen methods defer to DeviceInfo, and
 * computeBoundedSize does its own arithmetic on the width and height it receives.
 */
package app.ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import app.device.DeviceInfo;
import app.net.url.BitmapOptions;
import lib.strings.util.text.codec.ByteStringDecoder;
import lib.strings.util.text.codec.StringDecoder;

/**
 * Stateless helper that converts string mode values
 * into numeric codes and resolves pixel dimensions.
 *
 * Each lookup switches on the hash code first and only then
 * compares against the decoded key.
 */
public class SizeResolver {

    /**
     * Returns false for null or empty input and for any of the six recognised keys, and true for
     * every other string. That includes a string whose hash equals one of the cases but whose text
     * fails the equals check, because the break after a failed check falls through to the final
     * return.
     */
    public static boolean isSupportedFormat(String mode) {
        if (TextUtils.isEmpty(mode)) return false;
        switch (mode.hashCode()) {
            case -158236773:
                // A hash match alone does not prove equality, since distinct strings can share a
                // hash code. The equals check is what keeps such a string from being answered
                // false; dropping it would reject unrelated input that happens to collide.
                if (mode.equals(StringDecoder.decode(new byte[]{}, 240))) return false;
                break;
            case -158236772:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 90))) return false;
                break;
            case -158236771:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 212))) return false;
                break;
            case 543108269:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 156))) return false;
                break;
            case 543108270:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 250))) return false;
                break;
            case 543108271:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 77))) return false;
                break;
            default:
                break;
        }
        // Only reached by non-empty input that matched none of the keys.
        return true;
    }

    /**
     * Produces an int by picking one of four decoded strings and parsing it with
     * SizeConverter.parseValue. Null or empty input parses its own string, and the six recognised
     * keys collapse onto fewer results in the second switch.
     */
    public static int toFormatCode(String format) {
        if (TextUtils.isEmpty(format)) {
            return SizeConverter.parseValue(ByteStringDecoder.decode(new byte[]{}, 43));
        }
        // -1 stands for no match and is never a case label below, so unmatched input always
        // reaches the default branch of the second switch.
        int index = -1;
        switch (format.hashCode()) {
            case -158236773:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 16))) index = 0;
                break;
            case -158236772:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 230))) index = 1;
                break;
            case -158236771:
                if (format.equals(StringDecoder.decode(new byte[]{}, 134))) index = 2;
                break;
            case 543108269:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 115))) index = 3;
                break;
            case 543108270:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 62))) index = 4;
                break;
            case 543108271:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 117))) index = 5;
                break;
            default:
                break;
        }
        String mode;
        // Indexes 0 and 1 share a string and index 2 has its own. Indexes 3 to 5 have no branch,
        // so those three keys parse the same string as an unrecognised format. To give one of them
        // its own code, it needs a new case here, not just a new hash case above.
        switch (index) {
            case 0:
            case 1:
                mode = StringDecoder.decode(new byte[]{}, 84);
                break;
            case 2:
                mode = ByteStringDecoder.decode(new byte[]{}, 190);
                break;
            default:
                mode = StringDecoder.decode(new byte[]{}, 243);
                break;
        }
        // Whatever parseValue does with the chosen string, including any failure, reaches the
        // caller unchanged; this method adds no handling of its own.
        return SizeConverter.parseValue(mode);
    }

    /**
     * Uses the same pattern over sixteen keys in two runs of consecutive hash codes. Null, empty
     * and recognised input give false, and any other string gives true, so an empty value is never
     * reported as non-standard.
     */
    public static boolean isNotStandardSize(String sizeType) {
        if (TextUtils.isEmpty(sizeType)) return false;
        switch (sizeType.hashCode()) {
            case -791633793:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 142))) return false;
                break;
            case -791633792:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 190))) return false;
                break;
            case -791633791:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 36))) return false;
                break;
            case -791633790:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 182))) return false;
                break;
            case -791633789:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 162))) return false;
                break;
            case -791633788:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 84))) return false;
                break;
            case -791633787:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 214))) return false;
                break;
            case -791633786:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 150))) return false;
                break;
            case 1733928081:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 58))) return false;
                break;
            case 1733928082:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 59))) return false;
                break;
            case 1733928083:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 244))) return false;
                break;
            case 1733928084:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 216))) return false;
                break;
            case 1733928085:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 237))) return false;
                break;
            case 1733928086:
                if (sizeType.equals(ByteStringDecoder.decode(new byte[]{}, 40))) return false;
                break;
            case 1733928087:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 222))) return false;
                break;
            case 1733928088:
                if (sizeType.equals(StringDecoder.decode(new byte[]{}, 157))) return false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Uses the same pattern over five keys: null, empty or recognised input gives false, and
     * anything else gives true.
     */
    public static boolean isNotKnownType(String type) {
        if (TextUtils.isEmpty(type)) return false;
        switch (type.hashCode()) {
            case -336959851:
                if (type.equals(StringDecoder.decode(new byte[]{}, 46))) return false;
                break;
            case -336959850:
                if (type.equals(StringDecoder.decode(new byte[]{}, 4))) return false;
                break;
            case -336959849:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 101))) return false;
                break;
            case -336959848:
                if (type.equals(StringDecoder.decode(new byte[]{}, 184))) return false;
                break;
            case -336959847:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 137))) return false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Matches sixteen keys to indexes 0 to 15, but only indexes 0 to 7 have their own branches,
     * paired two to a decoded string. Indexes 8 to 15 fall into the default together with
     * unmatched input. For example, a key that lands on index 12 parses the same string as an
     * unknown key. Null or empty input parses a separate string before any matching.
     */
    public static int parseSizeValue(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return SizeConverter.parseValue(ByteStringDecoder.decode(new byte[]{}, 220));
        }
        int index = -1;
        // The index given to each hash case does not follow the order of the cases. When a key is
        // added, the index it is given, not its place in this switch, decides which branch of the
        // second switch it reaches.
        switch (raw.hashCode()) {
            case -791633793:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 0))) index = 10;
                break;
            case -791633792:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 1))) index = 11;
                break;
            case -791633791:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 132))) index = 14;
                break;
            case -791633790:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 7))) index = 15;
                break;
            case -791633789:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 23))) index = 1;
                break;
            case -791633788:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 180))) index = 3;
                break;
            case -791633787:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 227))) index = 5;
                break;
            case -791633786:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 0))) index = 7;
                break;
            case 1733928081:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 16))) index = 8;
                break;
            case 1733928082:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 114))) index = 9;
                break;
            case 1733928083:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 75))) index = 12;
                break;
            case 1733928084:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 187))) index = 13;
                break;
            case 1733928085:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 157))) index = 0;
                break;
            case 1733928086:
                if (raw.equals(ByteStringDecoder.decode(new byte[]{}, 168))) index = 2;
                break;
            case 1733928087:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 219))) index = 4;
                break;
            case 1733928088:
                if (raw.equals(StringDecoder.decode(new byte[]{}, 150))) index = 6;
                break;
            default:
                break;
        }
        String value;
        // Each pair of indexes shares one decoded string, so four results cover eight keys, and
        // the default covers the rest.
        switch (index) {
            case 0:
            case 1:
                value = ByteStringDecoder.decode(new byte[]{}, 22);
                break;
            case 2:
            case 3:
                value = StringDecoder.decode(new byte[]{}, 60);
                break;
            case 4:
            case 5:
                value = ByteStringDecoder.decode(new byte[]{}, 198);
                break;
            case 6:
            case 7:
                value = StringDecoder.decode(new byte[]{}, 130);
                break;
            default:
                value = ByteStringDecoder.decode(new byte[]{}, 5);
                break;
        }
        return SizeConverter.parseValue(value);
    }

    /**
     * Returns 0 for null or empty input and for any unrecognised key. Eight keys map in pairs onto
     * 295, 190, 60 or 12 dp, and that value is converted with BitmapOptions.dpToPx and then
     * doubled.
     */
    public static int getDimensionForKey(Context ctx, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                // Only the hash codes of the second group of runs appear here, so keys that other
                // methods accept under the remaining codes give 0 from this method.
                if (key.equals(StringDecoder.decode(new byte[]{}, 105))) index = 0;
                break;
            case -791633788:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 56))) index = 1;
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 72))) index = 2;
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 243))) index = 3;
                break;
            case 1733928085:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 92))) index = 4;
                break;
            case 1733928086:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 29))) index = 5;
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 29))) index = 6;
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 99))) index = 7;
                break;
            default:
                break;
        }
        int dp;
        switch (index) {
            case 0:
            case 1:              dp = 295; break;
            case 2:
            case 3:              dp = 190; break;
            case 4:
            case 5:              dp = 60;  break;
            case 6:
            case 7:              dp = 12;  break;
            // Returning here skips the conversion, so an unknown key yields 0, the same as an
            // empty one. Callers cannot tell the two cases apart.
            default:             return 0;
        }
        // The doubling comes after the conversion. If dpToPx returned 590 for 295 dp, the method
        // would return 1180. The product exceeds int range only when dpToPx returns more than
        // Integer.MAX_VALUE / 2.
        return BitmapOptions.dpToPx(ctx, dp) * 2;
    }

    /**
     * Has the same shape as getDimensionForKey over the same eight hash codes, but it uses its own
     * decoded keys and dp values that rise with the index: pairs of keys give 10, 60, 177 or 270
     * dp. Null, empty and unrecognised keys give 0.
     */
    public static int getSecondaryDimensionForKey(Context ctx, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 33))) index = 0;
                break;
            case -791633788:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 123))) index = 1;
                break;
            case -791633787:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 19))) index = 2;
                break;
            case -791633786:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 1))) index = 3;
                break;
            case 1733928085:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 108))) index = 4;
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 222))) index = 5;
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 217))) index = 6;
                break;
            case 1733928088:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 244))) index = 7;
                break;
            default:
                break;
        }
        int dp;
        switch (index) {
            case 0:
            case 1:              dp = 10;  break;
            case 2:
            case 3:              dp = 60;  break;
            case 4:
            case 5:              dp = 177; break;
            case 6:
            case 7:              dp = 270; break;
            default:             return 0;
        }
        // As above, the converted value is doubled. If dpToPx returned 120 for 60 dp, the result
        // would be 240.
        return BitmapOptions.dpToPx(ctx, dp) * 2;
    }

    /**
     * Sixteen keys map to indexes 0 to 15. Indexes 0, 1 and 2 each get their own string, 3 to 14
     * share one, and 15 falls into the default with unmatched input. Null or empty input parses
     * yet another string before matching begins.
     */
    public static int toSizeCode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return SizeConverter.parseValue(StringDecoder.decode(new byte[]{}, 35));
        }
        int index = -1;
        switch (mode.hashCode()) {
            case -791633793:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 10))) index = 1;
                break;
            case -791633792:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 163))) index = 2;
                break;
            case -791633791:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 29))) index = 5;
                break;
            case -791633790:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 169))) index = 6;
                break;
            case -791633789:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 248))) index = 11;
                break;
            case -791633788:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 195))) index = 12;
                break;
            case -791633787:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 201))) index = 13;
                break;
            case -791633786:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 211))) index = 14;
                break;
            case 1733928081:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 198))) index = 15;
                break;
            case 1733928082:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 59))) index = 0;
                break;
            case 1733928083:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 30))) index = 3;
                break;
            case 1733928084:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 181))) index = 4;
                break;
            case 1733928085:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 130))) index = 7;
                break;
            case 1733928086:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 97))) index = 8;
                break;
            case 1733928087:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 129))) index = 9;
                break;
            case 1733928088:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 3))) index = 10;
                break;
            default:
                break;
        }
        String result;
        // Twelve consecutive indexes share one result, so a new key that only needs that common
        // code can take any index from 3 to 14 without changing this switch.
        switch (index) {
            case 0:
                result = StringDecoder.decode(new byte[]{}, 43);
                break;
            case 1:
                result = StringDecoder.decode(new byte[]{}, 23);
                break;
            case 2:
                result = ByteStringDecoder.decode(new byte[]{}, 90);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                result = StringDecoder.decode(new byte[]{}, 240);
                break;
            default:
                result = StringDecoder.decode(new byte[]{}, 226);
                break;
        }
        return SizeConverter.parseValue(result);
    }

    /**
     * Five keys share the hash codes used by isNotKnownType. Index 0 and index 3 each have their
     * own string, and 1 and 2 share one. Index 4 has no branch, so its key parses the same string
     * as unmatched input. Null or empty input parses a separate string.
     */
    public static int toAlignmentCode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return SizeConverter.parseValue(ByteStringDecoder.decode(new byte[]{}, 112));
        }
        int index = -1;
        switch (mode.hashCode()) {
            case -336959851:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 190))) index = 4;
                break;
            case -336959850:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 211))) index = 0;
                break;
            case -336959849:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 142))) index = 1;
                break;
            case -336959848:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 241))) index = 3;
                break;
            case -336959847:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 104))) index = 2;
                break;
            default:
                break;
        }
        String result;
        switch (index) {
            case 0:
                result = StringDecoder.decode(new byte[]{}, 235);
                break;
            case 1:
            case 2:
                result = ByteStringDecoder.decode(new byte[]{}, 23);
                break;
            case 3:
                result = StringDecoder.decode(new byte[]{}, 175);
                break;
            default:
                result = ByteStringDecoder.decode(new byte[]{}, 231);
                break;
        }
        return SizeConverter.parseValue(result);
    }

    /**
     * Four keys give only two outcomes: indexes 0 and 1 share one string, while indexes 2 and 3
     * fall into the default along with unmatched input. The empty case parses its own string.
     */
    public static int toPositionCode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return SizeConverter.parseValue(ByteStringDecoder.decode(new byte[]{}, 111));
        }
        int index = -1;
        switch (mode.hashCode()) {
            case -791633791:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 231))) index = 0;
                break;
            case -791633790:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 157))) index = 1;
                break;
            case 1733928083:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 230))) index = 2;
                break;
            case 1733928084:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 215))) index = 3;
                break;
            default:
                break;
        }
        String result;
        switch (index) {
            case 0:
            case 1:
                result = StringDecoder.decode(new byte[]{}, 79);
                break;
            default:
                result = ByteStringDecoder.decode(new byte[]{}, 37);
                break;
        }
        return SizeConverter.parseValue(result);
    }

    /**
     * There is no empty check here, so key must be non-null or hashCode throws
     * NullPointerException. An empty string has hash code 0, matches no case and gets the default.
     * Indexes 0 to 3 return DeviceInfo.getMaxScreenSize, while indexes 4 to 7 and unknown keys
     * return DeviceInfo.getMinScreenSize.
     */
    public static int getScreenSizeFor(Context ctx, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 115))) index = 4;
                break;
            case -791633788:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 233))) index = 5;
                break;
            case -791633787:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 207))) index = 6;
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 228))) index = 7;
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 44))) index = 0;
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 131))) index = 1;
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 180))) index = 2;
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 102))) index = 3;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMaxScreenSize(ctx);
            default:
                return DeviceInfo.getMinScreenSize(ctx);
        }
    }

    /**
     * This mirrors getScreenSizeFor with its own decoded keys and the two outcomes swapped.
     * Indexes 0 to 3 give DeviceInfo.getMinScreenSize, and indexes 4 to 7 and unmatched input give
     * DeviceInfo.getMaxScreenSize. A null mode throws NullPointerException at hashCode.
     */
    public static int getPaddingForMode(Context ctx, String mode) {
        int index = -1;
        switch (mode.hashCode()) {
            case -791633789:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 176))) index = 4;
                break;
            case -791633788:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 112))) index = 5;
                break;
            case -791633787:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 140))) index = 6;
                break;
            case -791633786:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 72))) index = 7;
                break;
            case 1733928085:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 113))) index = 0;
                break;
            case 1733928086:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 250))) index = 1;
                break;
            case 1733928087:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 81))) index = 2;
                break;
            case 1733928088:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 48))) index = 3;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMinScreenSize(ctx);
            default:
                return DeviceInfo.getMaxScreenSize(ctx);
        }
    }

    /**
     * Returns a new two-element array holding width then height. Since w and h are primitives, the
     * caller's own variables are never changed. A null mode throws NullPointerException. One of
     * the two inputs is always replaced by a value derived from the other, so passing it only
     * matters for the side that is kept.
     */
    public static int[] computeBoundedSize(String mode, int w, int h) {
        int index = -1;
        switch (mode.hashCode()) {
            case -791633789:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 251))) index = 2;
                break;
            case -791633788:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 94))) index = 3;
                break;
            case -791633787:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 80))) index = 6;
                break;
            case -791633786:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 27))) index = 7;
                break;
            case 1733928085:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 248))) index = 0;
                break;
            case 1733928086:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 132))) index = 1;
                break;
            case 1733928087:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 249))) index = 4;
                break;
            case 1733928088:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 96))) index = 5;
                break;
            default:
                break;
        }
        // Clamp one side to a minimum and derive the other at a 9:16 ratio
        switch (index) {
            // Indexes 0 to 3 keep the width and derive the height, ignoring the h passed in. For
            // example, w = 400 is raised to 650, and h becomes 650 * 9 / 16 = 5850 / 16 = 365
            // after integer division. A width of 1280 is kept, giving h = 11520 / 16 = 720.
            case 0:
            case 1:
            case 2:
            case 3:
                if (w < 650) w = 650;
                h = (w * 9) / 16;
                break;
            // Indexes 4 and 5 keep the height with the same 650 floor and derive the width,
            // ignoring the w passed in. For example, h = 500 becomes 650 and w becomes 365, while
            // h = 800 is kept and gives w = 7200 / 16 = 450.
            case 4:
            case 5:
                if (h < 650) h = 650;
                w = (h * 9) / 16;
                break;
            default:
                // Unmatched modes land here too, with a higher floor of 1000. For example, h = 800
                // becomes 1000 and w = 9000 / 16 = 562, truncated from 562.5. The products w * 9
                // and h * 9 exceed int range for inputs above about 238 million.
                if (h < 1000) h = 1000;
                w = (h * 9) / 16;
                break;
        }
        return new int[]{w, h};
    }
}
