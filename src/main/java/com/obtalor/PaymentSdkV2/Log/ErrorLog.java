package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.support.utils.Support;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误日志: 每条一行写入文件, 上传成功后清除
 */
public class ErrorLog {
	private static final String URL_ERROR_LOG = "http://api.payment.example/log/errorLog";
	private static final String LOG_FILE = "payment_error_log.txt";

	private static File getLogFile() {
		Context context = PaymentBaseApplication.getApplication() != null ? PaymentBaseApplication
				.getApplication() : PaymentJoy.mActivity;
		return new File(context.getFilesDir(), LOG_FILE);
	}

	public static synchronized void writeLog(String log) {
		try {
			FileWriter writer = new FileWriter(getLogFile(), true);
			writer.write(log + "\n");
			writer.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static synchronized String takeLogs() {
		File file = getLogFile();
		String logs = FJFile.read(file.getAbsolutePath());
		file.delete();
		return logs.trim();
	}

	public static void upload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logs = takeLogs();
				if (logs.length() == 0) {
					return;
				}
				try {
					JSONObject obj = new JSONObject();
					obj.put("gameid", PaymentJoy.getgameid());
					obj.put("channelid", PaymentJoy.getcid());
					obj.put("logs", new JSONArray(Arrays.asList(logs.split("\n"))));
					String ret = new Support().post2(URL_ERROR_LOG, obj);
					FALog.i("upload error log: " + ret);
					if (new JSONObject(ret).optInt("status") == 1) {
						return;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// 上传失败, 放回等下次
				writeLog(logs);
			}
		}).start();
	}
}
