package com.norvofen.thumbsup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.thumbsup.funchtion.Encrypt;
import com.obtalor.jjxd.resources.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 关注推广 SDK：向服务器查询玩家的任务，在任务页面展示，完成后上报
 */
public class SDK {

	static String TAG = "ThumbsupSDK";

	public static final String URL_TASK_LIST = "http://api.thumbsup.example/task/list";
	public static final String URL_TASK_COMPLETE = "http://api.thumbsup.example/task/complete";

	/** 是否展示 sdk 自身的提示 */
	public static boolean needShowToast = false;

	static Activity activity;
	static HashMap<String, String> info;

	/** 服务器返回的任务列表，未返回前为 null */
	static JSONArray tasks;
	/** Showing() 在任务返回前被调用时，返回后再展示 */
	static boolean showWhenLoaded;

	public static void Init(Activity act, HashMap<String, String> map) {
		activity = act;
		info = map;
		synchronized (SDK.class) {
			tasks = null;
		}
		new Thread(new Runnable() {
			public void run() {
				JSONArray list = request(URL_TASK_LIST, new JSONObject());
				synchronized (SDK.class) {
					tasks = list == null ? new JSONArray() : list;
					if (showWhenLoaded) {
						showWhenLoaded = false;
						runOnUi(new Runnable() {
							public void run() {
								Showing();
							}
						});
					}
				}
			}
		}).start();
	}

	/** 是否存在可提现任务 */
	public static boolean HaveTask() {
		return findTask("withdraw") != null;
	}

	/** 若存在通知任务则展示任务页面 */
	public static synchronized void Showing() {
		if (tasks == null) {
			showWhenLoaded = true;
		} else if (findTask("notify") != null) {
			showPage(null);
		}
	}

	/** 打开任务页面：完成任务 OnSuccess，关闭页面或没有任务 Onfail */
	public static void Open(SdkCallBack call) {
		if (tasks == null || tasks.length() == 0) {
			showToast("暂无任务");
			call.Onfail();
			return;
		}
		showPage(call);
	}

	public static void showToastFrorce(final Context context, final String msg) {
		runOnUi(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	static void showToast(String msg) {
		Log.i(TAG, msg);
		if (needShowToast && activity != null) {
			showToastFrorce(activity, msg);
		}
	}

	static synchronized JSONObject findTask(String flag) {
		for (int i = 0; tasks != null && i < tasks.length(); i++) {
			if (tasks.optJSONObject(i).optBoolean(flag)) {
				return tasks.optJSONObject(i);
			}
		}
		return null;
	}

	static void showPage(final SdkCallBack call) {
		final Dialog dialog = new Dialog(activity);
		final boolean[] done = new boolean[2]; // [0] 已回调成功, [1] 完成上报未返回
		dialog.setContentView(R.layout.thumbsup_page_layout);
		((TextView) dialog.findViewById(R.id.thumbsup_tittle_note)).setText("关注推广");
		dialog.findViewById(R.id.thumbsup_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (!done[0] && !done[1] && call != null) {
					call.Onfail();
				}
			}
		});
		ViewGroup list = dialog.findViewById(R.id.thumbsup_list_content);
		for (int i = 0; i < tasks.length(); i++) {
			final JSONObject task = tasks.optJSONObject(i);
			View item = activity.getLayoutInflater().inflate(R.layout.thumbsup_list_iteam_layout, list, false);
			((TextView) item.findViewById(R.id.thumbsup_note1)).setText(task.optString("title"));
			((TextView) item.findViewById(R.id.thumbsup_note2)).setText(task.optString("note"));
			item.findViewById(R.id.thumbsup_iteam_icon).setAlpha(task.optBoolean("withdraw") ? 1f : 0.5f);
			TextView button = item.findViewById(R.id.thumbsup_iteam_button);
			button.setText("去关注");
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doTask(task, dialog, done, call);
				}
			});
			list.addView(item);
		}
		dialog.show();
	}

	/** 打开任务的关注页面，并向服务器上报完成 */
	static void doTask(final JSONObject task, final Dialog dialog, final boolean[] done, final SdkCallBack call) {
		String link = task.optString("link");
		if (link.startsWith("wxMiniProgram:")) {
			ThumbsTool.OpenWeixinMiniProgram(link);
		} else {
			ThumbsTool.OpenLink(activity, link);
		}
		done[1] = true;
		new Thread(new Runnable() {
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("taskId", task.optString("id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONArray list = request(URL_TASK_COMPLETE, body);
				runOnUi(new Runnable() {
					public void run() {
						done[1] = false;
						if (list == null) {
							showToast("任务未完成");
							if (!dialog.isShowing() && !done[0] && call != null) {
								call.Onfail(); // 页面已在上报时关闭
							}
							return;
						}
						synchronized (SDK.class) {
							tasks = list;
						}
						showToast("任务完成");
						if (done[0]) {
							return;
						}
						done[0] = true;
						dialog.dismiss();
						if (call != null) {
							call.OnSuccess();
						}
					}
				});
			}
		}).start();
	}

	/** POST 基本信息与 body，返回 data.tasks；失败返回 null */
	static JSONArray request(String url, JSONObject body) {
		HttpURLConnection conn = null;
		try {
			for (String key : info.keySet()) {
				body.put(key, info.get(key));
			}
			body.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			String data = out.toString("UTF-8");
			if (Encrypt.isEncrypt(data)) {
				data = Encrypt.Encryption(data.substring("DATA$".length()), -65537);
			}
			JSONObject ret = new JSONObject(data);
			if (ret.optInt("status") != 1) {
				showToast(ret.optString("msg"));
				return null;
			}
			return ret.getJSONObject("data").getJSONArray("tasks");
		} catch (Exception e) {
			showToast("网络异常");
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static void runOnUi(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
