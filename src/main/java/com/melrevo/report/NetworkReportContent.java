package com.melrevo.report;

/**
 * 不做请求结果收集的url片段
 */
public class NetworkReportContent {
    // 日志上报本身不再二次上报
    public static String[] excludeList = new String[]{"v3/report/commonReport"};
}
