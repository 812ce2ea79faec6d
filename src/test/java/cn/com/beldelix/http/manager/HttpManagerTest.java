/*
 * Drives HttpManager end to end against an in-process HTTP server under Robolectric. The server
 * handler records the method, path, raw query and body it receives, then answers with mReplyCode
 * and mReplyBody. Each test sets the reply, sends a request through requestAndWait, and checks
 * both what the server saw and what the Listener captured. Together the tests fix HttpManager's
 * contract: input errors come back at once as a false return plus a msg map, while accepted
 * requests call onRequestStart immediately and deliver the parsed JSON map later on the main
 * looper.
 */
package cn.com.beldelix.http.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.beldelix.http.enums.RequestType;
import cn.com.beldelix.http.listener.OnHttpRequestListener;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpManager请求测试，服务端为本机HttpServer
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * This is the msg map reported for every failed round trip, whether from a non-200 reply or an
     * unparsable body.
     */
    private static final Map<String, Object> REQ_INVALID = Collections.singletonMap("msg", "req invalid");

    private Context mContext;
    private HttpServer mServer;
    private String mUrl;
    private int mReplyCode;
    private String mReplyBody;
    private String mSeenMethod, mSeenPath, mSeenQuery, mSeenBody;
    /**
     * JUnit makes a new test instance for each test, so the Listener's counters start at zero
     * every time.
     */
    private final Listener mListener = new Listener();

    /**
     * 记录回调
     */
    private static class Listener implements OnHttpRequestListener {
        int mStarts;
        /**
         * A Boolean rather than a boolean, so that null means no result has arrived yet;
         * requestAndWait polls on it.
         */
        Boolean mResult;
        Map<String, Object> mData;

        @Override
        public void onRequestStart() {
            mStarts++;
        }

        @Override
        public void onRequestResult(boolean result, Map<String, Object> result_obj) {
            mResult = result;
            mData = result_obj;
        }
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back when mUrl is built.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mSeenMethod = exchange.getRequestMethod();
            mSeenPath = exchange.getRequestURI().getPath();
            mSeenQuery = exchange.getRequestURI().getRawQuery();
            mSeenBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] reply = mReplyBody.getBytes("UTF-8");
            // A length of -1 tells HttpServer to send no body, because it rejects a zero length
            // paired with an empty write.
            exchange.sendResponseHeaders(mReplyCode, reply.length == 0 ? -1 : reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api";
        // Tests that need a different code override this default, and each test sets mReplyBody
        // before any request reaches the server.
        mReplyCode = 200;
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * 发起请求，等待工作线程的结果经主线程Looper送达
     */
    private void requestAndWait(RequestType type, Map<String, Object> params) throws Exception {
        assertTrue(HttpManager.getInstance(mContext).request(type, mUrl, params, mListener));
        // The start callback must already have run, synchronously, before request returns true.
        assertEquals(1, mListener.mStarts);
        long deadline = System.currentTimeMillis() + 10000;
        // The result arrives on a worker thread and is posted to the main looper. Robolectric runs
        // those posts only when the main looper is idled, so the test polls every 10 ms for up to
        // 10 s.
        while (mListener.mResult == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestChecksUrlNetworkAndListener() {
        HttpManager manager = HttpManager.getInstance(mContext);
        // Rejected URLs and a missing network both report through the listener with a false result
        // and never call onRequestStart.
        assertFalse(manager.request(RequestType.GET, "ftp://127.0.0.1/api", null, mListener));
        assertEquals(Boolean.FALSE, mListener.mResult);
        assertEquals(Collections.singletonMap("msg", "req url invalid"), mListener.mData);

        // Clearing the active network makes NetUtils report no connection.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(manager.request(RequestType.GET, mUrl, null, mListener));
        assertEquals(Collections.singletonMap("msg", "network invalid"), mListener.mData);
        assertEquals(0, mListener.mStarts);

        // A null listener is refused outright.
        assertFalse(manager.request(RequestType.GET, mUrl, null, null));
    }

    @Test
    public void getSendsEncodedQueryAndParsesNestedReply() throws Exception {
        mReplyBody = "{\"code\":0,\"user\":{\"name\":\"李\"},\"tags\":[1,{\"a\":true}],\"none\":null}";
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "李 四");
        params.put("page", 2);
        requestAndWait(RequestType.GET, params);

        assertEquals("GET", mSeenMethod);
        assertEquals("/api", mSeenPath);
        // Together these show UTF-8 percent-encoding, a space encoded as '+', the Integer 2
        // written as text, and insertion order kept by the LinkedHashMap.
        assertEquals("name=%E6%9D%8E+%E5%9B%9B&page=2", mSeenQuery);
        assertEquals(Boolean.TRUE, mListener.mResult);
        // Numbers arrive as the Integer values org.json produced, and nested objects and arrays
        // arrive as Map and List.
        assertEquals(0, mListener.mData.get("code"));
        assertEquals(Collections.singletonMap("name", "李"), mListener.mData.get("user"));
        assertEquals(Arrays.asList(1, Collections.singletonMap("a", true)), mListener.mData.get("tags"));
        // JSON null leaves the key present with a null value.
        assertTrue(mListener.mData.containsKey("none"));
        assertNull(mListener.mData.get("none"));
    }

    @Test
    public void postSendsParamsAsBody() throws Exception {
        mReplyBody = "{\"ok\":\"yes\"}";
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a&b", "c=d");
        params.put("n", 1);
        requestAndWait(RequestType.POST, params);

        assertEquals("POST", mSeenMethod);
        // The reserved characters '&' and '=' are percent-encoded, so they cannot split or merge
        // pairs.
        assertEquals("a%26b=c%3Dd&n=1", mSeenBody);
        assertEquals(Boolean.TRUE, mListener.mResult);
        assertEquals(Collections.singletonMap("ok", "yes"), mListener.mData);
    }

    @Test
    public void failedRepliesGiveReqInvalid() throws Exception {
        mReplyCode = 500;
        mReplyBody = "{\"ok\":\"yes\"}";
        requestAndWait(RequestType.GET, null);
        assertEquals(Boolean.FALSE, mListener.mResult);
        assertEquals(REQ_INVALID, mListener.mData);

        // Replies with a 200 code but a body that is not JSON, or an empty body, must also fail.
        for (String body : new String[] {"not json", ""}) {
            mReplyCode = 200;
            mReplyBody = body;
            // Both fields must be reset because requestAndWait expects exactly one start and waits
            // until mResult becomes non-null again.
            mListener.mStarts = 0;
            mListener.mResult = null;
            requestAndWait(RequestType.GET, null);
            assertEquals(Boolean.FALSE, mListener.mResult);
            assertEquals(REQ_INVALID, mListener.mData);
        }
    }
}
