/*
 * Copies the code, name and key values of a JSON object into read-only fields.
 */
package com.youzan.sdk.model.trade;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCarPayWayModel {
	private String code;
	private String name;
	private int key;
	
	public TradeCarPayWayModel(JSONObject obj) throws JSONException {
		// A null object leaves code and name null, whereas absent keys become empty strings
		// through optString.
		if (null == obj) {
			return;
		}
		
		code =obj.optString("code");
		name=obj.optString("name");
		key=obj.optInt("key");
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getKey() {
		return key;
	}
	
	
}
