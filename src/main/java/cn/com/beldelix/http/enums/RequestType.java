/*
 * Names the two HTTP methods a request can be sent with.
 */
package cn.com.beldelix.http.enums;

/**
 * http请求方式
 */
public enum RequestType {
    GET,
    POST
}
