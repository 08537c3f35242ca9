package com.android.xhome_aunt.request;

import com.android.xhomelibrary.common.Md5Utils;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：加上 timestamp（毫秒），再加上 sign，即其余参数按名称排序后以 name=value 用 & 连接的 md5。
 * 值为 null 的参数 xUtils 不会发送，所以也不参与签名。
 */
public class RequestSigner {

    public static RequestParams sign(RequestParams params) {
        params.addBodyParameter("timestamp", "" + System.currentTimeMillis());
        Map<String, String> sorted = new TreeMap<>();
        for (KeyValue kv : params.getStringParams()) {
            if (kv.getValueStr() != null && !"sign".equals(kv.key)) {
                sorted.put(kv.key, kv.getValueStr());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.addBodyParameter("sign", Md5Utils.md5(text.toString()));
        return params;
    }
}
