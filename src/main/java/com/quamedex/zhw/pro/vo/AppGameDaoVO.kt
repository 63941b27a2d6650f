package com.quamedex.zhw.pro.vo

import androidx.room.Entity
import java.io.Serializable

/**
 * @Description: App本地游戏
 */
@Entity(primaryKeys = ["gameId"])
data class AppGameDaoVO(
    var gameId: String, //游戏id
    var name: String, //游戏名称
    var logo: String,//游戏小图标
    var bg:String, //游戏大背景
    var pbg:String //游戏背景图片
) : Serializable
