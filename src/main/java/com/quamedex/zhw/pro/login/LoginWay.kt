package com.quamedex.zhw.pro.login

//登录枚举
enum class LoginWay {
    QUICKLOGIN,//快速登录
    CODELOGIN,//验证码登录
    QQLOGIN,//QQ登录
    WXLOGIN//微信登录
}
