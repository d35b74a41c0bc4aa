package com.games.gp.sdks.ad.inf;

/**
 * 广告结果回调（给游戏）, 参数为 PushType.value
 */
public interface AdResultCallback {

    void OnCD(float cd, int adType);

    void OnFail(int adType);

    void OnLimit(int adType);

    void OnNoData(int adType);

    void OnPlaying(int adType);

    void OnSuccess(int adType);

    void OnVIPSkip(int adType);

    void OnGMGWallReward(float amount);
}
