/*
 * Hashes and decrypts values bound to the Base64 text in Urls.homeButtonId. getSession returns a
 * SHA-256 of a value joined with that decoded text. getWordGameSummary derives a 16-character AES
 * key from the decoded text and a game id, then decrypts a Base64 summary through deGame.
 */
package com.syberia.helpers;

import android.util.Base64;

import com.syberia.utils.Urls;

import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ButtonIdDigestHelper {

    /**
     * Adding 0x100 forces three hex digits, and dropping the first one leaves a zero-padded pair;
     * e.g. byte 0x0a gives 266, "10a", "0a", and byte -1 gives 255 + 256 = 511, "1ff", "ff".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
     * characters; any failure is rethrown unchecked.
     */
    public static String getSha256(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(value.getBytes());
            return bytesToHex(digest.digest());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    HashMap<String, String> map;
    String session;

    /**
     * Decrypts Base64 input with AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of
     * secret, which must be 16, 24 or 32 bytes long. Any failure, such as a wrong key or bad
     * padding, is printed and gives null.
     */
    public String deGame(String strToDecrypt, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes("UTF8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns SHA-256 of val followed by the decoded Urls.homeButtonId text and keeps it in the
     * session field; returns null if decoding fails.
     */
    public String getSession(String val) {
        String session = null;
        try {
            byte[] data = Base64.decode(Urls.homeButtonId, Base64.DEFAULT);
            session = getSha256(val + new String(data, "UTF-8"));
            this.session = session;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    /**
     * The key is the first 16 hex characters of SHA-256 over the decoded text plus the game id, so
     * gameId 7 is appended as "7". That gives 16 ASCII bytes, so deGame uses AES-128. A null
     * summaryResponse or a failed decryption returns null.
     */
    public String getWordGameSummary(String summaryResponse, int gameId) {
        String response = null;
        try {
            byte[] data = Base64.decode(Urls.homeButtonId, Base64.DEFAULT);
            String secretValue = getSha256(new String(data, "UTF-8") + "" + gameId);
            String key = "" + secretValue;
            key = key.substring(0, 16);
            response = deGame(summaryResponse.trim(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
