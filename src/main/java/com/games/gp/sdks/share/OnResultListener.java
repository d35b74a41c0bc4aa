package com.games.gp.sdks.share;

/**
 * 通用异步结果回调
 */
public interface OnResultListener {

    void OnResult(boolean result, Object data);
}
