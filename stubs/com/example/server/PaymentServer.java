// Stand-in for the payment SDK's servers (http://api.payment.example/* of UrlConfig, PlanNet and ErrorLog,
// and the AIBEI order server http://billing.vendor.example/aibei/ordernew): not the real services.
// Holds the spend-limit config the operators set, the success orders, AIBEI orders, SMS codes sent per
// phone, real-name records and error logs; each reply is computed from the request and what it holds.
package com.example.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentServer {

	/** The spend-limit config initRecharge answers (status 1 = limits on; max/log_max per operator). */
	public static JSONObject limits;
	public static final List<JSONObject> sucOrders = new CopyOnWriteArrayList<JSONObject>();
	public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> smsTimes = new ConcurrentHashMap<String, Integer>();
	public static final List<JSONObject> realNames = new CopyOnWriteArrayList<JSONObject>();
	public static final List<JSONObject> errorLogs = new CopyOnWriteArrayList<JSONObject>();
	private static final String regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	static {
		resetLimits();
	}

	/** Back to the operators' default: no limits, no check code. */
	public static void resetLimits() {
		try {
			limits = new JSONObject("{\"status\":0,\"reconfirm\":0,\"def\":0,\"ctjf\":0,\"ct\":[],\"cu\":[]}");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void register() {
		StandInServer.route("api.payment.example", PaymentServer::handle);
		StandInServer.route("billing.vendor.example", PaymentServer::handle);
	}

	static synchronized String handle(String path, JSONObject body) throws Exception {
		String phone = body.optString("phone");
		switch (path) {
		case "/pay/initRecharge":
			return new JSONObject(limits.toString()).put("date_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
					.put("reg_time", regTime).toString();
		case "/pay/addSucOrder":
			sucOrders.add(body);
			return reply(1, "ok");
		case "/aibei/ordernew":
			String orderId = "AB" + (orders.size() + 1);
			orders.put(orderId, body);
			return new JSONObject().put("status", 1).put("data", new JSONObject().put("orderId", orderId)).toString();
		case "/user/getSmsCode":
			if (!phone.matches("1\\d{10}")) {
				return reply(0, "手机号码不合法");
			}
			if (smsTimes.merge(phone, 1, Integer::sum) > 5) {
				return reply(4005, "次数已达上限");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			smsCodes.put(phone, code);
			return new JSONObject().put("status", 1).put("data", new JSONObject().put("sms_code", code)).toString();
		case "/user/verifySmsCode":
			if (!smsCodes.containsKey(phone)) {
				return reply(4004, "验证码已过期");
			}
			if (!smsCodes.get(phone).equals(body.optString("sms_code"))) {
				return reply(4003, "验证码错误");
			}
			smsCodes.remove(phone);
			realNames.add(body);
			return reply(1, "验证成功");
		case "/user/uploaduseList":
			if (body.optString("name").isEmpty() || body.optString("id_number").length() != 18) {
				return reply(0, "实名信息不完整");
			}
			realNames.add(body);
			return reply(1, "实名认证成功");
		case "/log/errorLog":
			errorLogs.add(body);
			return reply(1, "ok");
		default:
			return null;
		}
	}

	private static String reply(int status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg).toString();
	}
}
