/*
 * Holds fixed string keys and names shared by other code: SDK entry action names, field names for
 * game, order and goods data, a user-info store name and product JSON keys. There is no behaviour
 * here.
 */
package com.lannoria.platform.define;

public class ZGSDKConstant {

    public static final String FROM_GAMECENTER = "fromGameCenter";

    // SDK入口
    public static final String ZGINIT = "ZGINIT";
    public static final String ZGLOGIN = "ZGLOGIN";
    public static final String ZGPAY = "ZGPAY";
    public static final String ZGEXIT = "ZGEXIT";
    public static final String ZGSWITCH = "ZGSWITCH";

    // 装载orientation
    public static final String ORIENTATION = "orientation";

    // 支付方式
    public static final String GAME_TYPE = "game_type";
    /**
     * GAME_TYPE and PACKAGE_TYPE are only key names; the values stored under them are not defined
     * here.
     */
    public static final String PACKAGE_TYPE = "package_type";

    // User相关信息
    public static final String SAVE_USERINFO_SPNAME = "ZGSaveUserInfo";

    // gameId
    public static final String GAME_ID = "gameId";

    // chargeGameId
    public static final String CHARGE_GAME_ID = "chargeGameId";

    // gameVersion
    public static final String GAME_VERSION = "gameVersion";

    // embedGameId
    public static final String EMBED_GAME_ID = "embedGameId";

    // 获取自定义颜色
    public static final String CUSTOMUI = "CustomUI";

    // 获取是否个性化
    public static final String PERSONALIZED = "personalized";

    public static final String CHANNEL = "channel";

    public static final String PRICE = "price";

    public static final String GOODS_DESC = "goodsdesc";

    public static final String ITEM_ID = "itemId";

    public static final String ITEM_NUM = "itemNum";

    public static final String ORDERID = "orderId";

    /**
     * Key spelling is mixed: goodsname and goodsid are all lower case, while itemId and orderId
     * use camel case. Text lookups must use these constants exactly as written.
     */
    public static final String GOODS_NAME = "goodsname";

    public static final String PAY_SIGN = "paySign";

    public static final String GOODS_ID = "goodsid";

    public static final String GOODS_COUNT = "goodscount";

    public static final String PERFERENCE_NAME = "_sdk";

    // 联动
    public static final String ZG_PRODUCT_JSON = "zg_productJson";

    //话费充值产品选择
    public static final String ZG_PAY_PRODUCT_JSON = "ZG_PAY_PRODUCT_JSON";
}
