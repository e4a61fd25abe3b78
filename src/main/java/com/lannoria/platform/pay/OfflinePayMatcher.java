/*
 * Chooses an offline SMS code for a billing amount while keeping per-pay-type spending caps stored
 * in preferences. Totals are saved as strings under keys built from the pay type and today's date
 * (yyyyMMdd) or month (yyyyMM), so they start again each day and month. If either new total would
 * exceed a positive limit, null is returned before any code is checked. Totals are saved only when
 * a code is found.
 */
package com.lannoria.platform.pay;

import com.lannoria.platform.model.pay.OfflinePayList;
import com.lannoria.platform.model.pay.SMSPayInfo;
import com.melrevo.utils.BasePrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 离线短信计费匹配：取金额等于计费点额度的短信代码，当日、当月已计费额度不超过该支付方式的日限额、月限额（0为不限）
 */
public class OfflinePayMatcher {

	public static SMSPayInfo match(double billingPointValue, OfflinePayList payList) {
		List<SMSPayInfo> payCodeList = payList.getPayCodeLists();
		if (payCodeList == null) {
			return null;
		}
		Date now = new Date();
		String dayKey = "offline_pay_" + payList.getPayType() + "_"
				+ new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now);
		String monthKey = "offline_pay_" + payList.getPayType() + "_"
				+ new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(now);
		BasePrefsUtils prefs = BasePrefsUtils.getInstance();
		// Example: with 8 already spent today, a billing point of 2 and a day limit of 10, day is
		// 10 and allowed; with a limit of 9, null is returned.
		double day = Double.parseDouble(prefs.getString(dayKey, "0")) + billingPointValue;
		double month = Double.parseDouble(prefs.getString(monthKey, "0")) + billingPointValue;
		if ((payList.getDayLimit() > 0 && day > payList.getDayLimit())
				|| (payList.getMonthLimit() > 0 && month > payList.getMonthLimit())) {
			return null;
		}
		for (SMSPayInfo smsPayInfo : payCodeList) {
			// Prices must be exactly equal as doubles, and the first match in list order wins.
			if (smsPayInfo.getPrice() == billingPointValue) {
				prefs.saveString(dayKey, String.valueOf(day));
				prefs.saveString(monthKey, String.valueOf(month));
				return smsPayInfo;
			}
		}
		return null;
	}
}
