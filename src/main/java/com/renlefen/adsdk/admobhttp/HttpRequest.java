/*
 * Runs one HTTP call per execute on a new thread and hands the body to onResponse on the main
 * thread. request form-encodes the HttpCall's parameters as UTF-8, appends them to the URL for
 * method type 2, or writes them as the body of a POST for type 1, then reads the whole response as
 * a UTF-8 string. Any exception gives null instead, including an error status that makes
 * getInputStream throw. Subclasses override onResponse. The only state is the main-thread handler,
 * so one instance can run several calls at once.
 */
package com.renlefen.adsdk.admobhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在子线程执行请求，结果回到主线程的 onResponse，失败时为 null
 */
public abstract class HttpRequest {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onResponse(String jsonResult) {
    }

    public void execute(final HttpCall call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request(call);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(result);
                    }
                });
            }
        }).start();
    }

    private String request(HttpCall call) {
        HttpURLConnection connection = null;
        try {
            String query = "";
            if (call.getParams() != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : call.getParams().entrySet()) {
                    // Example: {a="1 2", b="x"} becomes a=1+2&b=x, in the map's iteration order.
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                query = sb.toString();
            }
            String url = call.getUrl();
            if (call.getMethodtype() == 2 && query.length() > 0) {
                // A URL that already has a query gets &a=1+2 added; one without a query gets
                // ?a=1+2.
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 5 s with an exception, which ends in the null
            // result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (call.getMethodtype() == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            } else {
                connection.setRequestMethod("GET");
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            connection.disconnect();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}
