/*
 * Resets the static retry-launch counter on CppNetty to zero.
 */
package com.tencent.qq.proto.util;

import com.tencent.qq.proto.CppNetty;

public class QQProtoUtils {
    public static void initParam(){
        CppNetty.retrylaunchtimes = 0;
    }
}
