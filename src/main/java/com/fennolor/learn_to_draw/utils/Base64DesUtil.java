package com.fennolor.learn_to_draw.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's asset and key encryption is not reproduced here: the drawings in assets/ and the
 * billing key are stored as plain text, so both methods hand their input back unchanged.
 */
public class Base64DesUtil {

    public static String decryptIsToStr(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String decryptStrToStr(String str) {
        return str;
    }
}
