/*
 * Queues JSON log entries per log id and uploads them in batches on a background thread. addCache
 * appends an entry, and for ids that send at once it calls sendToServer. sendToServer takes up to
 * batchMax entries out of the queue through getDatas and posts them, and a failed upload puts the
 * batch back. flushLog drains every queue and is hooked to home-button presses, which the first
 * addCache registers.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志管理器
 */
public class LogManager {
	/**
	 * Pending entries per log id; getDatas replaces an id's array rather than clearing it.
	 */
	public static HashMap<Integer,JSONArray> cache = new HashMap<Integer, JSONArray>();
	private static HomeWatcher mHomeWatcher = null;
	private static int batchMax = 40;

	/**
	 * Re-queues a failed batch. Null or empty input is ignored, and the entries go after any that
	 * were logged while the upload ran.
	 */
	private static synchronized void addCache(int logId,JSONArray datas){
		if(datas == null || datas.length() == 0){
			return ;
		}
		if(!cache.containsKey(logId)){
			cache.put(logId, new JSONArray());
		}
		
		JSONArray rDatas = cache.get(logId);
		
		for(int i=0;i<datas.length();i++){
			try {
				rDatas.put(datas.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The first call starts the home watcher, so flushing on a home press only begins once
	 * something has been logged.
	 */
	public static synchronized void addCache(int logId, JSONObject object) {
		if(mHomeWatcher == null){
			init(Global.gameContext);
		}
		
		if(!cache.containsKey(logId)){
			cache.put(logId, new JSONArray());
		}
		
		cache.get(logId).put(object);
		
		if(isSendImmediate(logId)){
			sendToServer(logId);
		}
	}

	/**
	 * Calls sendToServer for each id until it reports nothing left; for example, 95 queued entries
	 * go out as 40, 40 and 15, and the fourth call returns false. Failed batches are re-queued
	 * asynchronously, so a flush can finish before they come back.
	 */
	public static synchronized void flushLog() {
		Set<Integer> logIds = cache.keySet();
		Iterator<Integer> iterator = logIds.iterator();
		while(iterator.hasNext()){
			int key = iterator.next();
			while(true){
				if(!sendToServer(key)){
					break;
				}
			}
		}
		
	}

	/**
	 * 取出最多 batchMax 条待发送的日志，剩余的留在缓存中
	 */
	public static synchronized JSONArray getDatas(int logId){
		JSONArray datas = null;
		if(cache.containsKey(logId)){
			datas = cache.get(logId);
			
			JSONArray batch = new JSONArray();
			JSONArray rest = new JSONArray();
			// Only queues longer than batchMax are split. Otherwise the whole array is returned
			// and rest stays empty, which empties the queue.
			if(datas != null && datas.length() > batchMax){
				int len = datas.length();
				for(int i=0;i<len;i++){
					try {
						JSONObject object = datas.getJSONObject(i);
						if(object != null){
							if(batch.length() < batchMax){
								batch.put(object);
							}else{
								rest.put(object);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				datas = batch;
			}
			
			try {
				cache.put(logId, rest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	private static void init(Context gameContext) {
		mHomeWatcher = new HomeWatcher(Global.gameContext);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				flushLog();
			}

			@Override
			public void onHomeLongPressed() {
				flushLog();
			}

		});
		mHomeWatcher.startWatch();
	}

	/**
	 * Death and charge logs always send at once and page logs never do; other ids send at once
	 * only for app ids 307 and 342.
	 */
	private static boolean isSendImmediate(int logId) {
		boolean is = false;
		if(logId == LogParam.LOG_DEATH){
			is = true;
		}else if(logId == LogParam.LOG_CHARGE){
			is = true;
		}else if(logId == LogParam.LOG_PAGE){
			is = false;
		}else if(SdkAPI.getAppId() == 307 || SdkAPI.getAppId() == 342){
			is = true;
		}
		return is;
	}

	public static boolean sendToServer(final int logId) {

		// The array is indexed from 1 by log id; a zero entry turns off uploads for that id and
		// leaves its entries queued.
		if(Constants.arrLogInit == null || Constants.arrLogInit[logId-1] == 0){
			return false;
		}
		
		final JSONArray array = getDatas(logId);
		if(array == null || array.length() == 0){
			return false;
		}

		ThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				try {
					String token = SdkAPI.getToken();
					JSONObject object = new JSONObject();
					object.put("logid", logId);
					object.put("version", "2");
					object.put("data", array);

					String result = PlaneBiz.getInstance().addRechargeLog(token, object.toString());
					// 发送失败时放回缓存，等待下次发送
					if ("".equals(result)) {
						addCache(logId,array);
					}else{
						// A non-empty reply counts as delivered only when its status field is
						// non-zero; a missing status defaults to 0, so the batch is re-queued.
						JSONObject resultJsonObject = new JSONObject(result);
						int status = resultJsonObject.optInt("status", 0);
						if (status == 0) {
							addCache(logId,array);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					addCache(logId,array);
				}
			}
		});
		
		return true;
	}
}
