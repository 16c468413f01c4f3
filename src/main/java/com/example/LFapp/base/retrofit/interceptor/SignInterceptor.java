/*
 * Rebuilds POST requests whose body parses as a JSON object, and sends that object again as
 * application/json. Other methods, null bodies, form bodies and bodies that are not a JSON object
 * go on untouched. While walking the object's keys, it collects name-value pairs into params. A
 * "token" key also puts the token and a timestamp in seconds into signs, and copies them into
 * params.
 */
package com.example.LFapp.base.retrofit.interceptor;

import android.content.Context;
import android.util.Pair;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInterceptor implements Interceptor {
    private Context mContext;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        //获取request的创建者builder
        Request.Builder builder = originalRequest.newBuilder();

        //得到请求方式
        String method = originalRequest.method();
        //只对POST请求进行重构
        if (!method.equals("POST")) {
            //非POST请求，直接执行
            return chain.proceed(originalRequest);
        }

        List<Pair<String, String>> params = new ArrayList<>();
        Map<String, String> signs = new HashMap<>();
        JSONObject jsonObj = null;
//添加请求参数
        FormBody content = null;
        try {
            // Casting a body of any other type throws, which is printed and leaves content null,
            // so the raw-body branch below runs. A null body casts to null and takes the same
            // branch.
            content = (FormBody) originalRequest.body();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (content != null) {
            int paramSize = content.size();
            if (paramSize > 0) {
                for (int i = 0; i < paramSize; i++) {
                    //得到原有的请求参数
                    Pair<String, String> pair = new Pair<>(content.name(i), content.value(i));
                    params.add(pair);
                }
            }
        } else {
            RequestBody requestBody = originalRequest.body();

            if (null != requestBody) {
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                // The charset comes from the body's Content-Type. UTF-8 is used when there is no
                // content type or it names no charset.
                String json = requestBuffer.readString((contentType != null) ? contentType.charset(charset) : charset);
                try {
                    // A body that is a JSON array, plain text or malformed fails here and leaves
                    // jsonObj null, so the request is sent unchanged at the end.
                    jsonObj = new JSONObject(json);
                } catch (JSONException ex) {
                    // 请求体不是JSON，忽略
                }
                if (jsonObj != null) {


                    String token = "";
                    Iterator it = jsonObj.keys();
                    while (it.hasNext()) {
                        Object temp = null;
                        String key = (String) it.next();
                        try {
                            // If get fails, temp stays null and the pair value becomes the string
                            // "null".
                            temp = jsonObj.get(key);
                        } catch (JSONException ex) {
                            // 取值失败时按null处理
                        }

                        if (key.equals("token")) {
                            token = String.valueOf(temp);

                            signs.put("token", token);

                            // The timestamp is whole seconds: 5500 ms becomes "5".
                            String timestamp2 = String.valueOf(System.currentTimeMillis() / 1000);
                            signs.put("timestamp", timestamp2);

                            Set<String> keys = signs.keySet();
                            // signs holds only token and timestamp. HashMap iteration fixes no
                            // order, so these two pairs can reach params in either order.
                            for (String k : keys) {
                                String v = signs.get(k);
                                Pair<String, String> pairv = new Pair<>(k, v);
                                params.add(pairv);
                            }
                        } else {
                            Pair<String, String> pair = new Pair<>(key, String.valueOf(temp));
                            params.add(pair);
                        }

                    }


                }
            }
        }

        // A form body, an empty body or a body that is not JSON is sent on unchanged.
        if (jsonObj == null) {
            return chain.proceed(originalRequest);
        }
        String content_application = jsonObj.toString();
        // The builder comes from the original request, so the URL and headers are kept. Only the
        // body is replaced by the re-serialized object with an explicit UTF-8 JSON media type.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content_application);
        Request newRequest = builder.post(jsonBody).build();

        return chain.proceed(newRequest);

    }
}
