/*
 * Implements com.xuexiang.xupdate.c.e with the com.zhy.http.okhttp builders reached through b_2.
 * Both request methods wrap the caller's callback in GetResponseCallback or PostResponseCallback
 * and usually send the parameters through toStringParams. The four-argument a wraps its callback
 * in DownloadCallback with the target directory and name. The one-argument a hands the URL to
 * b_2.a().a.
 */
package com.calratro.iot.prevention.widget;

import androidx.annotation.NonNull;

import com.ezviz.stream.JsonUtils;
import com.zhy.http.okhttp.b_2;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;

public class UpdateHttpClient implements com.xuexiang.xupdate.c.e {

    private boolean json;

    public UpdateHttpClient() {
        this(false);
    }

    public UpdateHttpClient(boolean json) {
        this.json = json;
    }

    @Override
    public void a(@NonNull String url, @NonNull Map<String, Object> params, @NonNull com.xuexiang.xupdate.c.e.a_2 callback) {
        ((com.zhy.http.okhttp.a.a_2) b_2.d().a(url)).a(toStringParams(params)).a().b(new GetResponseCallback(this, callback));
    }

    /**
     * When json is true the parameters become a JsonUtils.toJson body with an application/json
     * UTF-8 media type; otherwise they go through toStringParams as in a.
     */
    @Override
    public void b(@NonNull String url, @NonNull Map<String, Object> params, @NonNull com.xuexiang.xupdate.c.e.a_2 callback) {
        (json ? b_2.e().a(url).b(JsonUtils.toJson(params))
                .a(MediaType.parse("application/json; charset=utf-8")).a()
                : ((com.zhy.http.okhttp.a.g) b_2.g().a(url)).a(toStringParams(params)).a())
                .b(new PostResponseCallback(this, callback));
    }

    @Override
    public void a(@NonNull String url, @NonNull String destDir, @NonNull String destFileName, @NonNull com.xuexiang.xupdate.c.e.b callback) {
        b_2.d().a(url).a((Object) url).a().b(new DownloadCallback(this, destDir, destFileName, callback));
    }

    @Override
    public void a(@NonNull String url) {
        b_2.a().a(url);
    }

    /**
     * A TreeMap sorts the keys, e.g. {b=2, a=1} becomes {a=1, b=2} with string values; a null
     * value throws on toString, and TreeMap rejects a null key.
     */
    private Map<String, String> toStringParams(Map<String, Object> data) {
        Map<String, String> map = new TreeMap<>();
        Set<Map.Entry<String, Object>> entrySet = data.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }

}
