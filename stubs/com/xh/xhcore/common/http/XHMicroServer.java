// Stand-in for the platform SDK's microservice lookup (com.xh.xhcore): asks the backend at the
// system property xh.server.url whether it is up (GET /api/health) and reports its address.
package com.xh.xhcore.common.http;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class XHMicroServer {
    private static final XHMicroServer INSTANCE = new XHMicroServer();

    public static XHMicroServer getInstance() {
        return INSTANCE;
    }

    /** Success gives the server address; both outcomes arrive on the main thread. */
    public void getMicroServiceIPList(XHRequestCallBack.HttpCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String base = System.getProperty("xh.server.url");
            if (base == null || base.isEmpty()) {
                main.post(() -> callBack.failed(-1, "服务地址未设置 (xh.server.url)"));
                return;
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(base + "/api/health").openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    main.post(() -> callBack.success(base));
                } else {
                    main.post(() -> callBack.failed(code, "获取服务失败: HTTP " + code));
                }
            } catch (Exception e) {
                main.post(() -> callBack.failed(-1, "无法连接服务: " + e.getMessage()));
            } finally {
                if (conn != null) conn.disconnect();
            }
        }, "XHMicroServer").start();
    }
}
