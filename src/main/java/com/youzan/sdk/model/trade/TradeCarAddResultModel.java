/*
 * Reads the is_success flag of a JSON object into a boolean; a null object or a missing flag
 * leaves it false.
 */
package com.youzan.sdk.model.trade;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCarAddResultModel {
    private boolean success;

    public TradeCarAddResultModel(JSONObject obj) throws JSONException {
        if (null == obj) {
            return;
        }
        success = obj.optBoolean("is_success");
    }

    public boolean isSuccess() {
        return success;
    }
}
