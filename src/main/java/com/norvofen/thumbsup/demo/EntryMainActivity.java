/*
 * A demo screen for the SDK. On creation it sets its layout, sends a fixed map of app, channel,
 * game and version values to SDK.Init, and then calls SDK.Showing. Its public methods that take a
 * View each run one SDK or ThumbsTool action. They check for tasks, open the SDK flow with a
 * callback that reports the outcome as a toast, repeat Showing, or open the URL or mini-program
 * parameter typed into the two text fields.
 */
package com.norvofen.thumbsup.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvofen.thumbsup.SDK;
import com.norvofen.thumbsup.SdkCallBack;
import com.norvofen.thumbsup.ThumbsTool;

import java.util.HashMap;

public class EntryMainActivity extends Activity {

	String TAG = "EntryActivity_LOG";

	
	EditText EditText_url,EditText_miniProgramParam;

	/**
	 * 
	 * 测试dialog事件回调 成功执行逻辑
	 * 
	 * 
	 */
	SdkCallBack call = new SdkCallBack() {
		// This callback is passed to SDK.Open in Open, so these two toasts report how that flow
		// ended.
		public void OnSuccess() {
			showToast("执行回调成功逻辑！");
		};

		public void Onfail() {
			showToast("执行回调失败逻辑！");
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The layout must be set before the findViewById calls below, or they find no views.
		 setContentView(R.layout.thumbsup_demo_main);
		
		EditText_url =findViewById(R.id.EditText_url);
		EditText_miniProgramParam =findViewById(R.id.EditText_miniProgramParam);
		
		 
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				
			}
		}; 
		EditText_url.setOnClickListener(listener);  

		// These key/value pairs are the only data this screen hands to SDK.Init.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("app", "关注推广sdk");
		dataMap.put("channelId", "渠道号xxx");
		dataMap.put("gameId", "游戏idxxx");
		dataMap.put("version", "版本xxx"); // sdk版本

		/**
		 * 
		 * 初始化sdk
		 * 
		 */

		SDK.needShowToast = true;
		
		// Init receives this activity and the map before any other SDK call made here.
		SDK.Init(this, dataMap);
		
		
		//示例 判断 是否存在通知任务 若存在则展示任务
		SDK.Showing();  
		
	}

	/**
	 * 
	 * 工具类
	 * 
	 */


	private void showToast(String msg) {
 
		// Every toast in this activity goes through this helper.
		SDK.showToastFrorce(this, msg);
		
	}

	/**
	 * 
	 * 
	 * 判断是否存在可提现任务
	 * 
	 * 
	 * 
	 */
	public void HaveTask(View view) {
 

		// String concatenation turns the result into text.
		showToast("HaveTask：" + SDK.HaveTask());
	}

	public void Open(View view) {

		SDK.Open(call);
			
		
	}

	/**
	 * 
	 * 打开输入参数的微信小程序
	 * 
	 * @param view
	 */

	public void OpenMiniProgram(View view) {
		
		// Trimming strips surrounding spaces, so a blank field passes an empty string.
		ThumbsTool.OpenWeixinMiniProgram(EditText_miniProgramParam.getText().toString().trim()); 
	}

	public void OpenUrl(View view) {

		String url = EditText_url.getText().toString().trim();
		ThumbsTool.OpenLink(this, url); 

	}
 
	/**
	 * Repeats the check that onCreate already ran at startup.
	 */
	public void Showing(View view) {

		SDK.Showing();

	}

}
