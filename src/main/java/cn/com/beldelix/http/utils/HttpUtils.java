/*
 * Sends one HTTP request and returns the reply body as a string, or null on any failure. Both
 * public methods go through sendRequest, where a null params string selects GET and a non-null one
 * selects POST.
 */
package cn.com.beldelix.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http收发工具
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final String CHARSET = "UTF-8";

    /**
     * GET请求，返回应答内容，失败返回null
     */
    public static String sendGetRequest(String url) {
        return sendRequest(url, null);
    }

    /**
     * POST请求，params作为请求体，返回应答内容，失败返回null
     */
    public static String sendPostRequest(String url, String params) {
        return sendRequest(url, params);
    }

    /**
     * params为null时发GET，否则发POST
     */
    private static String sendRequest(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only null means GET, so an empty string still sends a POST with an empty form body.
            if (params != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes(CHARSET));
                out.close();
            }
            // Any code other than 200, including another 2xx code, is treated as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HttpLog.e(TAG, "response code：" + connection.getResponseCode());
                return null;
            }
            // The body is copied in 4096-byte chunks until read returns -1 and then decoded as
            // UTF-8.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                body.write(buffer, 0, length);
            }
            in.close();
            return body.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block releases the connection on every path, including the early null
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
