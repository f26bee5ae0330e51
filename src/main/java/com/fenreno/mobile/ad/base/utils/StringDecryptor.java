package com.fenreno.mobile.ad.base.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class StringDecryptor {
    private String decryptDes(byte[] paramArrayOfByte, String paramString)
    {
        Object localObject1;

        try
        {
            Cipher localCipher = Cipher.getInstance("DESede");
            byte[] arrayOfByte = buildDesKey(paramString);
            DESedeKeySpec localDESedeKeySpec = new DESedeKeySpec(arrayOfByte);
            SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey localSecretKey = localSecretKeyFactory.generateSecret(localDESedeKeySpec);
            localCipher.init(2, localSecretKey);
            Object localObject2 = localCipher.doFinal(paramArrayOfByte);
            localObject1 = new String((byte[]) localObject2, "UTF-16LE");
        } catch (Exception localException) {
            localObject1 = "";
            localException.printStackTrace();
        }
            return (String) localObject1;
    }

    private byte[] md5Digest(String s) {
        byte[] digest1;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest1 = digest.digest(s.getBytes("GBK"));
        } catch (Exception e) {
            digest1 = null;
            e.printStackTrace();
        }
        return digest1;
    }

    // Copies the MD5 digest into a 24-byte DESede key, leaving the rest zero.
    private byte[] buildDesKey(String paramString)
    {
        byte[] byteArray = md5Digest(paramString);
        byte[] arrayOfByte2 = null;

        try {
            arrayOfByte2 = new byte[24];
        int i;
        for (i = 0; i < byteArray.length && i < 24; i++)
            arrayOfByte2[i] = byteArray[i];
        if (i < 24) {
            arrayOfByte2[i] = 0;
        }

            return arrayOfByte2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayOfByte2;
    }

    public StringDecryptor() {
    }

    private String urlDecode(String paramString)
    {
        String str = "";

        try
        {
            str = URLDecoder.decode(paramString);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
            return str;
    }

    public String decrypt(String paramString)
    {
        String str;
        try {
        String s1 = urlDecode(paramString);
        byte[] arrayOfByte = Base64.decode(s1, 0);

        String s2 = "aHR0cCUzQS8vd3d3Ljl4dS5jb20v";
        str = decryptDes(arrayOfByte, s2);

        } catch (Exception localException) {
            str = "";
            localException.printStackTrace();
        }
        return str;
    }
}
