/*
 * Static entry points through which a Unity game calls into the SDK. Most of them forward to an
 * SDKInterface that getInf picks at call time and caches in mInf: OffLineAPI for the Normal
 * version and OnLineAPI for the OnLine version. The remaining entry points skip that choice. They
 * call static helpers on SDKInterface, SDKUtils, Utils or SysCaller, or write game and player
 * values into the shared Global.rankData and Global.activityData objects. Login starts with
 * doInit, which runs InitLogin on the thread pool; InitLogin picks the account-dialog or guest
 * path and hands the outcome to LoginResultToUnity, which sends "1" or "-1" to the Unity object's
 * OnResult.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserBiz;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;

import org.json.JSONObject;

/**
 * Every member is static and nothing creates an instance here; the only state lives in mInf and in
 * the Global fields it reads and writes.
 */
public class SdkAPI {

    /**
     * Implementation shared by every forwarding method. It is only ever assigned inside getInf, so
     * it stays null until the first forwarding call, and getInf replaces it whenever its kind
     * stops matching AccountUtils.getVersion().
     */
    private static SDKInterface mInf;

    public static String GetUserData(Context context) {
        // Goes through SDKUtils rather than the selected implementation, so the result does not
        // depend on the offline or online choice.
        return SDKUtils.GetUserData(context);
    }

    public static String GetUuid(Activity activity) {
        return SDKUtils.GetUuid(activity);
    }

    public static void activityConfig(String modelName, String configName,
                                      String cbObjName) {
        getInf().activityConfig(modelName, configName, cbObjName);
    }

    public static void activityPage(String url, String params) {
        SDKUtils.activityPage(url, params);
    }

    public static void addChenJiu(int tag) {
        getInf().addChenJiu(tag);
    }

    public static void addJingJiScoreT(String score, String cbObjName) {
        getInf().addJingJiScoreT(score, cbObjName);
    }

    public static void addMemListener() {
        // The channel id is read through Global.gameContext, so this relies on that context having
        // been set before the call.
        String channelId = getChannelId();
        // Listener registration happens only when the channel id equals this exact literal. Any
        // other id, including null, makes the method do nothing, because equals is called on the
        // literal.
        if ("9999999".equals(channelId))
            Utils.addMemListener();
    }

    public static void addOnlineLog() {
        // Calls a static method on SDKInterface instead of going through getInf, so it behaves the
        // same whichever implementation is active. The other SDKInterface static calls in this
        // class work the same way.
        SDKInterface.addOnlineLog();
    }

    public static String addPkScore(String data) {
        // Returns the implementation's String directly. The matching addPkScoreT below takes a
        // callback object name instead and returns nothing, a pattern shared by most name/nameT
        // pairs here.
        return getInf().addPkScore(data);
    }

    public static void addPkScoreT(String data, String cbObjName) {
        getInf().addPkScoreT(data, cbObjName);
    }

    public static void addPvpScoreT(String isWin, String rivalScore,
                                    String maxCount, String myScore, String cbObjName) {
        getInf().addPvpScoreT(isWin, rivalScore, maxCount, myScore, cbObjName);
    }

    public static String addRankData(String data) {
        return getInf().addRankData(data);
    }

    public static String addRankDataNew(String data) {
        return getInf().addRankDataNew(data);
    }

    public static void addRankDataNewT(String data, String cbObjName) {
        getInf().addRankDataNewT(data, cbObjName);
    }

    public static void addRankDataT(String data, String cbObjName) {
        getInf().addRankDataT(data, cbObjName);
    }

    public static void addRankScore(int score) {
        getInf().addRankScore(score);
    }

    @Deprecated
    public static String addRechargeLog(String data) {
        return getInf().addRechargeLog(data);
    }

    @Deprecated
    public static void addRechargeLogT(String data, String cbObjName) {
        getInf().addRechargeLogT(data, cbObjName);
    }

    public static void addRewardsT(String data, String cbObjName) {
        getInf().addRewardsT(data, cbObjName);
    }

    public static void addScoreT(String data, String type,
                                 String cbObjName) {
        getInf().addScoreT(data, type, cbObjName);
    }

    public static void checkHeartT(String cbObjName) {
        getInf().checkHeartT(cbObjName);
    }

    public static void closeCurrentDialog() {
    }

    public static String commonMethod(String name, String jsonStr) {
        return getInf().commonMethod(name, jsonStr);
    }

    public static void commonMethodT(String name, String jsonStr,
                                     String cbObjName) {
        getInf().commonMethodT(name, jsonStr, cbObjName);
    }

    public static void delMailT(String idsStr, String cbObjName) {
        getInf().delMailT(idsStr, cbObjName);
    }

    public static void doInit(final int loginType, final String callbackObjectName) {

        // Returns at once; the login work runs on a pool thread. The outcome reaches the caller
        // only as a later OnResult message sent to callbackObjectName.
        ThreadPool.getThreadPool().execute(new InitLogin(loginType, callbackObjectName));

    }

    /**
     * Guest login path, called from InitLogin on the pool thread. It tries a fast login and
     * reports the outcome through callback.
     */
    static void doInitWithGuest(final IRetCallback callback) {


        // A null UserData from the fast login counts as a failed login below.
        final UserData data = AccountUtils.fastLogin();
        // Asks the current implementation for getAllParam before the outcome is reported, and does
        // so whether or not the fast login produced a user.
        SdkAPI.getInf().getAllParam();
        // Failure passes an empty string, so the receiver learns nothing about the cause. Success
        // passes the UserData object itself.
        if (null == data) {
            callback.onFail("");
        } else {
            callback.OnSuccess(data);
        }
    }

    /**
     * Account login path: shows the login dialog and relays its outcome. On success the dialog's
     * result object is passed on unchanged; on failure it is replaced by an empty string.
     */
    static void doInitWithUser(final IRetCallback callback) {
        UserBiz.showlogindialog(new IRetCallback() {

            @Override
            public void OnSuccess(Object result) {
                // Logs the current account as JSON text, or an empty string when no user is logged
                // in, using getAccount.
                Log.e("payment", "doInitWithUser OnSuccess >>" + getAccount());
                callback.OnSuccess(result);
            }

            @Override
            public void onFail(Object result) {
                Log.e("payment", "doInitWithUser onFail");
                callback.onFail("");
            }
        });
    }

    public static void doRestart(int delayMillis) {
        SDKInterface.doRestart(delayMillis);
    }

    public static void downloadGameArchiveFileT(String name, String cbObjName) {
        getInf().downloadGameArchiveFileT(name, cbObjName);
    }

    public static void gameArchiveT(String agid, String cbObjName) {
        getInf().gameArchiveT(agid, cbObjName);
    }

    public static void get3V3RandomByRangeT(String cbObjName) {
        getInf().get3V3RandomByRangeT(cbObjName);
    }

    public static void get3V3RankT(int rankType, String cbObjName) {
        getInf().get3V3RankT(rankType, cbObjName);
    }

    public static void get3V3Top10T(String cbObjName) {
        getInf().get3V3Top10T(cbObjName);
    }

    public static String getAccount() {
        // Reads the current user from UserMgr at call time, so the value changes as soon as
        // another login completes.
        UserData user = UserMgr.getCurrentLoginUser();
        // Returns "" instead of null when nobody is logged in, so callers can test for the empty
        // string. Otherwise it returns the user's JSON serialized as text.
        return user == null ? "" : user.toJson().toString();
    }

    public static boolean getActivityPage() {
        return SDKInterface.getActivityPage();
    }

    public static void getActivityPageData(String callbackObjectName) {
        // Only records which Unity object should receive activity data. Nothing is fetched or
        // returned here; delivery is left to ActivityCenterBiz.
        ActivityCenterBiz.SetOnGotActivityDataCallback(callbackObjectName);
    }

    public static void getAdPage() {
        SDKInterface.getAdPage();
    }

    public static String getAddRank(String data) {
        return getInf().getAddRank(data);
    }

    public static void getAddRankT(String data, String cbObjName) {
        getInf().getAddRankT(data, cbObjName);
    }

    public static void getAllMailListT(String cbObjName) {
        getInf().getAllMailListT(cbObjName);
    }

    public static void getAllRanksT(String fdRank, String cbObjName) {
        getInf().getAllRanksT(fdRank, cbObjName);
    }

    public static int getAppId() {
        // Returns Global.appId as currently stored; no method in this class assigns it.
        return Global.appId;
    }

    public static void getArchiveStatusT(int agid, String cbObjName) {
        getInf().getArchiveStatusT(agid, cbObjName);
    }

    public static void getArenaList(String cbObjName) {
        getInf().getArenaList(cbObjName);
    }

    public static void getArenaRival(String cbObjName) {
        // Forwards to getArenarRival on the implementation, whose name is spelled differently, so
        // a rename on either side has to be matched by hand.
        getInf().getArenarRival(cbObjName);
    }

    public static String getBasicWebParams() {
        return SDKInterface.getBasicWebParams();
    }

    public static String getCDKey(String data) {
        return getInf().getCDKey(data);
    }

    public static void getCDKeyT(String data, String cbObjName) {
        getInf().getCDKeyT(data, cbObjName);
    }

    public static String getCacheFilePath() {
        // Returns a fixed path constant from PathConfig, not a location computed per call.
        return PathConfig.PATH_ABCD_CACHE;
    }

    public static String getChannelId() {
        // Reads through Global.gameContext, the same context that addMemListener depends on.
        return Utils.getChannelId(Global.gameContext);
    }

    public static void getChenJiu() {
        getInf().getChenJiu();
    }

    public static String getClipboardStr() {
        // Synchronous overload that returns the clipboard text through SDKUtils. The overload
        // below takes a Unity object name, returns nothing and goes through SDKInterface instead.
        return SDKUtils.getClipboardStr();
    }

    public static void getClipboardStr(String unityObjName) {
        SDKInterface.getClipboardStr(unityObjName);
    }

    public static void getCollectionDataT(String cbObjName) {
        getInf().getCollectionDataT(cbObjName);
    }

    public static void getCommonDataT(String data, String cbObjName) {
        getInf().getCommonDataT(data, cbObjName);
    }

    public static Context getContext() {
        // Returns the shared Global.gameContext, which can still be null before initialization;
        // getImei guards against exactly that case.
        return Global.gameContext;
    }

    public static String getEncryptionData(String data) {
        return SDKInterface.getEncryptionData(data);
    }

    public static String getGameArchivePath() {
        return SDKInterface.getGameArchivePath();

    }

    public static JSONObject getGameInfo() {
        // This overload leaves the choice of game to the implementation; the next one passes an
        // explicit gameId.
        return getInf().getGameInfo();
    }

    public static JSONObject getGameInfo(int gameId) {
        return getInf().getGameInfo(gameId);
    }

    public static void getGameParam(String cbObjName) {
        getInf().getGameParam(cbObjName);
    }

    public static String getImei() {
        // Returns an empty string when no game context is set, so Utils.getImei is never called
        // with a null context.
        if (Global.gameContext == null)
            return "";
        else
            return Utils.getImei(Global.gameContext);
    }

    /**
     * Picks the implementation lazily and picks it again when the version flips. Example: mInf is
     * an OffLineAPI and getVersion() now returns OnLine. The instanceof OnLineAPI test gives false
     * and the version test gives true; the two differ, so a new OnLineAPI replaces the cached one.
     * With an OnLineAPI cached and the version still OnLine, both sides are true and the cached
     * object is returned.
     */
    protected static SDKInterface getInf() {

        // The check runs on every call, so a version change takes effect on the next forwarded
        // call. Any state held inside the old implementation object is dropped along with it.
        if (mInf != null && (mInf instanceof OnLineAPI) == (AccountUtils.getVersion() == Version.OnLine))
            return mInf;

        // A version value that matches neither case leaves mInf as it was, so the previous object,
        // or null, is returned.
        switch (AccountUtils.getVersion()) {
            case Normal:
                mInf = new OffLineAPI();
                break;
            case OnLine:
                mInf = new OnLineAPI();
                break;
        }
        return mInf;
    }

    public static void getJingJiConfigT(String cbStr) {
        getInf().getJingJiConfigT(cbStr);
    }

    public static void getJingJiRankT(String type, String cbObjName) {
        getInf().getJingJiRankT(type, cbObjName);
    }

    public static void getJingJiRewardT(String cbObjName) {
        getInf().getJingJiRewardT(cbObjName);
    }

    @Deprecated
    public static String getLogInit() {
        return getInf().getLogInit();
    }

    @Deprecated
    public static void getLogInitT(String cbObjName) {
        getInf().getLogInitT(cbObjName);
    }

    public static void getMailList() {
        SDKInterface.getMailList();
    }

    public static void getMailPage() {
        SDKInterface.getMailPage();
    }

    public static String getMissOrderinfo() {
        return SDKInterface.getMissOrderinfo();
    }

    public static String getModelConfig(String _key) {
        return getInf().getModelConfig(_key);
    }

    public static void getModelConfigT(String _key, String cbObjName) {
        getInf().getModelConfigT(_key, cbObjName);
    }

    public static void getMonthpaycodeT(String cbObjName) {
        getInf().getMonthpaycodeT(cbObjName);
    }

    public static int getNeverReadMailNum() {
        return SDKInterface.getNeverReadMailNum();
    }

    public static String getNickNameT() {
        return SDKInterface.getNickNameT();
    }

    public static String getPackListStr() {
        return SDKInterface.getPackListStr();
    }

    public static String getPackageSignTime() {
        // Reads through the PackageInfoUtil singleton, not through the active implementation.
        return PackageInfoUtil.getInstance().getPackageSignTime();
    }

    public static String getPacksList() {
        return getInf().getPacksList();
    }

    public static void getPacksListT(String cbObjName) {
        getInf().getPacksListT(cbObjName);
    }

    public static String getPkUserCount() {
        return getInf().getPkUserCount();
    }

    public static void getPkUserCountT(String cbObjName) {
        getInf().getPkUserCountT(cbObjName);
    }

    public static String getPuzzlePieces() {
        return getInf().getPuzzlePieces();
    }

    public static void getPuzzlePiecesT(String cbObjName) {
        getInf().getPuzzlePiecesT(cbObjName);
    }

    public static void getPvpRankT(String scoreType, String cbObjName) {
        getInf().getPvpRankT(scoreType, cbObjName);
    }

    public static void getPvpUserDataT(String data, String cbObjName) {
        getInf().getPvpUserDataT(data, cbObjName);
    }

    public static void getPvpUserListT(String cbObjName) {
        getInf().getPvpUserListT(cbObjName);
    }

    public static String getRankList() {
        return getInf().getRankList();
    }

    public static void getRankPage(String data) {
        SDKUtils.getRankPage(data);
    }

    public static String getRate(String data) {
        return getInf().getRate(data);
    }

    public static void getRateT(String data, String cbObjName) {
        getInf().getRateT(data, cbObjName);
    }

    public static String getScoreList(String data) {
        return getInf().getScoreList(data);
    }

    public static void getScoreListT(String data, String cbObjName) {
        getInf().getScoreListT(data, cbObjName);
    }

    public static void getShareInfo(String cbObjName) {
        getInf().getShareInfo(cbObjName);
    }

    public static String getToken() {
        return SDKInterface.getToken();
    }

    public static void getTotelPriceT(String sTime, String eTime,
                                      String cbObjName) {
        getInf().getTotelPriceT(sTime, eTime, cbObjName);
    }

    public static String getUid() {
        return SDKInterface.getUid();
    }

    public static void getZhengBaiSaiT(String func, String cbObjName) {
        getInf().getZhengBaiSaiT(func, cbObjName);
    }

    public static void getgameArchiveT(String agid, String cbObjName) {
        getInf().getgameArchiveT(agid, cbObjName);
    }

    public static void goToMarket(String packName) {
        SDKInterface.goToMarket(packName);
    }

    public static boolean hasSpreadData() {
        return SDKUtils.hasSpreadData();
    }

    public static void initAPI(Activity activity, int aid) {
        // initAPI and initAPIT, the latter adding a callback object name, both call static
        // SDKInterface methods, so they run the same regardless of what getInf would pick.
        SDKInterface.initAPI(activity, aid);
    }

    public static void initAPIT(Activity act, int aid, String cbObjName) {
        SDKInterface.initAPIT(act, aid, cbObjName);
    }

    public static void initGameCenter(Activity activity) {
    }

    public static boolean isFormGameCenter() {
        return SDKUtils.isFormGameCenter();
    }

    public static boolean isInstall(String package2Promotion) {
        // isInstall and isPackageInstalled run the same SysCaller check against Global.gameContext
        // and differ only in name.
        return SysCaller.isInstall(Global.gameContext, package2Promotion);
    }

    public static boolean isPackageInstalled(String packageName) {

        return SysCaller.isInstall(Global.gameContext, packageName);
    }

    public static void isSendShiWuT(String gifts, String gid,
                                    String appid, int type, String cbObjName) {
        getInf().isSendShiWuT(gifts, gid, appid, type, cbObjName);
    }

    public static void isShowAd(String adKey, boolean isShow) {
        SDKInterface.isShowAd(adKey, isShow);
    }

    public static void jumpOPPOGameCenter(String packList) {
        SDKUtils.jumpOPPOGameCenter(packList);
    }

    public static void launchGameCenter() {
        SDKUtils.launchGameCenter();
    }

    public static void loginUI(final String callbackObjectName) {
        // Calls the login dialog from the calling thread rather than from the pool. It reports
        // with the same codes as LoginResultToUnity: "1" to OnResult on success and "-1" on
        // failure. The logged user type is read when the dialog's callback fires.
        UserBiz.showlogindialog(new IRetCallback() {

            @Override
            public void OnSuccess(Object result) {
                Log.e("Unity", "登录成功 >> " + UserMgr.getUserType());
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult",
                        "1");
            }

            @Override
            public void onFail(Object result) {
                Log.e("Unity", "登录失败 >> " + UserMgr.getUserType());
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult",
                        "-1");
            }
        });
    }

    public static void luckyWheelResult(String nodelID, String payLimit,
                                        String cbObjName) {
        getInf().luckyWheelResult(nodelID, payLimit, cbObjName);
    }

    public static void notifyGameArchiveFileT(String name, String cbObjName) {
        getInf().notifyGameArchiveFileT(name, cbObjName);
    }

    public static void oldRank(String data, String field) {
        SDKUtils.oldRank(data, field);
    }

    public static void openCenter(String name, String cbObjName) {
    }

    public static void openDialogUrl(String data) {
    }

    public static String pkBaomin(String data) {
        return getInf().pkBaomin(data);
    }

    public static void pkBaominT(String data, String cbObjName) {
        getInf().pkBaominT(data, cbObjName);
    }

    public static String rechargeGoods(String goods_id, String order) {
        // Takes goods_id then order, while rechargeGoodsT below takes order then goods_id. Each
        // forwards its arguments in its own order, so callers must follow the signature of the
        // variant they use.
        return getInf().rechargeGoods(goods_id, order);
    }

    public static void rechargeGoodsT(String order, String goods_id,
                                      String cbObjName) {
        getInf().rechargeGoodsT(order, goods_id, cbObjName);
    }

    public static void recordErrorLog(String errorString) {
        SDKInterface.recordErrorLog(errorString);
    }

    public static void refreshActivityData(String jsonStr) {
        SDKInterface.refreshActivityData(jsonStr);
    }

    public static void resetgameArchiveT(String cbObjName) {
        getInf().resetgameArchiveT(cbObjName);
    }

    public static void save3V3ArchiveT(String name, String cbObjName) {
        getInf().save3V3ArchiveT(name, cbObjName);
    }

    public static void save3V3ScoreT(String scoreKey, String score,
                                     String cbObjName) {
        getInf().save3V3ScoreT(scoreKey, score, cbObjName);
    }

    /**
     * Declaring a static method final only stops a subclass from hiding it; it does not change how
     * key and value are forwarded.
     */
    public static final void saveConfig(String key, String value) {
        SDKInterface.saveConfig(key, value);

    }

    public static void sendMonthChargeEventT(String cbObjName, String _key,
                                             int _status) {
        // The callback object name comes first here and in the two month-status updates further
        // down, unlike most other T methods, where it comes last.
        getInf().sendMonthChargeEventT(cbObjName, _key, _status);
    }

    public static void setAllRanksT(String ids, String cName, String cbObjName) {
        getInf().setAllRanksT(ids, cName, cbObjName);
    }

    public static void setClipboardStr(String strValue) {
        SDKUtils.setClipboardStr(strValue);
    }

    public static void setGameBaseScore(int baseScore) {
        // The setGame methods only pass their value to the matching setter on the shared
        // Global.rankData; no call to the implementation happens in them.
        Global.rankData.setBaseScore(baseScore);
    }

    public static void setGameData(String data) {
        Global.rankData.setData(data);
    }

    public static void setGameDeadRoadName(int deadRoadName) {
        Global.rankData.setDeadRoadName(deadRoadName);
    }

    public static void setGameDistance(int distance) {
        Global.rankData.setDistance(distance);
    }

    public static void setGameOtherScore(int otherScore) {
        Global.rankData.setOtherScore(otherScore);
    }

    public static void setGameScore(int score) {
        Global.rankData.setScore(score);
    }

    public static void setGameTime(int time) {
        Global.rankData.setTime(time);
    }

    public static void setPlayerData(String data) {
        // The setPlayer methods do the same for the shared Global.activityData object.
        Global.activityData.setData(data);
    }

    public static void setPlayerDayCharge(int dayCharge) {
        Global.activityData.setDayCharge(dayCharge);
    }

    public static void setPlayerDropCount(String dropCount) {
        Global.activityData.setDropCount(dropCount);
    }

    public static void setPlayerLevel(int level) {
        Global.activityData.setLevel(level);
    }

    public static void setPlayerScore(int score) {
        Global.activityData.setScore(score);
    }

    public static void setPlayerTotalPrice(int totalPrice) {
        // The total price is written in two places, activityData and Global.totalPrice. Both
        // writes are needed so that readers of either one see the value set here.
        Global.activityData.setTotalPrice(totalPrice);
        Global.totalPrice = totalPrice;
    }

    public static String shareApp(String cbObjName) {
        return getInf().shareApp(cbObjName);
    }

    public static void shareAppT(String _cType, String cbObjName) {
        getInf().shareAppT(_cType, cbObjName);
    }

    @Deprecated
    public static boolean showActivityPageT(String wishTitle) {
        return SDKInterface.showActivityPageT(wishTitle);
    }

    public static void showBearAction(String cbObjName, String storeEventId) {
    }

    public static void showBearActivityPage() {
        SDKInterface.showBearActivityPage();
    }

    public static void showBearRecharge(String cbObjName) {
        SDKUtils.showBearRecharge(cbObjName);
    }

    public static void showCDKeyT(String jsonStr) {
        SDKInterface.showCDKeyT(jsonStr);
    }

    public static void showDialog(String showStr) {
        SDKInterface.showDialog(showStr);
    }

    public static void showGuideCommentDialog() {
        SDKUtils.showGuideCommentDialog();
    }

    @Deprecated
    public static void showInitAd(String adKey) {
        SDKInterface.showInitAd(adKey);
    }

    public static void showInitAdByPositionT(int position) {
        SDKInterface.showInitAdByPositionT(position);
    }

    @Deprecated
    public static void showInitAdT(String adKey) {
        SDKInterface.showInitAdT(adKey);
    }

    public static void showKefu() {
        SDKInterface.showKefu();
    }

    public static void showMailDialog(String eventList, MailCloseListener listener) {
        SDKInterface.showMailDialog(eventList, listener);
    }

    @Deprecated
    public static void showMailDialogT(String eventList) {
        SDKInterface.showMailDialogT(eventList);
    }

    public static void showMyDaiJinJuan(String cbObjName) {
        SDKUtils.showMyDaiJinJuan(cbObjName);
    }

    public static void showSpreadDialog(String key) {
        SDKUtils.showSpreadDialog(key);
    }

    public static void showToastT(String content) {
        SDKUtils.showToastT(content);
    }

    public static void showWebPage(String activityId) {
        SDKInterface.showWebPage(activityId);

    }

    public static void showWifiSettingPage() {
        SDKInterface.showWifiSettingPage();
    }

    public static void submitArenaResult(String arenaid, String arena_position,
                                         String room_id, String win_flag, String cbObjName) {
        getInf().submitArenaResult(arenaid, arena_position, room_id, win_flag,
                cbObjName);
    }

    public static void submitShareInfo(String cTypes, String cbObjName) {
        getInf().submitShareInfo(cTypes, cbObjName);
    }

    public static void updateCUMonthStatusT(String cbObjName, String types) {
        // The public name differs from the forwarded updateCUMonthChargeEventT; cbObjName and
        // types are passed on in the same order.
        getInf().updateCUMonthChargeEventT(cbObjName, types);
    }

    public static void updateMonthStatusT(String cbObjName, String _key) {
        getInf().updateMonthStatusT(cbObjName, _key);
    }

    public static String updateNickName(String _nickname) {
        return getInf().updateNickName(_nickname);
    }

    public static void updateNickNameT(String _nickname, String cbObjName) {
        getInf().updateNickNameT(_nickname, cbObjName);
    }

    public static String updateUser(String nickName, String phoneNumber) {
        return getInf().updateUser(nickName, phoneNumber);
    }

    public static void updateUserT(String nickName, String phoneNumber,
                                   String cbObjName) {
        getInf().updateUserT(nickName, phoneNumber, cbObjName);
    }

    public static void uploadGameArchiveFileT(String name, int agid,
                                              String cbObjName) {
        getInf().uploadGameArchiveFileT(name, agid, cbObjName);
    }

    @Deprecated
    public static String uploadRankData() {
        return getInf().uploadRankData();
    }

    @Deprecated
    public static void uploadRankDataT(String cbObjName) {
        getInf().uploadRankDataT(cbObjName);
    }

    public static String waitForLoginUid() {
        // Delegates to UserMgr directly, so it does not involve the selected implementation.
        return UserMgr.waitForLoginUid();
    }

    public static String waitForPackList() {
        return SDKUtils.waitForPackList();
    }

    public static void writePageLog(int page) {
        SDKInterface.writePageLog(page);
    }

    /**
     * SdkAPI.doInit 的后台任务: 1 账号登录(登录框), 其它 游客登录; 结果发给Unity对象的OnResult
     */
    private static class InitLogin implements Runnable {

        private final int loginType;
        /**
         * Name of the Unity object that gets the OnResult message. It is final, so the task keeps
         * the name given to doInit even if later calls pass other names.
         */
        private final String callbackObjectName;

        InitLogin(int loginType, String callbackObjectName) {
            this.loginType = loginType;
            this.callbackObjectName = callbackObjectName;
        }

        @Override
        public void run() {
            // Each run builds its own LoginResultToUnity holding this task's object name, so
            // separate doInit calls with different names report to their own objects.
            if (loginType == 1) {
                SdkAPI.doInitWithUser(new LoginResultToUnity(callbackObjectName));
            } else {
                SdkAPI.doInitWithGuest(new LoginResultToUnity(callbackObjectName));
            }
        }
    }

    /**
     * Turns an IRetCallback into a Unity message. The payload from either callback is ignored;
     * only "1" or "-1" is sent to the stored object's OnResult, the same codes that loginUI uses.
     */
    private static class LoginResultToUnity implements IRetCallback {

        private final String callbackObjectName;

        LoginResultToUnity(String callbackObjectName) {
            this.callbackObjectName = callbackObjectName;
        }

        @Override
        public void OnSuccess(Object msg) {
            SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", "1");
        }

        @Override
        public void onFail(Object msg) {
            SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", "-1");
        }

    }
}
