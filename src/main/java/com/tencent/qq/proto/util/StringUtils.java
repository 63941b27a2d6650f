/*
 * Parses a URL's query string into a map holding at most two keys, k and f.
 */
package com.tencent.qq.proto.util;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {
    public static Map<String, String> deQrcode(String qrcodeUrl) {
        Map<String, String> retMap = new HashMap<>();
        // Without a question mark, indexOf returns -1, so the whole string is parsed.
        String paramStr = qrcodeUrl.substring(qrcodeUrl.indexOf("?") + 1);
        // Later pairs overwrite earlier ones, so f keeps the last non-k parameter.
        for (String s : paramStr.split("&")) {
            if (s.startsWith("k=")) {
                retMap.put("k", s.replace("k=", ""));
            } else {
                // every parameter other than k is stored under f
                retMap.put("f", s.replace("f=", ""));
            }
        }
        return retMap;
    }
}
