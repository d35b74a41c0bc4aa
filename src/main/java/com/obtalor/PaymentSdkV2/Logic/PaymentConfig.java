/*
 * Holds process-wide payment state in static fields and turns each payment result into a call to
 * the stored PaymentCb and, for a success while online, a background report to the order server.
 * InnerResult is the hub. It copies the callback parameters and updates the monthly and daily
 * spend counters in PaymentLimitBiz for non-channel platforms. It then picks an operator name from
 * the IMSI prefix and the charge item's platform, signs the report with an MD5 digest and posts
 * it, and finally invokes the callback. setappContext and setCallBack must run first, because
 * InnerResult and the per-operator getters read mActivity and mCallbk. Other helpers read the
 * signing certificate, the APK's channel entry, version codes, a device UUID and formatted dates.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.fxlib.util.android.FAProperty;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.PaymentCb;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.support.utils.Support;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class PaymentConfig{
	/**
	 * Created by the first getInstance call; the null check and assignment are not synchronized.
	 */
	private static PaymentConfig mInstance = null;
    /**
     * Shared by every static method here: it supplies the package name, the network check, the
     * "cha.chg" properties and the PaymentLimitBiz storage, so setappContext must be called before
     * them.
     */
    private static Activity mActivity = null;
    /**
     * Stored by setCallBack and invoked at the end of every InnerResult call, whatever the result
     * or network state.
     */
    private static PaymentCb mCallbk = null;
    private static String TAG = "PaymentConfig";
    private boolean isPostData=false; // 是否提交计费数据
    /**
     * Read from PaymentLimitBiz before the current payment is added, so it holds the month total
     * without this payment.
     */
    private static int totalPrice;//当月计费
    /**
     * Filled by unZip from the APK's channel entry; once non-empty, the archive is not scanned
     * again.
     */
    public static String chann=null;
    private String mCurrentChgPt=null;
	public static int version = 1;//版本号
    public static String DEFAULT_UUID="00000000-0000-0000-ffff-000000000000";
    /**
     * Replaced by parseSignature with the toString of the signing certificate's public key.
     */
    public static String pubKey="000000";
    /**
     * Replaced by parseSignature with the certificate serial number in decimal.
     */
    public static String signNumber="00000000000000000000";

    /**
     * These five fields cache values read from the "cha.chg" properties under the keys CM, CU,
     * CMMM, CT and CTDM, each through its own getter.
     */
    public static String cm;//计费点
    public static String cu;
    public static String cmmm;
    public static String ct;
    public static String ctdm;

    /**
     * A plain id/key pair; because it is a non-static inner class, creating one needs a
     * PaymentConfig instance.
     */
    public  class ChargeTypeIdKey {
        public String mId;
        public String mKey;
    }
	/**
	 * 获取Config单例
	 * @return
	 */
	public static PaymentConfig getInstance() {
        if (null == mInstance) {
        	mInstance = new PaymentConfig();
        }
        return mInstance;
    }
	/**
	 * 私有构造器
	 */
	private PaymentConfig() {
	}

	/**
	 * Reads the app's own first signing certificate and hands its bytes to parseSignature; any
	 * failure is printed and leaves pubKey and signNumber unchanged.
	 */
	public static void getSingInfo(Activity mActivity){
		try {
			PackageInfo packageinfo = null;
			packageinfo = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
		    // Only the first signer is used; any further signatures are ignored.
		    parseSignature(packageinfo.signatures[0].toByteArray());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    /**
     * Parses the bytes as an X.509 certificate. On a CertificateException, pubKey and signNumber
     * keep their previous values.
     */
    public static void parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            pubKey = cert.getPublicKey().toString();
            // The issuer name is computed and discarded.
            cert.getIssuerDN().getName();
            PaymentConfig.signNumber=cert.getSerialNumber().toString();
        } catch (CertificateException e) {
        	e.printStackTrace();
        }
    }

	/**
	 * 设置application context
	 */
	public static void setappContext(Activity mActivity) {
		PaymentConfig.mActivity = mActivity;
	}

	/**
	 * 设置CallBack
     * @param callback 计费点返回结果的回调接口
	 */
	public void setCallBack(PaymentCb callback) {
        // The null check only logs; a null callback is still stored.
        if (callback == null) {
			FALog.e(TAG, "cbParam is null");
        } else {
            FALog.e(TAG, "cbParam is  not null");
        }
        mCallbk = callback;
    }

    /**
     * A result of 1 is the only value that triggers limit bookkeeping and the server report.
     * cbParam.get(0) must be the charge item id as an integer string and cbParam.get(1) the price
     * as a float string. The callback runs on the caller's thread without waiting for the report.
     */
    public static void InnerResult(int result, ArrayList<String> cbParam) {
        FALog.e(TAG, "payment result "+result);
        FALog.e(TAG, "payment param len " + cbParam.size());

        String[] params = new String[cbParam.size()];
        for(int i=0;i<cbParam.size();i++) {
            params[i] = cbParam.get(i);
        }

        // Offline, both the limit counters and the report are skipped, but the callback still
        // fires.
        if(FAUtil.isNetworkAvailable(PaymentConfig.mActivity) ){
            if (result == 1) {
                // Spend limits are tracked only when the current platform is not one of the
                // adapter's channel platforms.
                if (!PlatformAdapter.getChannelPlatform().contains(PaymentJoy.curscPlatform)) {
                    String momo_yd = PaymentLimitBiz.getName();
                    totalPrice = PaymentLimitBiz.getInstance(mActivity).getMonthPrice(momo_yd);
                    PaymentLimitBiz.getInstance(mActivity).getTodayPrice(momo_yd);
                    // The price is truncated before it is added, so "6.5" adds 6 to both the month
                    // and the day totals.
                    PaymentLimitBiz.getInstance(mActivity).addMonthPrice(momo_yd, (int) Float.parseFloat(cbParam.get(1)));
                    PaymentLimitBiz.getInstance(mActivity).addTodayPrice(momo_yd, (int) Float.parseFloat(cbParam.get(1)));

                }
                // 在后台线程上报成功订单
                new Thread() {
                    @Override
                    public void run() {
                        {
                            try {
                                String mimsis = PaymentJoy.mimsi;
                                String mimei = PaymentJoy.mimei;
                                String pkge = PaymentConfig.mActivity.getPackageName();// 包名
                                String opName = "";
                                // A WX item always gets opName "WX", before any IMSI check.
                                if(PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("WX")){
                                   opName = "WX";
                                }else {
                                    // Without an IMSI, the configured CM value is used.
                                    if (mimsis == null || "".equals(mimsis)) {
                                        opName = getcm(PaymentConfig.mActivity);
                                    } else if (mimsis.startsWith("46000") || mimsis.startsWith("46002") || mimsis.startsWith("46007")) {
                                        if (PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CM") ||
                                                PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CM130") || PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CM150")||
                                                PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CM26007")||PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CM26011")) {
                                            opName = getcm(PaymentConfig.mActivity);
                                        } else {
                                            opName = getcmmm(PaymentConfig.mActivity);
                                        }
                                    } else if (mimsis.startsWith("46001") || mimsis.startsWith("46006")) {
                                        opName = getcu(PaymentConfig.mActivity);
                                    } else if (mimsis.startsWith("46003") || mimsis.startsWith("46005")) {
                                        // Telecom prefixes: only a CTDM item uses the CTDM value;
                                        // others use CT.
                                        if (PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("CTDM")) {
                                            opName = getctdm(PaymentConfig.mActivity);
                                        } else {
                                            opName = getct(PaymentConfig.mActivity);
                                        }
                                    } else {
                                        // Unrecognised IMSI prefixes fall back to the CM value.
                                        opName = getcm(PaymentConfig.mActivity);
                                    }
                                }
                                // These later checks override the IMSI-based choice in order:
                                // AIBEI or a channel platform, then TYDX, then MIWAN, so a MIWAN
                                // item always reports "MIWAN".
                                if (PaymentJoy.curscPlatform.contains("AIBEI")) {
                                    opName = "AIBEI";
                                } else if (PlatformAdapter.getChannelPlatform().contains(PaymentJoy.curscPlatform)) {
                                    opName = PaymentJoy.curscPlatform;
                                }

                                if (PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("TYDX")){
                                    opName= PaymentJoy.msmsname;
                                }

                                if (PaymentJoy.getCurrentPlatform(Integer.parseInt(cbParam.get(0))).equals("MIWAN")){
                                    opName= "MIWAN";
                                }

                                String gid = PaymentJoy.getgameid();
                                String cid = PaymentJoy.getcid();
                                String itemId = cbParam.get(0);

                                // Appending "" turns a null goodsPriceStr into the text "null".
                                String price = PaymentJoy.goodsPriceStr + "";
                                if("MIWAN".equals(opName)){
                                    // MIWAN prices are bucketed by getPrice, e.g. "15" is sent as
                                    // "10".
                                    price = getPrice(PaymentJoy.goodsPriceStr);
                                }

                                FALog.e("price","price"+PaymentJoy.goodsPriceStr);

                                String table = "1";

                                // In android.text.format.Time the month is zero-based and no field
                                // is padded, so the third month prints as 2 and 09:03:07 prints as
                                // 9:3:7.
                                Time t = new Time();
                                t.setToNow();

                                String paytime = t.year + "-" + t.month + "-"
                                        + t.monthDay + " " + t.hour + ":"
                                        + t.minute + ":" + t.second;
                                FALog.e("time",paytime);

                                String resp = "";
                                // jmname is the MD5 of this concatenation, so changing the field
                                // order, any value or the constant suffix changes the digest.
                                // IMEI, package, game id and cid appear only in the digest, not in
                                // the JSON body.
                                String enurl = mimei + pkge + gid + cid
                                        + itemId + price + opName + paytime + "456456";
                                FALog.e("enurl",enurl);
                                String md5str = MD5Util.MD5(enurl);

                                JSONObject mJSONObject = new JSONObject();
                                try {
                                    mJSONObject.put("opName", opName);
                                    mJSONObject.put("chargeIndex", itemId);
                                    mJSONObject.put("price", price);
                                    mJSONObject.put("insertTable", table);
                                    mJSONObject.put("time", paytime);
                                    mJSONObject.put("jmname", md5str);
                                    // The server response is only logged; success or failure does
                                    // not affect the callback.
                                    resp = new Support().post2(
                                            UrlConfig.URL_SUC_ORDER,
                                            mJSONObject);
                                    FALog.i(TAG,
                                            "data has been posted resp is :"
                                                    +resp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable e) {
                                FALog.e(TAG, "can not post data");
                                e.printStackTrace();
                            }

                        }

                    }
                }.start();
            }
        }

        // mCallbk must already be set by setCallBack, or this call throws a NullPointerException.
        mCallbk.PaymentResult(result, params);
    }

    /**
     * 获取配置的渠道ID
     *
     * @param context
     */
    public static String getcm(Activity context) {
        // A non-empty value is cached and never reloaded; while the cached value is empty, the
        // properties are read again on each call.
        if (TextUtils.isEmpty(cm)) {
            cm = getProperties().getProperty("CM");
        }
        return cm;
    }

    /**
     * Loads "cha.chg" through FAProperty using the stored activity, and returns null if loading
     * throws.
     */
    private static Properties getProperties() {
        Properties props = null;
        try {
            props = FAProperty.getProperty(mActivity, "cha.chg");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return props;
    }
    /**
     * Current local time with second precision, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getdate(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }
    /**
     * Re-reads the signing certificate on every call and returns the serial number, or the
     * previous value if reading fails.
     */
    public static String getkey() {
        getSingInfo(mActivity);
        return signNumber;
    }
    /**
     * Scans the archive at filepath for any file whose name contains "META-INF/channel_" and takes
     * the third "_"-separated piece, e.g. "META-INF/channel_x_abc" gives "abc". If several entries
     * match, the last one wins. On an IOException, chann is returned as it was.
     */
    public static String unZip(String filepath) {
        if (TextUtils.isEmpty(chann)) {
            ZipFile zipFile = null;
            try {

                zipFile = new ZipFile(new File(filepath));

                String strEntry;

                for (Enumeration entries = zipFile.entries(); entries
                        .hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();

                    if (!entry.isDirectory()
                            && (entry.getName().contains("META-INF/channel_"))) {
                        strEntry = entry.getName();
                        FALog.e(TAG, strEntry);
                        strEntry = strEntry.split("_")[2];
                        chann = strEntry;
                        System.out.println(chann);
                    }

                }

            } catch (IOException e1) {

            } finally {
                // The archive is closed in every case that opened it; a close failure is ignored.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return chann;
    }


    /**
     * Returns the installed versionCode, or the static default of 1 if the lookup fails.
     */
    public static int getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Builds a UUID whose high 64 bits are the android id's hash and whose low 64 bits combine the
     * IMEI hash, shifted into the upper 32 bits, with the ICCID hash. Any exception, such as a
     * null IMEI or ICCID, returns DEFAULT_UUID.
     */
    public static String GetUuid(Context context) {
        String uuid = DEFAULT_UUID;
        try {
            String imei = Utils.getImei(context);
            String iccid = Utils.getIccidi(context);
            // Concatenating with "" makes a null android id the text "null", so this value is
            // never null.
            String androidId = ""
                    + android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) imei.hashCode() << 32)
                            | iccid.hashCode());
            uuid = deviceUuid.toString();
        } catch (Throwable e) {

        }
        return uuid;
    }

    /**
     * 获取配置的渠道ID
     *
     * @param context
     */
    public static String getcu(Activity context) {
        if (TextUtils.isEmpty(cu)) {
            cu = getProperties().getProperty("CU");
        }
        return cu;
    }


    public static String getcmmm(Activity context) {
        if (TextUtils.isEmpty(cmmm)) {
            cmmm = getProperties().getProperty("CMMM");
        }
        return cmmm;
    }

    public static String getct(Activity context) {
        if (TextUtils.isEmpty(ct)) {
            ct = getProperties().getProperty("CT");
        }
        return ct;
    }

    public static String getctdm(Activity context) {
        if (TextUtils.isEmpty(ctdm)) {
            ctdm = getProperties().getProperty("CTDM");
        }
        return ctdm;
    }


    public static String getpaydate(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * Truncates the price and maps it to a bucket: 10 to 19 becomes 10, values of 1 or less become
     * 0, and values above 20 become 20. Values from 2 to 9, and exactly 20, are rounded down to
     * even, so 7 gives "6" and 20 gives "20". Non-numeric input throws NumberFormatException.
     */
    public static String getPrice(String goodsPriceStr){
        String sms_price="";
        int mmprice = (int) Float.parseFloat(goodsPriceStr);
        if (mmprice >= 10 && mmprice < 20) {
            mmprice = 10;
        }else if (mmprice<=1){
            mmprice=0;
        }else if (mmprice>20){
            mmprice=20;
        }else {
            mmprice=mmprice%2==0?mmprice:mmprice-1;
        }
        sms_price+=mmprice;
        return sms_price;
    }

}
