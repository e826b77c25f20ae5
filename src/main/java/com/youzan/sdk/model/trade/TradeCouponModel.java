/*
 * Holds one coupon's values, read from snake_case JSON keys and stored as strings, with setters so
 * that callers can replace any of them after construction. The constructor is the only place where
 * JSON is read. Nothing is parsed into a number or a date, so discount_fee and used_at keep
 * whatever text the JSON held.
 */
package com.youzan.sdk.model.trade;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCouponModel {
	private String couponId;    //coupon_id 优惠券id
	private String couponName;  //coupon_name 优惠券name
	private String couponType;  //coupon_type 优惠券type
	private String couponContent;       //coupon_content  优惠券content
	private String couponDescription;   //coupon_description 优惠券说明
	private String couponCondition;     //coupon_condition 使用条件
	private String usedAt;      //used_at
	/**
	 * Kept as text: optString turns a JSON number such as 5.5 into the string "5.5".
	 */
	private String discountFee;     //discount_fee 可优惠的金额

	public TradeCouponModel(JSONObject obj) throws JSONException {
		// A null object leaves every field null, while a present object with a missing key yields
		// an empty string through optString, so callers must handle both null and empty values.
		if (null == obj) {
			return;
		}
		couponId = obj.optString("coupon_id");
		couponName = obj.optString("coupon_name");
		couponType = obj.optString("coupon_type");
		couponContent = obj.optString("coupon_content");
		couponDescription = obj.optString("coupon_description");
		couponCondition = obj.optString("coupon_condition");
		usedAt = obj.optString("used_at");
		discountFee = obj.optString("discount_fee");
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponContent() {
		return couponContent;
	}

	public void setCouponContent(String couponContent) {
		this.couponContent = couponContent;
	}

	public String getCouponDescription() {
		return couponDescription;
	}

	public void setCouponDescription(String couponDescription) {
		this.couponDescription = couponDescription;
	}

	public String getCouponCondition() {
		return couponCondition;
	}

	public void setCouponCondition(String couponCondition) {
		this.couponCondition = couponCondition;
	}

	public String getUsedAt() {
		return usedAt;
	}

	public void setUsedAt(String usedAt) {
		this.usedAt = usedAt;
	}

	public String getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(String discountFee) {
		this.discountFee = discountFee;
	}
	
}
