/*
 * Bridges JavaScript running in a WebView to the native game and SDK. Each annotated method is
 * called from page script; it logs the call, packs its arguments into a Message and posts that
 * Message to a Handler on the main looper. The Handler dispatches on the message code. Depending
 * on the code, it forwards a named message to Unity or JavaInterface, updates the account or
 * stored preferences, shows toasts or dialogs, or acts on the hosting page or Activity. Shared
 * state is the context, the LTWebView and its WebView, and the lazily built Handler. isInstall is
 * the one bridge method that answers script directly instead of posting.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.wxsdk.api.WXApi;

import java.io.File;

/**
 * An instance is meant to be registered on a WebView as a JavaScript interface; its annotated
 * public methods become callable from page script.
 */
public class JavaScriptInterface {

    /**
     * Used for toasts, SharedPreferences, the external browser and WeChat sharing. BACK_TO_HOME
     * and selectAvatar cast it to Activity, so it must be one for those paths.
     */
    private Context mContext;

    /**
     * Stays null when the no-argument constructor is used; only the CLOSE_PAGE branch checks for
     * null before using it.
     */
    private LTWebView ltWebView = null;

    private WebView mWebView;

    /**
     * Takes the context from Global.gameContext and leaves ltWebView and mWebView null, so
     * page-level actions such as reload or the error page need the two-argument constructor.
     */
    public JavaScriptInterface() {
        this.mContext = Global.gameContext;
    }

    /**
     * ltWebView must be non-null here, because getWebView() is called on it at once to cache the
     * WebView used by SHOW_ERROR_PAGE.
     */
    public JavaScriptInterface(Context context, LTWebView ltWebView) {
        mContext = context;
        this.ltWebView = ltWebView;
        mWebView = ltWebView.getWebView();
    }

    /**
     * Message codes posted by the bridge methods and switched on in getHandler; each value must
     * stay distinct or two actions would share a case.
     */
    private static final int CLOSE_PAGE = 1;
    private static final int ONEDIT_USER_INFO_SUCCESS = 5;
    private static final int BACK_TO_HOME = 6;
    private static final int HELLO_WORLD = 7;
    private static final int SHOW_MSG = 8;
    private static final int UPDATE_NICKNAME = 9;
    private static final int SHOW_DIALOG = 10;
    private static final int ADD_MONEY = 15;
    private static final int GIVE_USER_REWARD = 16;
    private static final int REDUCE_USER_ITEMS = 17;
    private static final int MY_GOODS = 18;
    private static final int OPEN_QQT = 19;
    private static final int START_CHALLENGE = 20;
    private static final int START_CHARGE = 21;
    private static final int START_NORMAL_LEVEL = 22;
    private static final int START_PROMOT_ACTIVITY = 23;
    private static final int ADD_ITEM = 24;
    private static final int ADD_DIDMOND = 25;
    private static final int RE_LOAD = 26;
    private static final int SHOW_ERROR_PAGE = 27;
    private static final int CALL_BACK = 28;
    private static final int SHARE_SUCCESS = 13;
    private static final int SHARE_FAILED = 14;
    private static final int SHARE_WX = 31;
    private static final int UPDATE_SEX = 32;
    private static final int MSG_WEB_PAGE = 33;
    private static final int IS_INSTALL = 30;

    /**
     * Created on first use by getHandler and reused for every later message from this instance.
     */
    private Handler mHandler = null;

    /**
     * Binding the Handler to the main looper makes handleMessage run on the UI thread, whatever
     * thread posted. WebView invokes JavaScript interface methods on its own background thread, so
     * UI and Activity work cannot run directly in them.
     */
    private Handler getHandler() {

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case CALL_BACK:
                            // The bridge method callback builds this array as [name, value], with
                            // the value already replaced by "" when null.
                            String[] call = (String[]) msg.obj;
                            // A developer type of 0 routes the call through
                            // JavaInterface.commonMethod; any other value sends it to Unity under
                            // the same name.
                            if(Constants.curDeveloperType == 0){
                                JavaInterface.getInstance().commonMethod(call[0],call[1]);
                            }else{
                                SingleAPI.sendMessageToUnity(call[0],call[1]);
                            }
                            break;
                        case MSG_WEB_PAGE:

                            // The raw URL from script is first passed through
                            // UrlUtils.getUrlConfig, and the result is opened in the system
                            // browser, not in this WebView.
                            String url = msg.obj.toString();
                            SysCaller.callWebBrowser(mContext, UrlUtils.getInstance().getUrlConfig(url));

                            break;
                        case ADD_DIDMOND:

                            // The bridge methods already swap null for "", so this check is a
                            // second guard; Unity always receives a non-null string.
                            String _didmond = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("AddDidmond", _didmond);
                            break;
                        case START_CHARGE:
                            String _startCharge = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("StartCharge",
                                    _startCharge);
                            break;
                        case START_CHALLENGE:

                            String _startChallenge = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("StartChallenge",
                                    _startChallenge);
                            break;
                        case ADD_ITEM:

                            String _jsonStr = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("AddItem", _jsonStr);
                            break;
                        case START_NORMAL_LEVEL:
                            String _startNormalLevelStr = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("StartNormalLevel",
                                    _startNormalLevelStr);
                            break;
                        case START_PROMOT_ACTIVITY:
                            String _startPromotActivity = (String) (msg.obj == null ? ""
                                    : msg.obj);
                            SingleAPI.sendMessageToUnity("StartPromotActivity",
                                    _startPromotActivity);
                            break;

                        case ADD_MONEY:
                            // No null substitution on this path, so whatever addMoney posted, null
                            // included, reaches Unity as the payload of "AddCoinAndCostTicket".
                            String money = (String) msg.obj;
                            SingleAPI.sendMessageToUnity("AddCoinAndCostTicket", money);
                            break;
                        case MY_GOODS:
                            SingleAPI.sendMessageToUnity("myGoodsT", "");
                            break;
                        case GIVE_USER_REWARD:
                            String rewardStr = (String) msg.obj;

                            // Only developer type 1 forwards the reward to Unity; type 0 and every
                            // other value drop it without any other action.
                            if(Constants.curDeveloperType != 0){
                                if(Constants.curDeveloperType == 1){
                                    SingleAPI.sendMessageToUnity("giveUserReward", rewardStr);
                                }
                            }
                            break;
                        case REDUCE_USER_ITEMS:

                            String reduceStr = (String) msg.obj;

                            if(Constants.curDeveloperType != 0){

                                if(Constants.curDeveloperType == 1){
                                    SingleAPI.sendMessageToUnity("reduceUserItems", reduceStr);
                                }
                            }
                            break;
                        case OPEN_QQT:
                            // Calls the bridge method showMsg, which posts SHOW_MSG back to this
                            // same Handler, so the toast appears on a later pass of the main loop.
                            showMsg("该功能已关闭");
                            break;
                        case ONEDIT_USER_INFO_SUCCESS:

                            String userData = (String) msg.obj;
                            SingleAPI.sendMessageToUnity("EditUserInfoCallback", userData);

                            break;

                        case CLOSE_PAGE:
                            if (ltWebView != null) {
                                ltWebView.onPageClose();
                            }
                            break;
                        case BACK_TO_HOME:
                            // Requires mContext to be an Activity; finishing it closes the screen
                            // that hosts the WebView.
                            Activity activity = (Activity) mContext;
                            activity.finish();
                            break;
                        case HELLO_WORLD:
                            Toast.makeText(mContext, "hello", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case SHOW_MSG:
                            String message = (String) msg.obj;

                            Utils.showToast(mContext, message);
                            break;
                        case UPDATE_NICKNAME:
                            final String nickname = (String) msg.obj;
                            // The local nickname is only changed when an account is cached; the
                            // remote update below runs in every case.
                            if (Global.curAccount != null) {
                                AccountBiz.getInstance().updateNickname(nickname);
                            }
                            // The token lookup and user update run on a new thread so that they
                            // stay off the main thread this handler runs on.
                            new Thread() {
                                @Override
                                public void run() {
                                    String token = SdkAPI.getToken();
                                    AccountBiz.getInstance().updateUser(nickname, "", token);
                                }
                            }.start();

                            break;
                        case SHOW_DIALOG:
                            String dialogMsg = (String) msg.obj;
                            SdkAPI.showDialog(dialogMsg);
                            break;
                        case SHARE_WX:
                            Object[] share = (Object[]) msg.obj;
                            // Slot 4 is the share reward; a null or empty value is normalized to
                            // "" before the call to WeChat.
                            if(share[4] == null || "".equals(share[4])){
                                share[4] = "";
                            }
                            // Array slots map to: 0 sharing-to-friend flag, 1 share type, 2
                            // content, 3 formatted URL, 4 reward. The fourth argument to
                            // sdkShareToWx is always passed as the empty string.
                            WXApi.sdkShareToWx(mContext,(Boolean) share[0], (Integer) share[1], "", (String) share[2], (String) share[3], (String) share[4]);
                            break;
                        case UPDATE_SEX:

                            int sex = (Integer) msg.obj;
                            // Stored in the private preference file "user_sex_file" under
                            // "user_sex"; commit() writes synchronously on the main thread before
                            // the case returns.
                            SharedPreferences setting = mContext.getSharedPreferences("user_sex_file", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = setting.edit();
                            editor.putInt("user_sex", sex);
                            editor.commit();

                            break;
                        case RE_LOAD:
                            // Depends on ltWebView being set through the two-argument constructor.
                            ltWebView.reloadFailedUrl();
                            break;
                        case SHOW_ERROR_PAGE:

                            // Loads the page "error/error.html" from the bundled "error.zip" into
                            // the cached WebView.
                            Utils.openWebPage(mContext, mWebView, "error.zip", "error/error.html", false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        return mHandler;
    }

    @JavascriptInterface
    public void helloWorld() {
        Log.i("JavaScriptInterface","helloWorld");
        getHandler().sendEmptyMessage(HELLO_WORLD);
    }

    @JavascriptInterface
    public void showMsg(String msg) {
        Log.i("JavaScriptInterface","showMsg " + msg);
        // The text is shown later on the main thread through Utils.showToast, not on the bridge
        // thread that called this.
        Message mess = new Message();
        mess.what = SHOW_MSG;
        mess.obj = msg;

        getHandler().sendMessage(mess);
    }

    @JavascriptInterface
    public void shareWx(boolean isShareFriend, int shareType, String shareContent, String shareUrl, String shareReward) {
        Log.i("JavaScriptInterface","shareWx");
        Message msg = new Message();
        // The URL is formatted here, on the calling thread, before posting; primitives are
        // autoboxed into the array, and the handler unboxes them as Boolean and Integer.
        msg.obj = new Object[] { isShareFriend, shareType, shareContent, UrlUtils.getInstance().formatUrl(shareUrl), shareReward };
        msg.what = SHARE_WX;
        getHandler().sendMessage(msg);
    }

    @JavascriptInterface
    public void closePage() {
        // Same effect as close(): both post CLOSE_PAGE, which asks the LTWebView to close the
        // page.
        Log.i("JavaScriptInterface", "close web page");
        getHandler().sendEmptyMessage(CLOSE_PAGE);
    }

    @JavascriptInterface
    public void shareSuccess() {
        Log.i("JavaScriptInterface", "shareSuccess");
        getHandler().sendEmptyMessage(SHARE_SUCCESS);
    }

    @JavascriptInterface
    public void shareFailed() {
        Log.i("JavaScriptInterface", "shareFailed");
        getHandler().sendEmptyMessage(SHARE_FAILED);
    }

    @JavascriptInterface
    public void modifyUsername(final String username) {
        Log.i("JavaScriptInterface", "modifyUsername " + username);

    }

    @JavascriptInterface
    public void modifyPassword(final String passwd) {
        Log.i("JavaScriptInterface", "modifyPassword");


    }

    @JavascriptInterface
    public void updateNickname(final String nickname) {
        // Posts the new name; the handler updates the cached account, if any, and sends it to the
        // server with a fresh token.
        Log.i("JavaScriptInterface", "updateNickname " + nickname);
        Message message = new Message();
        message.what = UPDATE_NICKNAME;
        message.obj = nickname;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void updateSex(int sex) {
        Log.i("JavaScriptInterface", "updateSex " + sex);
        Message message = new Message();
        message.what = UPDATE_SEX;
        // The int is autoboxed to Integer here and unboxed by the handler before being written to
        // preferences.
        message.obj = sex;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void updateAvatar(final File avatar) {
        Log.i("JavaScriptInterface","updateAvatar");

    }

    @JavascriptInterface
    public void onEditUserInfoSuccess(String userData) {
        // The user data string is handed unchanged to Unity as "EditUserInfoCallback".
        Log.i("JavaScriptInterface","onEditUserInfoSuccess " + userData);
        Message message = new Message();
        message.what = ONEDIT_USER_INFO_SUCCESS;
        message.obj = userData;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void showDialog(String msg) {
        Log.i("JavaScriptInterface","showDialog " + msg);

        Message message = new Message();
        message.what = SHOW_DIALOG;
        message.obj = msg;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void backToHome() {
        // Leads to the hosting Activity being finished, so mContext must be an Activity when this
        // is called.
        Log.i("JavaScriptInterface","backToHome");
        getHandler().sendEmptyMessage(BACK_TO_HOME);
    }

    @JavascriptInterface
    public void close() {
        Log.i("JavaScriptInterface", "close web page");
        getHandler().sendEmptyMessage(CLOSE_PAGE);
    }

    @JavascriptInterface
    public void addMoney(String money) {
        Log.i("JavaScriptInterface","addMoney " + money);
        Message message = new Message();
        message.what = ADD_MONEY;
        message.obj = money;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    /** 此处是给用户奖励 */
    public void giveUserReward(String rewardStr) {
        Log.i("JavaScriptInterface","giveUserReward " + rewardStr);
        Message message = new Message();
        message.what = GIVE_USER_REWARD;
        message.obj = rewardStr;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    /** 但是，此处购买东西需要减去 */
    public void reduceUserItems(String rewardStr) {
        Log.i("JavaScriptInterface","reduceUserItems " + rewardStr);
        Message message = new Message();
        message.what = REDUCE_USER_ITEMS;
        message.obj = rewardStr;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void myGoods() {
        Log.i("JavaScriptInterface","myGoods");
        getHandler().sendEmptyMessage(MY_GOODS);
    }

    @JavascriptInterface
    public void openQQT() {
        Log.i("JavaScriptInterface","openQQT");
        getHandler().sendEmptyMessage(OPEN_QQT);
    }

    @JavascriptInterface
    public void startChallenge(String msg) {
        Log.i("JavaScriptInterface","startChallenge " + msg);
        Message message = new Message();
        message.what = START_CHALLENGE;
        // Null is replaced by "" before posting, so Unity gets an empty string, never null, as the
        // "StartChallenge" payload.
        message.obj = msg == null ? "" : msg;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void startCharge(String msg) {
        Log.i("JavaScriptInterface","startCharge " + msg);
        Message message = new Message();
        message.obj = msg == null ? "" : msg;
        message.what = START_CHARGE;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void startPromotActivity(String activityName) {
        Log.i("JavaScriptInterface","startPromotActivity " + activityName);
        Message message = new Message();
        message.obj = activityName == null ? "" : activityName;
        message.what = START_PROMOT_ACTIVITY;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void addItem(String obj) {
        Log.i("JavaScriptInterface","addItem " + obj);
        Message message = new Message();
        message.obj = obj == null ? "" : obj;
        message.what = ADD_ITEM;
        getHandler().sendMessage(message);
    }

    /**
     * Same pattern as addItem, but the handler sends the payload to Unity as "AddDidmond".
     */
    public void AddDidmond(String obj) {
        Log.i("JavaScriptInterface","AddDidmond "+ obj);
        Message message = new Message();
        message.obj = obj == null ? "" : obj;
        message.what = ADD_DIDMOND;
        getHandler().sendMessage(message);
    }

    /**
     * Forwards to Unity as "StartNormalLevel", with null turned into "" before posting.
     */
    public void startNormalLevel(String obj) {
        Log.i("JavaScriptInterface","startNormalLevel " + obj);
        Message message = new Message();
        message.obj = obj == null ? "" : obj;
        message.what = START_NORMAL_LEVEL;
        getHandler().sendMessage(message);
    }

    @JavascriptInterface
    public void reload() {
        Log.i("JavaScriptInterface","reload");
        getHandler().sendEmptyMessage(RE_LOAD);
    }

    @JavascriptInterface
    public void showErrorPage() {
        Log.i("JavaScriptInterface","showErrorPage");
        getHandler().sendEmptyMessage(SHOW_ERROR_PAGE);
    }

    @JavascriptInterface
    public void callback(String methodName, String methodValue) {
        Log.i("JavaScriptInterface", "callback");
        Message message = new Message();
        message.obj = new String[] { methodName, methodValue == null ? "" : methodValue };
        message.what = CALL_BACK;
        getHandler().sendMessage(message);
    }


    @JavascriptInterface
    public String isInstall(String packageName){

        Log.i("JavaScriptInterface","isInstall");
        String result= "0";
        try {
            result= SysCaller.isInstall(mContext, packageName)?"1":"0";
        }catch(Exception e){
        }

        return result;
    }

    @JavascriptInterface
    public void jumpWebPage (String url){
        // The URL is opened in the external browser by the handler after UrlUtils maps it.
        Log.i("JavaScriptInterface","jumpWebPage:" + url);
        Message msg = new Message();
        msg.obj = url;
        msg.what = MSG_WEB_PAGE;
        getHandler().sendMessage(msg);
    }



    @JavascriptInterface
    private void selectAvatar(int requestCode) {
        Log.i("JavaScriptInterface","selectAvatar");
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }
}
