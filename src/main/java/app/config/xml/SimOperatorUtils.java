package app.config.xml;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.decode.ByteStringDecoder;
import app.decode.StringDecoder;

/**
 * 获取SIM卡的运营商信息
 */

public class SimOperatorUtils {
    /**
     * @return 0 表示未知；1、2、3 表示匹配到的运营商类型
     */
    public static int getOperatorType(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 116));
        String iMSI = telMgr.getSimOperator();
        if (iMSI != null) {
            if (iMSI.startsWith(ByteStringDecoder.decode(new byte[]{}, 196)) || iMSI.startsWith(StringDecoder.decode(new byte[]{}, 76)) || iMSI.startsWith(StringDecoder.decode(new byte[]{}, 134))) {
                return 1;
            } else if (iMSI.startsWith(ByteStringDecoder.decode(new byte[]{}, 12)) || iMSI.startsWith(ByteStringDecoder.decode(new byte[]{}, 132)) || iMSI.startsWith(StringDecoder.decode(new byte[]{}, 242))) {
                return 2;
            } else if (iMSI.startsWith(StringDecoder.decode(new byte[]{}, 71)) || iMSI.startsWith(StringDecoder.decode(new byte[]{}, 50)) || iMSI.startsWith(ByteStringDecoder.decode(new byte[]{}, 196))) {
                return 3;
            }
        } else {
            String iccid = telMgr.getSimSerialNumber();
            if (iccid != null && iccid.trim().length() > 6) {
                String iccidtemp = iccid.trim().substring(0, 6);
                if (iccidtemp.equals(ByteStringDecoder.decode(new byte[]{}, 76))) {
                    return 1;
                } else if (iccidtemp.equals(StringDecoder.decode(new byte[]{}, 159))) {
                    return 2;
                } else if (iccidtemp.equals(StringDecoder.decode(new byte[]{}, 162))) {
                    return 3;
                } else {
                    return 0;
                }
            }
        }
        return 0;

    }
}
