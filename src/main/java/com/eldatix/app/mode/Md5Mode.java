/*
 * Carries the expected MD5 string of the install package.
 */
package com.eldatix.app.mode;

/*安装包的 MD5*/
public class Md5Mode extends BaseMode {

    private String md5;

    public String getMd5() {
        return md5;
    }
}
