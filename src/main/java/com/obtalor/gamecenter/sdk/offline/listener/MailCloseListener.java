package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * 邮件窗口关闭
 */
public interface MailCloseListener {

	void onClose();
}
