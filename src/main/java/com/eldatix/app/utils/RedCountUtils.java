/*
 * Holds one lazily created shared counter, starting at zero, that callers increment by one and set
 * back to zero.
 */
package com.eldatix.app.utils;

public class RedCountUtils {

    private static RedCountUtils instance;

    private int bageCount;

    public static RedCountUtils get() {
        if (instance == null) {
            instance = new RedCountUtils();
        }
        return instance;
    }

    public void addCount() {
        bageCount++;
    }

    public void reset() {
        bageCount = 0;
    }

    public int getBageCount() {
        return bageCount;
    }
}
