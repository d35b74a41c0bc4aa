package com.obtalor.gamecenter.sdk.online;

/**
 * 用户类型: 游客 / 账号用户
 */
public enum UserType {
	GUEST, USER
}
