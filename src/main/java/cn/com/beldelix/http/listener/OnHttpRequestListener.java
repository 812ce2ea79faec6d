package cn.com.beldelix.http.listener;

import java.util.Map;

/**
 * http请求接口
 */
public interface OnHttpRequestListener {
    /**
     * 开始请求
     */
    void onRequestStart();

    /**
     * http请求结果返回
     */
    void onRequestResult(boolean result, Map<String, Object> result_obj);
}
