/*
 * Holds one purchase as a Serializable value so it can travel in an Intent extra to ZGSDKActivity.
 * That activity reads each field back and maps it onto a platform payment request. The fixed
 * fields are set through plain setters, and any further page keys are collected in the extra map.
 */
package com.lannoria.zgsdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ZG SDK 的支付信息：H5游戏的商品，交给 ZGSDKActivity 支付（Intent 附带）
 */
public class ZGPayInfo implements Serializable {

	private String mOrderId;

	/**
	 * Kept as text. ZGSDKActivity parses it with Double.parseDouble, so it must hold a decimal
	 * number string such as "6.00".
	 */
	private String mPrice;

	private String mGoodsname;

	private String mGoodsdesc;

	private String mPaySign;

	private int mCount;

	/**
	 * 附加键值（itemId、itemNum、gameId、chargeGameId 及页面的其他字段）
	 */
	private HashMap<String, Object> mExtra = new HashMap<String, Object>();

	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setGoodsname(String goodsname) {
		mGoodsname = goodsname;
	}

	public String getGoodsname() {
		return mGoodsname;
	}

	public void setGoodsdesc(String goodsdesc) {
		mGoodsdesc = goodsdesc;
	}

	public String getGoodsdesc() {
		return mGoodsdesc;
	}

	public void setPaySign(String paySign) {
		mPaySign = paySign;
	}

	public String getPaySign() {
		return mPaySign;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * Putting a key that is already present replaces its earlier value.
	 */
	public void addExtraKV(String key, Object value) {
		mExtra.put(key, value);
	}

	/**
	 * Returns the live map, not a copy. ZGSDKActivity wraps it in a JSONObject and adds the order
	 * id and sign on top.
	 */
	public Map<String, Object> getExtra() {
		return mExtra;
	}
}
