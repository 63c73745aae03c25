/*
 * Encodes data for transport. encryptPassword RSA-encrypts the password joined with a timestamp
 * and Base64-encodes the result. The bitmap helpers convert between images and Base64 text. The
 * timestamp comes from HyAuthModule's getServerTime when that yields one, otherwise from the
 * device clock.
 */
package com.nd.hy.android.auth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.ServerTimeEntry;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

/**
 *
 * 加密工具类
 *
 */
public enum EncryptUtil {

    /**
     * Single enum constant; decodeBase64ToBitmap is an instance method and is reached through it,
     * while the other methods are static.
     */
    INSTANCE;

    /**
     * 加密密码
     * @param password 原数据
     * @return 加密后的数据
     */
    public static String encryptPassword(String password){
        try {
            BigInteger exponent = new BigInteger("10001", 16);
            BigInteger modulus = new BigInteger("bb8bfc5d796b195a307b86e9490105b8ed4b4722b53e75335e5f9319e6052e02fd8196f354e72e776128ef33c4c3be2825904e9cec1d8b99d718b3a683f2c0a5", 16);
            RSAPublicKeySpec rsaPubKeySpec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(rsaPubKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            String time = null;
            BaseResultEntry<ServerTimeEntry> resultEntry = null;
            // A failed server query is only logged; resultEntry stays null and the local clock in
            // milliseconds is used instead.
            try {
                resultEntry = HyAuthModule.INSTANCE.getServerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date date = new Date();
            if (resultEntry != null && resultEntry.getData() != null && resultEntry.getData().getTime() != null) {
                time = convertData(resultEntry.getData().getTime());
            } else {
                time = String.valueOf(date.getTime());
            }
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Plaintext is the password, a colon and the timestamp, e.g. "abc:12345", encoded as
            // UTF-8 before encryption.
            byte[] b = (password + ":" + time).getBytes("utf-8");
            byte[] encryptedData = cipher.doFinal(b);
            return Base64(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text between the first '(' and the first ')', cut before any '+'; e.g.
     * "(12345+0800)" gives "12345". A string without ')' throws, which encryptPassword turns into
     * a null result.
     */
    private static String convertData(String time) {
        time = time.substring(time.indexOf('(') + 1, time.indexOf(')'));
        if (time.contains("+")) {
            time = time.substring(0, time.indexOf("+"));
        }
        return time;
    }

    /**
     * byte[] to String   Base64编码
     * @param bytes
     * @return
     */
    public static String Base64(byte[] bytes) {
        String result = android.util.Base64.encodeToString(bytes,
                android.util.Base64.DEFAULT);
        // DEFAULT mode inserts line breaks into the output; removing the line separator gives one
        // unbroken line.
        return result.replace(System.getProperty("line.separator"), "");
    }

    /**
     * 将Base64字符串解码为图片，失败时返回null
     * @param base64EncodedString
     * @return
     */
    public Bitmap decodeBase64ToBitmap(String base64EncodedString){
        // Stays null when decoding throws or the bytes are not a decodable image, since
        // BitmapFactory returns null then.
        Bitmap result = null;
        try {
            byte[] bitmapArray = null;
            bitmapArray = Base64.decode(base64EncodedString, 0);
            result = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加密图片
     * @param bitmap 需要加密的图片
     * @param bitmapQuality 图片的质量
     * @return 加密后的数据
     */
    public static String encryptBitmapToString(Bitmap bitmap, int bitmapQuality){
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,bitmapQuality, baos);
        byte [] b=baos.toByteArray();
        String encryptContent=Base64.encodeToString(b, Base64.DEFAULT);
        // The input bitmap is recycled after compression, so the caller must not draw or reuse it;
        // unlike Base64(), this output keeps the DEFAULT line breaks.
        bitmap.recycle();
        return encryptContent;
    }
}
