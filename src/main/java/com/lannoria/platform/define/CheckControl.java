/*
 * Answers feature-blocking questions by prefix-matching the channel string in the platform's base
 * info. Most checks block whenever containMZ matches. Ad blocking also blocks on containOppo, and
 * prohibitSendSms tests only the shorter "mz" prefix.
 */
package com.lannoria.platform.define;

import com.lannoria.platform.ZGPlatform;

public class CheckControl {

    //禁止调用快速上报功能
    public static boolean prohibitOpenUV() {
        return containMZ();
    }

    //禁止调用发登录验证码功能
    public static boolean prohibitSendLoginSms() {
        return containMZ();
    }

    //禁止调用ad广告
    public static boolean prohibitOpenAD() {

        return containMZ() || containOppo();
    }

    //禁止调用发验证码或取验证码
    public static boolean prohibitSendSms() {
        // A narrower test than containMZ: only the "mz" prefix blocks here.
        if (ZGPlatform.getInstance().getApp().getBaseInfo().getChannel().startsWith("mz")) {
            return true;
        }
        return false;
    }

    //禁止调用嵌入实名制
    public static boolean prohibitEmbed() {
        return containMZ();
    }

    private static boolean containMZ() {
        String channel = ZGPlatform.getInstance().getApp().getBaseInfo().getChannel();
        if (channel.startsWith("meizu") || channel.startsWith("mz")) {

            return true;
        }
        return false;
    }

    private static boolean containOppo() {
        String channel = ZGPlatform.getInstance().getApp().getBaseInfo().getChannel();
        // startsWith is case-sensitive, so both spellings are listed; a mixed-case channel matches
        // neither.
        if (channel.startsWith("oppo") || channel.startsWith("OPPO")) {

            return true;
        }
        return false;
    }

}
