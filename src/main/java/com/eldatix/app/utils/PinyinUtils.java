/*
 * Turns Chinese characters into pinyin with ICU, first to Latin letters and then to plain ASCII
 * without tone marks.
 */
package com.eldatix.app.utils;

import android.icu.text.Transliterator;

public class PinyinUtils {

    /**
     * 汉字转拼音(小写，字间以空格分开)
     */
    public static String converterToSpell(String chines) {
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(chines);
    }
}
