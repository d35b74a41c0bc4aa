package com.obtalor.PaymentSdkV2.net;

import android.content.Context;

import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.support.utils.Support;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PlanNet {
	/** 实名认证信息上传 */
	private static final String URL_UPLOAD_USE_LIST = "http://api.payment.example/user/uploaduseList";

	/** 设备参数取自 PaymentLimitBiz(context) */
	public PlanNet(Context context) {
	}

	/**
	 * 上传实名信息(姓名, 身份证号)和设备参数
	 *
	 * @return 服务器返回 {status, msg}
	 */
	public String uploaduseList(String name, String idNumber) {
		JSONObject obj = new JSONObject();
		try {
			for (BasicNameValuePair p : PaymentLimitBiz.getBasicParams("uploaduseList")) {
				obj.put(p.getName(), p.getValue());
			}
			obj.put("name", name);
			obj.put("id_number", idNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Support().post2(URL_UPLOAD_USE_LIST, obj);
	}
}
