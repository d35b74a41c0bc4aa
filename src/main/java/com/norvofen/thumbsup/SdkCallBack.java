package com.norvofen.thumbsup;

/**
 * 任务页面的回调：完成任务 OnSuccess，关闭或没有任务 Onfail
 */
public interface SdkCallBack {

	void OnSuccess();

	void Onfail();
}
