// Stand-in for com.tencent.qq.proto.CppNetty (not served): only its shared retry counter is used.
package com.tencent.qq.proto;

public class CppNetty {
    public static int retrylaunchtimes;
}
