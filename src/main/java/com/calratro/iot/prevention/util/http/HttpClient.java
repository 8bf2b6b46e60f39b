package com.calratro.iot.prevention.util.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.vo.ResData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls to the backend; each returns the reply as a ResData. Bodies are JSON.
 * The system property {@value #SERVER_PROPERTY}, when set (e.g. http://127.0.0.1:8080), sends
 * every request for the backend's *.example hosts there instead.
 */
public class HttpClient {

    public static final String SERVER_PROPERTY = "prevention.server";
    static final int CODE_NETWORK_ERROR = -7;
    static final String MESSAGE_NETWORK_ERROR = "抱歉，网络异常请求失败了，请稍后重试！";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public HttpClient() {
    }

    public static ResData request(Context context, String url) {
        return call("GET", url, null);
    }

    public static ResData request(Context context, String url, String jsonBody) {
        return call("POST", url, jsonBody);
    }

    /**
     * Posts the JSON body; the flag is the caller's and changes nothing in the request.
     */
    public static ResData request(Context context, String url, String jsonBody, boolean flag) {
        return call("POST", url, jsonBody);
    }

    /**
     * Posts the JSON body with the list, when there is one, under "list".
     */
    public static ResData submit(Context context, String url, String jsonList, String jsonBody, boolean flag) {
        return call("POST", url, withList(jsonList, jsonBody));
    }

    public static String withList(String jsonList, String jsonBody) {
        if (jsonList == null) {
            return jsonBody;
        }
        JSONObject body = JSON.parseObject(jsonBody);
        body.put("list", JSON.parseArray(jsonList));
        return body.toJSONString();
    }

    public static ResData get(Context context, String url) {
        return call("GET", url, null);
    }

    public static ResData send(Context context, String url) {
        return call("GET", url, null);
    }

    public static ResData post(Context context, String url, String jsonBody) {
        return call("POST", url, jsonBody);
    }

    public static ResData sendJson(Context context, String url, String jsonBody) {
        return call("POST", url, jsonBody);
    }

    public static ResData submit(Context context, String url, String jsonBody) {
        return call("POST", url, jsonBody);
    }

    public static ResData put(Context context, String url, String jsonBody) {
        return call("PUT", url, jsonBody);
    }

    public static ResData delete(Context context, String url) {
        return call("DELETE", url, null);
    }

    /**
     * Puts the file's bytes at the URL, the way a file is stored in the file store (the OSS
     * bucket).
     */
    public static ResData upload(Context context, String url, java.io.File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = new Request.Builder().url(resolve(url)).put(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful() && text.isEmpty()) {
                return new ResData(201, response.message());
            }
            return toResData(text);
        } catch (IOException | RuntimeException e) {
            Log.e("HttpClient", "PUT " + url, e);
            return new ResData(CODE_NETWORK_ERROR, MESSAGE_NETWORK_ERROR);
        }
    }

    /**
     * Uploads the request's file to its bucket and key in the background, then tells the callback
     * on the main thread, as the OSS client's asyncPutObject does.
     */
    @SuppressWarnings("unchecked")
    public static void putObject(Context context, PutObjectRequest request, OSSCompletedCallback callback) {
        new TaskRunner<ResData>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return upload(context, "https://oss.example/" + request.getBucketName() + "/" + request.getObjectKey(),
                        new java.io.File(request.getUploadFilePath()));
            }

            @Override
            public void onPostExecute(ResData result) {
                if (result.getCode() == 201) {
                    callback.onSuccess(request, new PutObjectResult());
                } else {
                    callback.onFailure(request, new ClientException(result.getMessage()), null);
                }
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }

    /**
     * The URL as it goes out: its scheme, host and port replaced by the server setting when the
     * host is one of the backend's *.example names.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    private static ResData call(String method, String url, String jsonBody) {
        RequestBody body = "GET".equals(method) || "DELETE".equals(method) && jsonBody == null
                ? null : RequestBody.create(JSON_TYPE, jsonBody == null ? "{}" : jsonBody);
        Request request = new Request.Builder().url(resolve(url)).method(method, body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            return toResData(text);
        } catch (IOException | RuntimeException e) {
            Log.e("HttpClient", method + " " + url, e);
            return new ResData(CODE_NETWORK_ERROR, MESSAGE_NETWORK_ERROR);
        }
    }

    /**
     * Reads {"code":..,"message":..,"data":..,"totalCount":..}; data stays JSON text (a plain
     * string stays as it is).
     */
    static ResData toResData(String text) {
        JSONObject object = JSON.parseObject(text);
        ResData resData = new ResData(object.getIntValue("code"), object.getString("message"));
        Object data = object.get("data");
        resData.setData(data == null || data instanceof String ? (String) data : JSON.toJSONString(data));
        resData.setTotalCount(object.getIntValue("totalCount"));
        return resData;
    }
}
