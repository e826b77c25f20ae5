/*
 * Reads a whole file into memory and returns its bytes as Base64 without line breaks.
 */
package com.eldatix.app.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileBase64 {

    /**
     * 文件转成base64字符串
     */
    public static String encodeBase64File(File file) throws Exception {
        // The buffer is sized from the file length read before the stream opens.
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // readFully throws if the file ends before the buffer is full, for example when it
            // shrank after its length was read.
            in.readFully(buffer);
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
