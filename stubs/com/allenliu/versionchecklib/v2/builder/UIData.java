// Stand-in for versionchecklib's UIData (com.allenliu.versionchecklib.v2.builder), not served on Maven Central:
// what the update dialog offers (the download URL).
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
