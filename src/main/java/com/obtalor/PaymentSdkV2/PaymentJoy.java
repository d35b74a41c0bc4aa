package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fxlib.util.android.FAProperty;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.CheckCTDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckIconDialog;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.dialog.NEWCheckCodeDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计费SDK入口(游戏调用)
 */
public class PaymentJoy {
	private static PaymentJoy mInstance = null;
	private static Properties mChaConfig = null;
	/** 已初始化的计费平台 */
	private static HashMap<String, PlatformAdapter> mPlatforms = new LinkedHashMap<String, PlatformAdapter>();

	public static Activity mActivity = null;
	public static Context mContext = null;
	public static PaymentCb mPaymentCb = null;
	public static String Mapid = "0";
	public static String chargeMapid = "0";
	/** 计费进行中, 防止连续点击 */
	public static boolean issecond = false;
	public static int goodsPrice = 0;
	public static String goodsPriceStr = "0";
	public static String goodName = "";
	public static String currentPlatform = "";
	/** 最近一次实际计费的平台 */
	public static String curscPlatform = "";
	/** 服务器限额开关, "0" 不限 */
	public static String Severstatus = "0";
	/** "1" 计费前弹出确认框 */
	public static String mChargeShow = "0";
	/** 本月计费金额, 次数 */
	public static int totalPrice = 0;
	public static int totalnumber = 0;
	public static String mimsi = "";
	public static String mimei = "";
	public static String mOperatorIccid = "";
	/** "CM" "CU" "CT" "NOSIM" */
	public static String mOperatorName = "";
	/** "1" 移动 "2" 电信 "3" 联通 "4" MM */
	public static String mOperator = "1";
	public static String msmsname = "";
	public static String Uid = "";
	public static int ctjf = 0;
	public static JSONArray mCTopen = null;
	public static JSONArray mCUopen = null;
	public static String regtime = "";
	public static String loginControl = "0";
	private static String orderid = "";

	public static PaymentJoy getInstance(PaymentCb cb) {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		mPaymentCb = cb;
		PaymentConfig.getInstance().setCallBack(cb);
		try {
			Uid = SdkAPI.getUid();
		} catch (Throwable e) {
			FALog.e("uid: " + e);
		}
		if (mActivity != null) {
			String name = PaymentLimitBiz.getName();
			totalPrice = PaymentLimitBiz.getInstance(mActivity).getMonthPrice(name);
			totalnumber = PaymentLimitBiz.getInstance(mActivity).getMonthNumber(name);
		}
		return mInstance;
	}

	/**
	 * 运营商计费
	 */
	public static void doCharge(int chargeIndex) {
		FALog.i("doCharge chargeIndex=" + chargeIndex);
		mActivity.runOnUiThread(new ChargeTask(chargeIndex));
	}

	/**
	 * 渠道计费, payType "WX" "ZFB"(爱贝) 或渠道
	 */
	public static void doChannelCharge(int chargeIndex, String payType) {
		FALog.i("doChannelCharge chargeIndex=" + chargeIndex + " payType=" + payType);
		mActivity.runOnUiThread(new ChannelChargeTask(payType, chargeIndex));
	}

	public static void paysms(int chargeIndex) {
		paysms1(chargeIndex, currentPlatform, "");
	}

	public static void paysms1(int chargeIndex, String platform, String payType) {
		FALog.i("paysms platform=" + platform + " chargeIndex=" + chargeIndex);
		curscPlatform = platform;
		PlatformAdapter adapter = mPlatforms.get(platform);
		if (adapter == null) {
			payFail();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CHARGE_POINT", String.valueOf(chargeIndex));
		map.put("PAY_TYPE", payType);
		adapter.doCharge(map, new PayResultCallback(chargeIndex, platform));
	}

	/**
	 * 计费失败的结果 ["1","1","1","1"]
	 */
	static void payFail() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		PaymentConfig.InnerResult(2, list);
	}

	/**
	 * 验证码, 通过后计费
	 */
	public static void showSdkAPICheckCode(final int chargeIndex) {
		CheckCodeListener listener = new CheckCodeListener() {
			@Override
			public void onResult(boolean passed) {
				if (passed) {
					paysms(chargeIndex);
				} else {
					payFail();
				}
			}
		};
		if (Constants.curOpen == 3) {
			new NEWCheckCodeDialog(mContext, listener).show();
		} else if (Constants.curOpen == 4) {
			new CheckCTDialog(mContext, listener).show();
		} else if (Constants.curOpen == 5) {
			new CheckIconDialog(mContext, listener).show();
		} else {
			new CheckCodeDialog(mContext, listener).show();
		}
	}

	/**
	 * 支持该计费点的第一个平台
	 */
	public static String getCurrentPlatform(int chargeIndex) {
		for (String platform : PlatformAdapter.getSupportPlatform()) {
			if (PlatformAdapter.isSupportPaymentCharge(mActivity, platform, chargeIndex)) {
				return platform;
			}
		}
		return "";
	}

	private static String getOperatorType(String operator) {
		for (String platform : PlatformAdapter.getOperatorPlatform()) {
			if (platform.startsWith(operator)) {
				return platform;
			}
		}
		return "";
	}

	public static String getCtType() {
		return getOperatorType("CT");
	}

	public static String getCmType() {
		return getOperatorType("CM");
	}

	public static String getCuType() {
		return getOperatorType("CU");
	}

	private static Context getAppContext() {
		return mActivity != null ? mActivity : PaymentBaseApplication.getApplication();
	}

	private static String getChaConfig(Context context, String key) {
		if (mChaConfig == null || mChaConfig.isEmpty()) {
			mChaConfig = FAProperty.getProperty(context != null ? context : getAppContext(), "cha.chg");
		}
		return mChaConfig.getProperty(key, "");
	}

	/**
	 * 渠道号(assets/cha.chg)
	 */
	public static String getcid(Context context) {
		return getChaConfig(context, "cid");
	}

	public static String getcid() {
		return getcid(getAppContext());
	}

	/**
	 * 游戏id(assets/cha.chg)
	 */
	public static String getgameid(Context context) {
		return getChaConfig(context, "gameid");
	}

	public static String getgameid() {
		return getgameid(getAppContext());
	}

	public static String GetUuid(Context context) {
		return PaymentConfig.GetUuid(context);
	}

	public static void setorderid(String id) {
		orderid = id;
	}

	public static boolean IsHaveInternet(Activity act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 打开/关闭移动数据(系统不允许时无效)
	 */
	public static void setMobileNet(Activity act, boolean enabled) {
		try {
			TelephonyManager manager = (TelephonyManager) act
					.getSystemService(Context.TELEPHONY_SERVICE);
			manager.getClass().getMethod("setDataEnabled", boolean.class).invoke(manager, enabled);
		} catch (Throwable e) {
			FALog.e("setMobileNet: " + e);
		}
	}

	/**
	 * 稍后允许下一次计费
	 */
	public static void waitSecond() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				issecond = false;
			}
		}).start();
	}

	public static void onCreate(final Activity act) {
		mActivity = act;
		mContext = act;
		PaymentConfig.setappContext(act);
		mOperatorName = Utils.getOpName(act);
		mimsi = Utils.getImsi(act);
		mimei = Utils.getImei(act);
		mOperatorIccid = Utils.getIccidi(act);
		mChargeShow = PlatformAdapter.getDefaultConfig(act, "charge_show", "0");
		mPlatforms.clear();
		for (final String name : PlatformAdapter.getSupportPlatform()) {
			PlatformAdapter adapter = PlatformAdapter.build(name);
			if (adapter != null) {
				mPlatforms.put(name, adapter);
				adapter.onCreate(act, null, new PaymentCallback() {
					@Override
					public void onCallback(int code, String msg, Object data) {
						FALog.i("platform " + name + " init: " + code + " " + msg);
					}
				});
			}
		}
		PaymentLimitBiz.getInstance(act).initRecharge();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 礼包列表到达后才知道是否要实名认证
				Utils.waitFunctionContronlParams("showCertification");
				PaymentLimitBiz.getInstance(act).showCertificationDialog();
			}
		}).start();
		PlatformAdapter.initLogo(act);
	}

	public static void onStart() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onStart();
		}
	}

	public static void onResume() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onResume();
		}
	}

	public static void onPause() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onPause();
		}
	}

	public static void onStop() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onStop();
		}
	}

	public static void onRestart() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onRestart();
		}
	}

	public static void onDestroy() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 计费任务
	 */
	static class ChargeTask implements Runnable {
		private final int chargeIndex;

		ChargeTask(int chargeIndex) {
			this.chargeIndex = chargeIndex;
		}

		@Override
		public void run() {
			PaymentJoy.mContext = PaymentJoy.mActivity;
			PaymentJoy.chargeMapid = PaymentJoy.Mapid;
			PaymentJoy.getInstance(PaymentJoy.mPaymentCb);

				if (PaymentJoy.issecond) {
					PaymentJoy.waitSecond();
					FALog.d("issecond =" + PaymentJoy.issecond);
					ArrayList<String> list = new ArrayList<String>();
					list.add("1");
					list.add("1");
					list.add("1");
					list.add("1");
					PaymentConfig.InnerResult(2, list);
				} else {
					PaymentJoy.issecond = true;
					PaymentJoy.waitSecond();
					FALog.d("issecond =" + PaymentJoy.issecond);
					PaymentJoy.goodsPrice = 0;
					PaymentJoy.goodName = "";
					PaymentConfig.setappContext(PaymentJoy.mActivity);
					int size = PlatformAdapter.getSupportPlatform().size();
					if (size == 0) {
						ArrayList<String> list = new ArrayList<String>();
						list.add("1");
						list.add("1");
						list.add("1");
						list.add("1");
						PaymentConfig.InnerResult(2, list);
					} else {
						PaymentJoy.currentPlatform = PaymentJoy.getCurrentPlatform(chargeIndex);
						FALog.d("currentPlatform ="
								+ PaymentJoy.currentPlatform);
						if(PaymentJoy.getcid().equals("0001582")){

							JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
									PaymentJoy.mActivity,
									PaymentJoy.currentPlatform,
									String.valueOf(chargeIndex));
							FALog.d("chargeInfo =" + chargeInfo);
							String platIndex = chargeInfo.optString("platIndex", "");
							if(null!=platIndex&&!platIndex.equals("")){
								FALog.d("chargeInfo =" + chargeInfo);
								if (chargeInfo != null) {
									PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice",
											"0");
									PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
									PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
								}
								if(PaymentJoy.goodName.equals("")){
									ArrayList<String> list = new ArrayList<String>();
									list.add("1");
									list.add("1");
									list.add("1");
									list.add("1");
									PaymentConfig.InnerResult(2, list);
									FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
									return ;
								}
							}else{
								PaymentJoy.currentPlatform=
										PlatformAdapter.getChannelPlatform().get(0);
								JSONObject chargeInfo1 = PlatformAdapter.getPaymentChargeInfo(
										PaymentJoy.mActivity,
										PaymentJoy.currentPlatform,
										String.valueOf(chargeIndex));
								FALog.d("chargeInfo =" + chargeInfo1);
								if (chargeInfo1 != null) {
									PaymentJoy.goodsPriceStr = chargeInfo1.optString("goodsPrice",
											"0");
									PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
									PaymentJoy.goodName = chargeInfo1.optString("goodsName", "");
								}
								if(PaymentJoy.goodName.equals("")){
									ArrayList<String> list = new ArrayList<String>();
									list.add("1");
									list.add("1");
									list.add("1");
									list.add("1");
									PaymentConfig.InnerResult(2, list);
									FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
									return ;
								}
							}
						}else{
							JSONObject chargeInfo1 = PlatformAdapter.getPaymentChargeInfo(
									PaymentJoy.mActivity,
									PaymentJoy.currentPlatform,
									String.valueOf(chargeIndex));
							FALog.d("chargeInfo =" + chargeInfo1);
							if (chargeInfo1 != null) {
								PaymentJoy.goodsPriceStr = chargeInfo1.optString("goodsPrice",
										"0");
								PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
								PaymentJoy.goodName = chargeInfo1.optString("goodsName", "");
							}
							if(PaymentJoy.goodName.equals("")){
								ArrayList<String> list = new ArrayList<String>();
								list.add("1");
								list.add("1");
								list.add("1");
								list.add("1");
								PaymentConfig.InnerResult(2, list);
								FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
								return ;
							}

						}
						PayLogManager.startSession(PaymentJoy.mActivity, chargeIndex,
								String.valueOf(PaymentJoy.goodsPrice),
								PaymentJoy.currentPlatform);
						boolean Isintradic = PaymentJoy.Severstatus
								.equals("0")
								|| PlatformAdapter.getChannelPlatform().contains(PaymentJoy.currentPlatform);
						if (!Isintradic) {
							String name = PaymentLimitBiz.getName();
							int monthPriceBuUsedType = PaymentLimitBiz.getInstance(
									PaymentJoy.mActivity).getMonthPrice(name);
							PaymentLimitBiz.getInstance(
									PaymentJoy.mActivity).getTodayPrice(name);
							if (PaymentJoy.goodsPrice >= Constants.curToday
									|| PaymentJoy.goodsPrice >= Constants.curMonth) {
								ArrayList<String> list = new ArrayList<String>();
								list.add("1");
								list.add("1");
								list.add("1");
								list.add("1");
								PaymentConfig.InnerResult(2, list);
								FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
								return;
							} else if (monthPriceBuUsedType >= Constants.curMonth) {
								ArrayList<String> list = new ArrayList<String>();
								list.add("1");
								list.add("1");
								list.add("1");
								list.add("1");
								PaymentConfig.InnerResult(2, list);
								FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
								return;
							} else if (Constants.todayPrice >= Constants.curToday) {
								ArrayList<String> list = new ArrayList<String>();
								list.add("1");
								list.add("1");
								list.add("1");
								list.add("1");
								PaymentConfig.InnerResult(2, list);
								FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
								return;
							}
						}
						boolean havenet = PaymentJoy.IsHaveInternet(PaymentJoy.mActivity);
						if (!havenet) {
							PaymentJoy.setMobileNet(PaymentJoy.mActivity, true);
						}
						if (PaymentJoy.mChargeShow.equals("1")) {
							new MessageDialog(
									PaymentJoy.mContext,
									1,
									PaymentJoy.goodName
											+ "," + "\n" + "只需"
											+ PaymentJoy.goodsPriceStr + "元 ,是否购买?",
									new CheckCodeListener() {
										@Override
										public void onResult(boolean confirmed) {
											if (confirmed) {
												if (Constants.curOpen == 0) {
													PaymentJoy.paysms(chargeIndex);
												} else {
													if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
														PaymentJoy.showSdkAPICheckCode(chargeIndex);
													} else
													if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
														PaymentJoy.showSdkAPICheckCode(chargeIndex);
													} else
													if(Constants.todayPrice>=Constants.curLogTodayprice){
														PaymentJoy.showSdkAPICheckCode(chargeIndex);
													}else
													if(PaymentJoy.totalnumber>=Constants.curLogNumber){
														PaymentJoy.showSdkAPICheckCode(chargeIndex);
													}else {
														if (Constants.todaynumber>=Constants.curNumber) {
															PaymentJoy.showSdkAPICheckCode(chargeIndex);
														} else {
															PaymentJoy.paysms(chargeIndex);
														}
													}
												}
											} else {
												ArrayList<String> list = new ArrayList<String>();
												list.add("1");
												list.add("1");
												list.add("1");
												list.add("1");
												PaymentConfig.InnerResult(2, list);
											}
										}
									}).show();
						} else {
							if (Constants.curOpen == 0) {
								PaymentJoy.paysms(chargeIndex);
							} else {
								if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
									PaymentJoy.showSdkAPICheckCode(chargeIndex);
								} else
								if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
									PaymentJoy.showSdkAPICheckCode(chargeIndex);
								} else  if(Constants.todayPrice>=Constants.curLogTodayprice){
									PaymentJoy.showSdkAPICheckCode(chargeIndex);
								}else
								if(PaymentJoy.totalnumber>=Constants.curLogNumber){
									PaymentJoy.showSdkAPICheckCode(chargeIndex);
								} else {
									if (Constants.todaynumber>=Constants.curNumber) {
										PaymentJoy.showSdkAPICheckCode(chargeIndex);
									} else {
										PaymentJoy.paysms(chargeIndex);
									}
								}
							}
						}

					}
			}
		}
	}

	/**
	 * 渠道计费任务
	 */
	static class ChannelChargeTask implements Runnable {
		private final String json;
		private final int chargeIndex;

		ChannelChargeTask(String json, int chargeIndex) {
			this.json = json;
			this.chargeIndex = chargeIndex;
		}

		@Override
		public void run() {
			PaymentConfig.setappContext(PaymentJoy.mActivity);
				FALog.d("doChannelChargeInfo json =" + json);
				int size = PlatformAdapter.getSupportPlatform().size();
				if (size == 0) {
					ArrayList<String> list = new ArrayList<String>();
					list.add("1");
					list.add("1");
					list.add("1");
					list.add("1");
					PaymentConfig.InnerResult(2, list);
				} else {
					if (json.equals("WX")||json.equals("ZFB")) {
						JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
								PaymentJoy.mActivity,
								"AIBEI",
								String.valueOf(chargeIndex));
						FALog.d("chargeInfo =" + chargeInfo);
						if (chargeInfo != null) {
							PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
							PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
							PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
						}
					} else {
						JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
								PaymentJoy.mActivity,
								PlatformAdapter.getSupportPlatform().get(0),
								String.valueOf(chargeIndex));
						FALog.d("chargeInfo =" + chargeInfo);
						if (chargeInfo != null) {
							PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
							PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
							PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
						}
					}
					PayLogManager.startSession(PaymentJoy.mActivity, chargeIndex,
							String.valueOf(PaymentJoy.goodsPrice),
							PlatformAdapter.getSupportPlatform().get(0));
					PaymentJoy.mContext = PaymentJoy.mActivity;
					if (PaymentJoy.mChargeShow.equals("1")) {
						new MessageDialog(
								PaymentJoy.mContext,
								1,
								PaymentJoy.goodName
										+ "," + "\n" + "只需"
										+ PaymentJoy.goodsPriceStr + "元 ,是否购买?",
								new CheckCodeListener() {
									@Override
									public void onResult(boolean confirmed) {
										if (confirmed) {
											if (json.equals("WX")||json.equals("ZFB")) {
												PaymentJoy.paysms1(chargeIndex, "AIBEI", json);
											} else {

												ArrayList<String> platList = PlatformAdapter
														.getSupportPlatform();
												if (platList.size() == 1) {
													PaymentJoy.paysms1(chargeIndex,
															PlatformAdapter.getSupportPlatform()
																	.get(0), "");
												} else {
													if (PaymentJoy.getcid().equals("0002160")) {
														PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCtType(), "");
													} else if (PaymentJoy.getcid().equals("1000000")) {
														PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCmType(), "");
													} else if (PaymentJoy.getcid().equals("2000000")) {
														PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCuType(), "");
													} else {
														for (String platform : platList) {
															if (!PlatformAdapter.getChannelPlatform()
																	.contains(platform)) {
																continue;
															}
															FALog.i("CHANNELplatform = " + platform);
															JSONObject chargeInfo = PlatformAdapter
																	.getPaymentChargeInfo(
																			PaymentJoy.mActivity,
																			platform,
																			String.valueOf(
																					chargeIndex));
															FALog.d("chargeInfo =" + chargeInfo);
															if (chargeInfo != null) {
																PaymentJoy.goodsPriceStr = chargeInfo
																		.optString(
																				"goodsPrice", "0");
																PaymentJoy.goodsPrice = (int) Float
																		.parseFloat(
																				PaymentJoy.goodsPriceStr);
																PaymentJoy.goodName = chargeInfo
																		.optString(
																				"goodsName", "");
															}
															PaymentJoy
																	.paysms1(chargeIndex,
																			platform, "");
														}
													}

												}
											}

										} else {
											ArrayList<String> list = new ArrayList<String>();
											list.add("1");
											list.add("1");
											list.add("1");
											list.add("1");
											PaymentConfig.InnerResult(2, list);
										}
									}
								}).show();
					} else {
						if (json.equals("WX")||json.equals("ZFB")) {
							JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
									PaymentJoy.mActivity,
									"AIBEI",
									String.valueOf(chargeIndex));
							FALog.d("chargeInfo =" + chargeInfo);
							if (chargeInfo != null) {
								PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
								PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
								PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
							}
							PaymentJoy.paysms1(chargeIndex, "AIBEI", json);
						} else {
							ArrayList<String> platList = PlatformAdapter
									.getSupportPlatform();

							if (platList.size() == 1) {
								PaymentJoy.paysms1(chargeIndex,
										PlatformAdapter.getSupportPlatform().get(0), "");
							} else {
								if (PaymentJoy.getcid().equals("0002160")) {
									PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCtType(), "");
								} else if (PaymentJoy.getcid().equals("1000000")) {
									PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCmType(), "");
								} else if (PaymentJoy.getcid().equals("2000000")) {
									PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCuType(), "");
								} else {
									for (String platform : platList) {

										if (!PlatformAdapter.getChannelPlatform()
												.contains(platform)) {
											continue;
										}
										FALog.i("CHANNELplatform = " + platform);
										JSONObject chargeInfo1 = PlatformAdapter
												.getPaymentChargeInfo(
														PaymentJoy.mActivity,
														platform,
														String.valueOf(
																chargeIndex));
										FALog.d("chargeInfo =" + chargeInfo1);
										if (chargeInfo1 != null) {
											PaymentJoy.goodsPriceStr = chargeInfo1
													.optString(
															"goodsPrice", "0");
											PaymentJoy.goodsPrice = (int) Float
													.parseFloat(
															PaymentJoy.goodsPriceStr);
											PaymentJoy.goodName = chargeInfo1
													.optString(
															"goodsName", "");
										}
										PaymentJoy
												.paysms1(chargeIndex,
														platform, "");
									}
								}
							}
						}
					}
				}
		}
	}

	/**
	 * 计费平台的结果: 100 成功; 否则失败, 并询问是否改用第一个渠道平台支付(不改用时才上报失败)
	 */
	static class PayResultCallback implements PaymentCallback {
		private final int chargeIndex;
		private final String currentPlatform;

		PayResultCallback(int chargeIndex, String currentPlatform) {
			this.chargeIndex = chargeIndex;
			this.currentPlatform = currentPlatform;
		}

		@Override
		public void onCallback(int code, String msg, Object data) {
			FALog.i("pay " + currentPlatform + " result: " + code + " " + msg);
			if (code == 100) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(String.valueOf(chargeIndex));
				list.add(PaymentJoy.goodsPriceStr);
				list.add(PaymentJoy.goodName);
				list.add(currentPlatform);
				PaymentConfig.InnerResult(1, list);
				return;
			}
			ArrayList<String> channels = PlatformAdapter.getChannelPlatform();
			if (!channels.isEmpty() && !currentPlatform.equals(channels.get(0))) {
				if (PlatformAdapter.getOperatorPlatform().contains(currentPlatform)) {
					new MessageDialog(PaymentJoy.mContext, 2, "短信支付失败," + "\n" + "是否使用其他方式支付?",
							new OtherPayWayListener(code, currentPlatform, chargeIndex)).show();
				} else {
					new MessageDialog(PaymentJoy.mContext, 2, "支付失败," + "\n" + "是否重新支付?",
							new OtherPayWayListener(code, currentPlatform, chargeIndex)).show();
				}
				return;
			}
			PaymentJoy.payFail();
		}
	}

	static class OtherPayWayListener implements CheckCodeListener {
		private final int code;
		private final String currentPlatform;
		private final int chargeIndex;

		OtherPayWayListener(int code, String currentPlatform, int chargeIndex) {
			this.code = code;
			this.currentPlatform = currentPlatform;
			this.chargeIndex = chargeIndex;
		}

		@Override
		public void onResult(boolean confirmed) {
			if (confirmed) {
				if (code != 100) {
					if(!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
						PaymentJoy.paysms1(chargeIndex,PlatformAdapter.getChannelPlatform().get(0), "");
					}
				}
			} else {
				PaymentJoy.payFail();
			}
		}
	}
}
