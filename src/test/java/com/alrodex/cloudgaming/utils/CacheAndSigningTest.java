package com.alrodex.cloudgaming.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The disk cache the splash ad comes from, and the digests requests are signed with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheAndSigningTest {

    @Test
    public void cacheKeepsAndForgetsEntries() {
        CacheManager cache = CacheManager.getInstance();
        // After put, getAsString returns the same string; after remove it returns null, not an
        // empty string.
        cache.put("Splash_Ad_Key", "{\"ad_image\":\"x\"}");
        assertEquals("{\"ad_image\":\"x\"}", cache.getAsString("Splash_Ad_Key"));
        cache.remove("Splash_Ad_Key");
        assertNull(cache.getAsString("Splash_Ad_Key"));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // MD5 of "123456" gives these 32 lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
        // encrypt(a, b) hashes a and b joined with no separator.
        assertEquals(Md5Util.md5("a" + "secret"), Md5Util.encrypt("a", "secret"));
    }

    @Test
    public void decryptReadsWhatTheServerEncrypts() throws Exception {
        // The key is the 16-byte MD5 of the passphrase, giving AES-128. ECB with PKCS5 padding and
        // Base64 without line breaks must match what decrypt expects.
        byte[] key = MessageDigest.getInstance("MD5").digest("k".getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String data = Base64.encodeToString(cipher.doFinal("{\"status\":1}".getBytes("UTF-8")), Base64.NO_WRAP);
        assertEquals("{\"status\":1}", Md5Util.decrypt(data, "k"));
        // Input that does not decode gives null, not an exception.
        assertNull(Md5Util.decrypt("not base64 aes", "k"));
    }

    @Test
    public void nonceHasTheLengthAskedFor() {
        assertEquals(40, NonceGenerator.generate(40).length());
    }
}
