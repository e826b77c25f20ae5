/*
 * Reads a whole text file into one string by appending each line read through a BufferedReader. A
 * null file, a missing file, or any read error gives null, and read errors print their stack
 * trace.
 */
package com.alibaba.verificationsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    public static String readStringFromFile(File file) {
        StringBuilder sb = null;
        if(file != null){
            String str;
            BufferedReader fileReader = null;

            try {
                if(file.exists()){
                    String line;
                    sb = new StringBuilder();
                    fileReader = new BufferedReader(new FileReader(file));
                    while((line = fileReader.readLine()) != null) {
                        // Lines are joined with no separator, so a file holding "a" and "b" on two
                        // lines yields "ab".
                        sb.append(line);
                    }
                    str = sb.toString();
                }else{
                    str = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                str = null;
            } catch (IOException e) {
                e.printStackTrace();
                str = null;
            }finally {
                // The reader is still null when the file did not exist or could not be opened, so
                // there is nothing to close.
                if(fileReader != null){
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return str;
        }else{
            return null;
        }

    }

}
