package com.obtalor.gamecenter.sdk.offline.log;

/**
 * 日志编号(logid)
 */
public interface LogParam {
	int LOG_DEATH = 1; // 死亡日志
	int LOG_CONSUME = 2; // 消费日志
	int LOG_CHARGE = 3; // 充值日志
	int LOG_OUTPUT = 5; // 产出日志
	int LOG_SNAP = 6;
	int LOG_CLICK = 7; // 点击
	int LOG_PAGE = 8; // 页面跳转
}
