// Stand-in for the platform SDK's MD5 helper (com.xh.xhcore).
package com.xh.xhcore.common.http.archi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text (null counts as empty). */
    public static String encode(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
