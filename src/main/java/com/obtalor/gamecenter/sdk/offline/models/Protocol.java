package com.obtalor.gamecenter.sdk.offline.models;

/**
 * 服务器返回: 头(状态) + 内容
 */
public class Protocol<T> {

	public ProtocolHead head;
	public T body;
}
