package com.obtalor.gamecenter.sdk.offline.models;

public class ProtocolHead {

	/** >0 成功, -1 用户不存在 */
	public int status;
	public String msg;
}
