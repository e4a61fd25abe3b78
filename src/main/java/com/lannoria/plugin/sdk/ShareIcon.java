/*
 * Fixed set of five share targets, each pairing a drawable resource id with the Chinese title
 * shown under it in the share panel.
 */
package com.lannoria.plugin.sdk;

import com.lannoria.zgsdk.R;

/**
 * 分享面板上的分享目标：图标与名称
 */
public enum ShareIcon {
    SHARE_TO_WX_SESSION(R.drawable.cy_ic_weixin, "微信好友"),
    SHARE_TO_WX_TIME_LINE(R.drawable.cy_ic_frindegroup, "朋友圈"),
    SHARE_TO_SINA(R.drawable.cy_ic_sina, "新浪微博"),
    SHARE_TO_QQ_SESSION(R.drawable.cy_ic_qq, "QQ好友"),
    SHARE_TO_QZONE_SESSION(R.drawable.cy_ic_qzone, "QQ空间");

    /**
     * Set only by the constructor; ShareAdapter passes it to ImageView.setImageResource.
     */
    private int mIconId;
    private String mTitle;

    ShareIcon(int iconId, String title) {
        mIconId = iconId;
        mTitle = title;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getTitle() {
        return mTitle;
    }
}
