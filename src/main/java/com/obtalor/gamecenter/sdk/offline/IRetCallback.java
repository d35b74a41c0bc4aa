package com.obtalor.gamecenter.sdk.offline;

/**
 * 结果回调
 */
public interface IRetCallback {

	void OnSuccess(Object obj);

	void onFail(Object obj);
}
