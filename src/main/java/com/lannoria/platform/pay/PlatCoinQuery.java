/*
 * Asks the server for an order's payment status using RequestApi's URL and listener helpers. The
 * contract is appended as a query parameter and the reply is parsed as BaseResponse. The request
 * is marked HTTP-only when the request id requires it or the inherited mNeedHttp flag is set.
 */
package com.lannoria.platform.pay;

import android.net.Uri;

import com.lannoria.network.NetworkManager;
import com.lannoria.network.service.RequestApi;
import com.lannoria.network.service.RequestId;
import com.lannoria.platform.model.BaseResponse;

/**
 * 平台商品支付成功后，查询该订单是否已到账
 */
public class PlatCoinQuery extends RequestApi {

	public void query(String contract, Callback callback) {
		Uri.Builder builder = Uri.parse(RequestId.GET_PAYMENT_STATUS.getUrl()).buildUpon();
		append(builder, "contract", contract);
		NetworkManager.getInstance().addJsonObjectRequest(append(builder),
				buildListener(callback, BaseResponse.class, true), RequestId.GET_PAYMENT_STATUS.onlyHttp() || mNeedHttp);
	}
}
