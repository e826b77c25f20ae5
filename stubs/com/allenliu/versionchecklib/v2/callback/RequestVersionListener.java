// Stand-in for versionchecklib's RequestVersionListener (com.allenliu.versionchecklib.v2.callback), not served
// on Maven Central: gets the version URL's answer; a returned UIData means "offer this download".
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
