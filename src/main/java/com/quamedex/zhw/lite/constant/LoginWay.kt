package com.quamedex.zhw.lite.constant

/** How the user signs in: SMS code, QQ or WeChat. */
enum class LoginWay {
    /**
     * Declaration order sets the ordinals 0, 1 and 2.
     */
    CODELOGIN, QQLOGIN, WXLOGIN
}
