/*
 * decrypt() URL-decodes its input, Base64-decodes the result, decrypts those bytes with Triple
 * DES, and reads the plaintext as UTF-16LE. The cipher key is derived from a fixed string by MD5.
 * Each stage catches and prints its own exceptions instead of throwing them, and decrypt() returns
 * an empty string when decryption fails.
 */
package com.fenreno.mobile.ad.base.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class StringDecryptor {
    private String decryptDes(byte[] encrypted, String key)
    {
        String text;

        try
        {
            // "DESede" is given with no mode or padding, so the provider's default transformation
            // applies; the ciphertext must have been produced with the same defaults.
            Cipher cipher = Cipher.getInstance("DESede");
            byte[] keyBytes = buildDesKey(key);
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(encrypted);
            // The decrypted bytes are read as UTF-16LE, two bytes per character, so an odd-length
            // result cannot map cleanly to text.
            text = new String(decrypted, "UTF-16LE");
        } catch (Exception e) {
            text = "";
            e.printStackTrace();
        }
            return text;
    }

    private byte[] md5Digest(String s) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The key string is encoded as GBK before hashing; MD5 always returns 16 bytes.
            hash = digest.digest(s.getBytes("GBK"));
        } catch (Exception e) {
            hash = null;
            e.printStackTrace();
        }
        return hash;
    }

    // Copies the MD5 digest into a 24-byte DESede key, leaving the rest zero.
    private byte[] buildDesKey(String key)
    {
        byte[] hash = md5Digest(key);
        byte[] keyBytes = null;

        try {
            keyBytes = new byte[24];
        int i;
        // With a 16-byte digest, the loop copies indexes 0 to 15 and exits with i equal to 16.
        for (i = 0; i < hash.length && i < 24; i++)
            keyBytes[i] = hash[i];
        if (i < 24) {
            keyBytes[i] = 0;
        }

            return keyBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyBytes;
    }

    public StringDecryptor() {
    }

    private String urlDecode(String encoded)
    {
        String decoded = "";

        try
        {
            // The one-argument URLDecoder.decode uses the platform default charset and turns "+"
            // into a space, so a "+" in the Base64 text must arrive percent-encoded as %2B.
            decoded = URLDecoder.decode(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
            return decoded;
    }

    public String decrypt(String encoded)
    {
        String text;
        try {
        String base64 = urlDecode(encoded);
        // Base64.decode throws IllegalArgumentException on bad input, which the catch below turns
        // into an empty result.
        byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);

        String key = "aHR0cCUzQS8vd3d3Ljl4dS5jb20v";
        text = decryptDes(encrypted, key);

        } catch (Exception e) {
            text = "";
            e.printStackTrace();
        }
        return text;
    }
}
