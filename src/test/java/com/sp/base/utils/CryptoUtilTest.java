package com.sp.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protocol's AES: a round trip with key and iv, and null (not an exception) for non-ciphertext. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    private static final String KEY = "spsdkdemoclient1";
    private static final String IV = "0123456789abcdef";

    @Test
    public void decryptReversesEncryptAndRefusesOtherText() {
        String cipher = CryptoUtil.encrypt(KEY, IV, "{\"uri\":\"/sdk/config\"}");
        assertEquals("{\"uri\":\"/sdk/config\"}", CryptoUtil.decrypt(KEY, IV, cipher));
        assertNull(CryptoUtil.decrypt(KEY, IV, "plain password"));
    }
}
