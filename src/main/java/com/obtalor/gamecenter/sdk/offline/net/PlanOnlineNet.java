package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

/**
 * 网游版本(appId 307)的游戏功能接口(PlaneOnLineBiz调用)：PlanNet的 game/ 接口改为请求网游服务器，另加网游独有的接口，返回服务器内容，失败返回""
 */
public class PlanOnlineNet extends PlanNet {

	private static final String GAME_CONTROL = "http://api.gamecenter.example/game/";

	public PlanOnlineNet() {
		super(GAME_CONTROL);
	}

	public String delMailList(String ids) {
		return post(GAME_CONTROL + "delMailList", "ids", ids);
	}

	/**
	 * 游戏参数直接回调给unity
	 */
	public void getGameParam(String callback) {
		SingleAPI.sendMessageToUnity(callback, post(GAME_CONTROL + "getGameParam"));
	}

	public String getgameArchive(String type) {
		return post(GAME_CONTROL + "getgameArchive", "type", type);
	}

	public String resetgameArchive() {
		return post(GAME_CONTROL + "resetgameArchive");
	}
}
