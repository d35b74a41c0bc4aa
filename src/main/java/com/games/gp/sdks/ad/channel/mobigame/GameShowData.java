package com.games.gp.sdks.ad.channel.mobigame;

/**
 * 内部导量的游戏数据
 */
public class GameShowData {

    /** 位置id */
    public int id;
    /** 网页地址(http...) 或 包名(跳转市场) */
    public String downloadUrl = "";
    /** 图标地址 */
    public String icon = "";
}
