package com.melrevo.net;

/**
 * 请求方式，HttpParam 将 GET 转为 Volley 的 0，其余为 1（POST）
 */
public enum MethodType {
    GET, POST
}
