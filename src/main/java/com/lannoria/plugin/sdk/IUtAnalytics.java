package com.lannoria.plugin.sdk;

import android.content.Context;

/**
 * UT logging contract. Some methods share a name and are told apart only by their parameter lists.
 */
public interface IUtAnalytics {
    /**
     * ut click logging
     *
     * @param c         Context
     * @param pageId    page id
     */
    void onEventAnalytic(Context c, String pageId);

    /**
     * ut page accesse
     *
     * @param c        Context
     * @param pageName page name
     */
    void onPageAnalytic(Context c, String pageName);

    /**
     * ut custom logging
     *
     * @param c         Context
     * @param id        id
     * @param arrayList AbstractList<Map<String, String></>
     */
    public void onCustomAnalytic(Context c, String id, String arrayList);

    /**
     * ut onEvent
     *
     * @param c
     * @param logName
     * @param logDesc
     */
    void onEventAnalytic(Context c, String logName, String logDesc);

    /**
     * ut session
     */
    void updateSessionProperties();

    /**
     * ut disdisplay attach
     */
    void onPageDisAnalytic(Context c);

    /**
     * ut page attach
     *
     * @param pageName pageName
     * @param params   page spm
     * @param context  context
     */
    void onPageAnalytic(Context context, String pageName, String params);
}
