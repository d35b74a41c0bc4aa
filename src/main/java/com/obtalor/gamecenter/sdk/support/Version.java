package com.obtalor.gamecenter.sdk.support;

/**
 * 游戏中心版本: 单机(Normal) / 网游(OnLine)
 */
public enum Version {
	NULL, Normal, OnLine
}
