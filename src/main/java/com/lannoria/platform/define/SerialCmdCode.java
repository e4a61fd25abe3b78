/*
 * Defines two separate sets of integer result codes with no behaviour: SMS operation results
 * numbered 1 to 16, and callback command codes numbered 200 to 211. Every value is distinct within
 * each set. In the second set, declaration order does not follow numeric order (208 sits between
 * 203 and 204, and 210 comes before 209), so a new code must be checked against every existing
 * value, not just the last one.
 */
package com.lannoria.platform.define;

/**
 * Both sets are plain int constants, so nothing stops a value from one set being passed where the
 * other is expected. Because their ranges do not overlap, such a mix-up can still be spotted by
 * range.
 */
public class SerialCmdCode {
    /**短信操作返回值定义*/
    /**发送成功*/
    public static final int SMS_SEND_SUCCESS=1;
    /**发送失败*/
    public static final int SMS_SEND_FAILURE=2;
    /**发送超时*/
    public static final int SMS_SEND_OVERTIME=3;
    /**匹配成功*/
    public static final int MATCH_SMS_SUCCESS=4;
    /**匹配短信需要上报通知*/
    public static final int NEED_REPORT_URL=5;
    /**短信匹配超时(订单超时)*/
    public static final int MATCH_SMS_OVERTIME=6;
    /**本地没有匹配到该短信 等待服务器轮训*/
    public static final int WAIT_NEXT_REQUEST=7;
    /**支付异常*/
    public static final int PAY_EXCEPTION=8;
    /**支付中 延长支付超时时间 */
    public static final int ACTION_SIX=9;
    /**本地没有匹配到该短信 不等待服务器轮训*/
    public static final int ACTION_FIVE=10;
    /**支付成功*/
    public static final int SUCCESS=11;
    /**缺少短信权限*/
    public static final int MATCH_SMS_LACK_OF_PREMISSION=12;
    /**取消输入验证码*/
    public static final int CANCEL_INPUT_VERIFICATION_CODE=13;
    /**上传验证码*/
    public static final int UPLOAD_VERIFICATION_CODE=14;
    /**关闭填写验证码的dialog*/
    public static final int DISMISS_VERIFICATION_CODE_DIALOG=15;
    /**支付心跳*/
    public static final int MATCH_SMS_HEART_BEAT_REPORT = 16;

    /**回调CallBack表通讯串口指令Code*/
    /**匹配到短信结果通知*/
    public static final int SERIAL_CMD_MATCH_SUCCESS_RESULT_CODE=203;
    /**短信权限缺失异常*/
    public static final int SERIAL_CMD_MATCH_LACK_PERMISSION_RESULT_CODE = 208;
    /**支付短信匹配超时*/
    public static final int SERIAL_CMD_MATCH_OVERTIME_RESULT_CODE=204;
    /**服务器http请求成功*/
    public static final int SERIAL_CMD_REQUEST_HTTP_RESPONSE=205;
    /**服务器http请求失败*/
    public static final int SERIAL_CMD_REQUEST_HTTP_ERROR=206;
    /**短信匹配异常*/
    public static final int SERIAL_CMD_SENT_ERROR = 207;
    /**短信发送成功*/
    public static final int SERIAL_CMD_SMS_SEND_SUCCESS_RESULT_CODE=200;
    /**短信发送失败*/
    public static final int SERIAL_CMD_SMS_SEND_FAILURE_RESULT_CODE=201;
    /**短信发送超时*/
    public static final int SERIAL_CMD_SMS_SEND_OVERTIME_RESULT_CODE=202;
    /**匹配短信验证码dialog提示*/
    public static final int SERIAL_CMD_MATCH_INPUT_VERIFICATION_CODE = 210;
    /**取消输入验证码*/
    public static final int SERIAL_CMD_MATCH_QUIT_INPUT_VERIFICATION_CODE = 209;
    /**输入验证码对话框超时*/
    public static final int SERIAL_CMD_VERIFICATION_CODE_DIALOG_OVERTIME = 211;

}
