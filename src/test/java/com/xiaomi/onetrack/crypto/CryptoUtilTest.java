package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void failedDecryptGivesNullNotACrash() {
        // the cipher name is hidden, so every decrypt fails as with a wrong key
        assertNull(CryptoUtil.decryptFromBase64("AAAAAAAAAAAAAAAAAAAAAA", "0123456789abcdef"));
        assertNull(CryptoUtil.decryptHexString("00112233445566778899aabbccddeeff", "0123456789abcdef"));
    }
}
