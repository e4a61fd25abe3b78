package com.lannoria.platform.model;

import com.google.gson.annotations.SerializedName;

public class ZenPayInfo {

    /**
     * 玩家ID
     */
    private static final String FIELD_USERID = "userid";

    /**
     * The JSON key is "itemtype" even though the constant and field speak of a network type; Gson
     * goes by the key string only.
     */
    private static final String FIELD_NETWORK_TYPE = "itemtype";
    /**
     * 商品平台类型
     */
    private static final String FIELD_PLAT_TYPE = "goodsType";

    /**
     * 透传商品id
     */
    private static final String FIELD_PASSFIELD = "passfield";
    /**
     * 商品id
     */
    private static final String FIELD_GOODSID = "goodsid";
    /**
     * 商品名称
     */
    private static final String FIELD_GOODSNAME = "goodsname";
    /**
     * 商品CP附加信息，透传字段
     */
    private static final String FIELD_EXTRA = "extra";
    /**
     * 算定价
     */
    private static final String FIELD_PREPRICE = "preprice";
    /**
     * 实际定价
     */
    private static final String FIELD_PRICE = "price";
    /**
     * 商品类型
     */
    private static final String FIELD_GOODTYPE = "goodtype";

    /**
     * 商品兑换类型，0 表示可兑换
     */
    private static final String FIELD_EXCHANGE_TYPE = "priorityMoney";

    private static final String FIELD_GOODSCOUNT = "goodscount";
    private static final String FIELD_GOODSFILE = "goodsfile";
    private static final String FIELD_FLAG = "flag";
    private static final String FIELD_GOODSDESC = "goodsdesc";
    /**
     * 是否保护窗口
     */
    private static final String FIELD_NEEDPROTECT = "needprotect";

    private static final String FIELD_COIN = "coin";

    private static final String FIELD_NOTE = "note";

    private static final String FIELD_SCENE_DETAIL = "scene_detail";

    /**
     * 透传字段
     */
    private static final String FIELD_PAY_SCENE_ID = "pay_scene_id";

    private static final String FIELD_WITHOUT_UI = "without_ui";

    private static final String FIELD_THIRD_SDK_TYPE = "third_party_type";
    private static final String FIELD_THIRD_POPUP_TYPE = "third_popup_type";

    /**
     * 个性化推荐
     */
    private static final String FIELD_PERSONALIZED = "personalized";

    /**
     * 是否积极场景
     */
    private static final String FIELD_POSITIVE_SCENE = "positive_scene";

    /**
     * Primitive fields stay 0 or false when the reply omits their key, since Gson leaves a field
     * it finds no key for at its initial value.
     */
    @SerializedName(FIELD_USERID)
    private int mUserid;
    @SerializedName(FIELD_NETWORK_TYPE)
    private int mNetworkType;
    @SerializedName(FIELD_PLAT_TYPE)
    private int mPlatType;
    @SerializedName(FIELD_PASSFIELD)
    private String mPassfield;
    @SerializedName(FIELD_GOODSID)
    private int mGoodsid;
    @SerializedName(FIELD_GOODSNAME)
    private String mGoodsname;
    @SerializedName(FIELD_EXTRA)
    private String mExtra;
    /**
     * Both prices are doubles, so amounts are binary floating point; getTotalPrice multiplies
     * mPrice only and never uses mPreprice.
     */
    @SerializedName(FIELD_PREPRICE)
    private double mPreprice;
    @SerializedName(FIELD_PRICE)
    private double mPrice;
    @SerializedName(FIELD_GOODTYPE)
    private int mGoodtype;
    /**
     * Filled from "priorityMoney"; an absent key leaves 0, which isExchangeEnable reports as
     * enabled.
     */
    @SerializedName(FIELD_EXCHANGE_TYPE)
    private int mExchangeType;
    @SerializedName(FIELD_GOODSCOUNT)
    private int mGoodscount;
    @SerializedName(FIELD_GOODSFILE)
    private String mGoodsfile;
    @SerializedName(FIELD_FLAG)
    private int mFlag;
    @SerializedName(FIELD_GOODSDESC)
    private String mGoodsdesc;
    @SerializedName(FIELD_NEEDPROTECT)
    private boolean mNeedprotect;
    @SerializedName(FIELD_COIN)
    private int mCoin;
    @SerializedName(FIELD_NOTE)
    private String mNote;
    @SerializedName(FIELD_SCENE_DETAIL)
    private String mSceneDetail;
    @SerializedName(FIELD_PAY_SCENE_ID)
    private String mPaySceneId;
    @SerializedName(FIELD_WITHOUT_UI)
    private boolean mWithoutUi;
    @SerializedName(FIELD_THIRD_SDK_TYPE)
    private String mThirdSdkType;

    @SerializedName(FIELD_THIRD_POPUP_TYPE)
    private String mThirdPopUpType;

    @SerializedName(FIELD_PERSONALIZED)
    private boolean mPersonalized;

    @SerializedName(FIELD_POSITIVE_SCENE)
    private boolean mPositiveScene;

    private boolean mAfterFirstPay;

    private String mUsedPayType;

    private String mPayForm;

    public void setPreprice(double preprice) {
        this.mPreprice = preprice;
    }

    public double getPreprice() {
        return mPreprice;
    }

    public void setPassfield(String passfield) {
        this.mPassfield = passfield;
    }

    public String getPassfield() {
        return mPassfield;
    }

    public void setGoodsname(String goodsname) {
        this.mGoodsname = goodsname;
    }

    public String getGoodsname() {
        return mGoodsname;
    }

    public void setPersonalized(boolean personalized) {
        this.mPersonalized = personalized;
    }

    public boolean isPersonalized() {
        return mPersonalized;
    }

    public void setGoodtype(int goodtype) {
        this.mGoodtype = goodtype;
    }

    public int getGoodtype() {
        return mGoodtype;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setGoodscount(int goodscount) {
        this.mGoodscount = goodscount;
    }

    public int getGoodscount() {
        return mGoodscount;
    }

    public double getTotalPrice() {
        // A count below 1, which includes 0 when the key was absent and any negative value, is
        // raised to 1 and stored, so this getter changes state and a later getGoodscount returns
        // 1.
        if (mGoodscount < 1) {
            mGoodscount = 1;
        }
        // Example: price 6.0 with count 0 gives 6.0 and leaves the count at 1; price 6.0 with
        // count 3 gives 18.0.
        return mPrice * mGoodscount;
    }

    public void setGoodsid(int goodsid) {
        this.mGoodsid = goodsid;
    }

    public int getGoodsid() {
        return mGoodsid;
    }

    public void setGoodsfile(String goodsfile) {
        this.mGoodsfile = goodsfile;
    }

    public String getGoodsfile() {
        return mGoodsfile;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.mGoodsdesc = goodsdesc;
    }

    public String getGoodsdesc() {
        return mGoodsdesc;
    }

    public void setNeedprotect(boolean needprotect) {
        this.mNeedprotect = needprotect;
    }

    public boolean isNeedprotect() {
        return mNeedprotect;
    }

    public void setUserid(int userid) {
        this.mUserid = userid;
    }

    public int getUserid() {
        return mUserid;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getNote() {
        return mNote;
    }

    /**
     * 获取页面投放场景id
     *
     * @return
     */
    public String getPaySceneId() {
        return mPaySceneId;
    }

    /**
     * 设置页面投放场景id
     *
     * @param paySceneId
     */
    public void setPaySceneId(String paySceneId) {
        mPaySceneId = paySceneId;
    }

    /**
     * 获取玩家触发付费点时的状态
     *
     * @return
     */
    public String getPaySceneDetail() {
        return mSceneDetail;
    }

    /**
     * 设置玩家触发付费点时的状态
     *
     * @param sceneDetail
     */
    public void setPaySceneDetail(String sceneDetail) {
        this.mSceneDetail = sceneDetail;
    }

    /**
     * 获取附加信息，透传字段
     *
     * @return
     */
    public String getExtra() {
        return mExtra;
    }

    /**
     * 设置附加信息，透传字段
     *
     * @param extra
     */
    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    /**
     * 原始币
     *
     * @param coin
     */
    public void setCoin(int coin) {
        this.mCoin = coin;
    }

    public int getCoin() {
        return mCoin;
    }

    public void setWithoutUi(boolean withoutUi) {
        mWithoutUi = withoutUi;
    }

    public boolean isWithoutUi() {
        return mWithoutUi;
    }

    public String getThirdSdkType() {
        return mThirdSdkType;
    }

    public void setThirdSdkType(String thirdSdkType) {
        mThirdSdkType = thirdSdkType;
    }

    public boolean isPlatType() {
        // Only the value 1 counts; 0, the default when goodsType is absent, and every other value
        // give false, while getPlatType exposes the raw number.
        return mPlatType == 1;
    }

    public int getPlatType() {
        return mPlatType;
    }

    public void setPlatType(int goodsPlatType) {
        mPlatType = goodsPlatType;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        mNetworkType = networkType;
    }

    public boolean isExchangeEnable() {
        // 0, which is also the value when priorityMoney is absent, means enabled; any other int
        // means disabled.
        return mExchangeType == 0;
    }

    public void setExchangeEnable(int exchangeType) {
        // Takes the raw int, not a boolean: pass 0 to enable exchange and any other value to
        // disable it.
        mExchangeType = exchangeType;
    }

    public void setPositiveScene(boolean positiveScene) {
        mPositiveScene = positiveScene;
    }

    public boolean isPositiveScene() {
        return mPositiveScene;
    }

    public void setAfterFirstPay(boolean afterFirstPay) {
        mAfterFirstPay = afterFirstPay;
    }

    public boolean isAfterFirstPay() {
        return mAfterFirstPay;
    }

    public String getUsedPayType() {
        return mUsedPayType;
    }

    public void setUsedPayType(String usedPayType) {
        mUsedPayType = usedPayType;
    }

    public String getPayForm() {
        return mPayForm;
    }

    public void setPayForm(String payForm) {
        mPayForm = payForm;
    }

    public String getThirdPopUpType() {
        return mThirdPopUpType;
    }

    public void setThirdPopUpType(String thirdPopUpType) {
        mThirdPopUpType = thirdPopUpType;
    }

}
