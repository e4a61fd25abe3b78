/*
 * Contract an analytics plugin implements to receive game economy and progress events. Each call
 * returns nothing; money and prices travel as doubles, while counts and source codes travel as
 * ints.
 */
package com.lannoria.plugin.sdk;

import android.content.Context;

/**
 * 游戏统计：充值、购买、消耗、奖励、关卡与错误
 */
public interface IAnalyticsGame {

	void pay(double cash, double value, int virtualCoin);

	void pay(double cash, String source, int coin, double value, int channel);

	void buy(String item, int counts, double price);

	void use(String item, int counts, double price);

	void bonus(double coins, int source);

	void bonus(String item, int counts, double price, int source);

	void startLevel(String level);

	void failLevel(String level);

	void finishLevel(String level);

	void reportError(Context ctx, String errorInfo);
}
