package com.games.gp.sdks.ad.models;

/**
 * 渠道选择方式
 */
public enum PopType {
    /** 按权重随机 */
    概率,
    /** 按顺序（播放次数最少、序号最小） */
    顺序
}
