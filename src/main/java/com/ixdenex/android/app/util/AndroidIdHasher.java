/*
 * Hashes the device's ANDROID_ID with MD5 and returns the digest as a lowercase hex string, or
 * null when MD5 or UTF-8 is unavailable.
 */
package com.ixdenex.android.app.util;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidIdHasher {

    @Nullable
    public String getHashedAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(androidId.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (byte b : messageDigest) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps two with any
                // leading zero: byte 0x0A gives "10a", then "0a". The 16 digest bytes give 32
                // characters.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }

}
