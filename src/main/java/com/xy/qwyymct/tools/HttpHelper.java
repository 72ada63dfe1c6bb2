/*
 * A lazily created shared helper that sends HTTP requests with OkHttp. get runs synchronously on
 * the calling thread: it stores the url and callback in fields, hands the response body to the
 * callback, and retries on IOException using a shared counter. post builds a fresh client with
 * timeouts and enqueues the request, so its callback runs on an OkHttp background thread. Both
 * methods overwrite the same client and request fields, and post clears them once its response
 * arrives.
 */
package com.xy.qwyymct.tools;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.xy.qwyymct.ResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    private OkHttpClient client;
    public static HttpHelper instance;
    private OkHttpClient.Builder clientBuilder;
    private Request request;
    private boolean loading = false;
    private Call call;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }
    private String lastUrl;
    private ResponseCallback callback = null;
    private int retries = 0;

    /**
     * get请求
     */
    public void get(final String url,final ResponseCallback callback) {
        loading = true;
        lastUrl = url;
        this.callback = callback;
        try {
            client = new OkHttpClient();//创建OkHttpClient对象
            request = new Request.Builder().url(url).addHeader("Connection","close").build();//创建Request 对象
            // execute blocks until the response arrives, so get has to run off the Android main
            // thread, where network calls are rejected.
            Response response = client.newCall(request).execute();//得到Response 对象
            Log.d("微信登录",response.toString());
            // string() reads the whole body into memory and can consume it only once.
            String body = response.body().string();
            if (callback != null) {
                callback.onResponse(body);
            }
            client = null;
            request = null;
            retries = 0;
            response.close();
        } catch (IOException e) {
            // An IOException retries the same url up to three times; then the callback is not
            // called.
            e.printStackTrace();
            // retries is post-incremented, so the test sees 0, 1 and 2 and retries each time. At 3
            // the test fails, so one call plus three retries makes four attempts before the
            // counter resets to 0.
            if (retries++ < 3) {
                get(url, callback);
            } else {
                retries = 0;
            }
        }
    }

    /**
     * post请求
     */
    public synchronized void post(String url, FormBody formBody, ResponseCallback responseCallback){
        // Each call builds a new client with 5 second connect, read and write timeouts. The shared
        // fields are set here and cleared by the response under one lock, so neither runs midway.
        clientBuilder = new OkHttpClient.Builder();
        client = clientBuilder.connectTimeout(5L, TimeUnit.SECONDS)    //设置连接超时时间
        .readTimeout(5L, TimeUnit.SECONDS)    //设置读取超时时间
        .writeTimeout(5L, TimeUnit.SECONDS)   //设置写入超时时间
        .build();

        request = new Request.Builder()
            .post(formBody)
            .url(url)
            .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            // onFailure is empty, so on a timeout or network error responseCallback is not called.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read outside the try, so an IOException here propagates to OkHttp
                // and skips the callback.
                String body = response.body().string();
                try {

                    if (responseCallback != null) {
                        responseCallback.onResponse(body);
                    }
                    synchronized (HttpHelper.this) {
                        clientBuilder = null;
                        client = null;
                        request = null;
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
