/*
 * Builds and runs a fullscreen real-name verification dialog with two modes, chosen by tab labels:
 * phone number plus SMS code, or real name plus ID number. show() creates the view tree in code,
 * wires the click handlers and lazily opens the shared preferences. Each network call runs on a
 * new thread and posts numbered messages to a main-looper Handler, which re-enables buttons or
 * redraws the countdown label. A successful check stores the entered values, marks the click as
 * confirmed and dismisses, and dismiss() then reports true or false to the CheckCodeListener based
 * on that mark.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.utils.IDCardUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCertificationDialog extends BaseDialog{

	/**
	 * Selects which check the submit image runs. True is the default and the state after tapping
	 * the phone tab, and routes to checkSmsCode; false routes to checkId.
	 */
	private boolean istelCertification = true;
	/**
	 * Holds the shorter screen side, set in initView. Every width and height in the layout is a
	 * fraction of it.
	 */
	private int curWidth = 0;
	private Context mContext;
	private ImageView ivCancel;
	private ImageView ivConfirm;
	private ImageView ivClose;
	private CheckCodeListener listener;
	/**
	 * Set to CONFIRM_TYPE only after a successful server check, and to CANCEL_TYPE by the close
	 * icon. dismiss() reports success only for CONFIRM_TYPE, so the initial -1 also reports false.
	 */
	private int curClickType = -1;
	private final static int CANCEL_TYPE = 0;
	private final static int CONFIRM_TYPE = 1;
	/**
	 * Filled from the constructor's neededwidth argument. The close icon is added to the title bar
	 * only when it equals 2.
	 */
	private int buttonNum = 2;
	private String showText = "根据有关部门的规定,网络游戏用户需要使用有效身份信息进行实名注册,为享受健康游戏生活,请玩家尽快实名注册.我们承诺将严格保护您的个人信息,不会对外泄露.";

	private static final String draw_mail_bg = "assets/certification/draw_mail_bg.png"; 
	private static final String draw_mail_title = "assets/certification/draw_mail_title.png";
	private static final String draw_mail_shur = "assets/certification/draw_mail_shur.png";
	private static final String draw_mail_shur2 = "assets/certification/draw_mail_shur2.png";
	private static final String draw_close_btn  = "assets/certification/chacha.png";
	private static final String draw_tijiao_btn = "assets/certification/tijiao.png";
	private EditText tvLine_2 = null;
	private EditText tvLine_3 = null;
	private RelativeLayout tvLine_3Content;
	private TextView but1 = null;
	private TextView but2 = null;
	private TextView but3 = null;
	/**
	 * Static, so one preferences instance is shared by every dialog in the process. It stays null
	 * until the first show(), and every save step skips writing while it is null.
	 */
	public static SharedPreferences pre = null;
	/**
	 * Seconds left on the get-code countdown. It is decremented on the Timer thread and read by
	 * the handler when it redraws the label.
	 */
	private int endtime = 60;
	private Timer time = null;
	/**
	 * Holds the code from the get-code response, but checkSmsCode overwrites it with the typed
	 * text before sending, so the typed value is what gets posted.
	 */
	private String smscode ="";
	/**
	 * Bound to the main looper so worker threads and the Timer reach views only through it.
	 * Message 1 re-enables submit, 2 redraws the countdown label and 3 re-enables the get-code
	 * label.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			
			case 1:{
				ivConfirm.setEnabled(true);
				break;
			}
			case 2:{
				// At zero the label returns to its initial text; otherwise it shows the remaining
				// seconds.
				if(endtime==0){
					but3.setText(("获取验证码"));
				}else{
					but3.setText(("倒计时"+endtime+"秒"));
				}
			break;
			}
			
			case 3:{
				but3.setEnabled(true);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Uses a translucent fullscreen theme so the outer layout can fill the screen and center the
	 * form over whatever lies behind it.
	 */
	public NewCertificationDialog(Context context,int neededwidth,String showText,CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.listener = listener;
		buttonNum = neededwidth;
		// A null or empty showText keeps the default notice text.
		if (!TextUtils.isEmpty(showText)) {
			this.showText = showText;
		}

	}

	
	/**
	 * Builds the whole view tree by hand. setFunction() attaches listeners to the views created
	 * here, so show() calls this first.
	 */
	private void initView() {

		// For example, a 1080x1920 screen gives curWidth 1080, a 945-pixel-wide dialog (1080*7/8)
		// and a 702-pixel-tall form (1080*13/20).
		if (width > height) {
			curWidth = height;
		} else {
			curWidth = width;
		}

		// 模拟对话框后的背景界面
		RelativeLayout mainLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);
		
		// 模拟对话框
		RelativeLayout contentLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				curWidth*7/8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(contentParams);

		// 对话框标题部分
		RelativeLayout titleLayout = new RelativeLayout(mContext);
		// The form below refers to this id in its BELOW rule, so the two values must stay equal.
		titleLayout.setId(4119);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				curWidth*7/8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setBackgroundDrawable(util.getDrawable(draw_mail_title,scale)); 

		// 标题中的关闭按钮
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivCloseParams.setMargins(getWidth(20), 0, getWidth(20), 0);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(ivCloseParams);
		ivClose.setImageDrawable(util.getDrawable(draw_close_btn,scale));

		// 标题中的标题
		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitleParams.setMargins(0, getWidth(20), 0, getWidth(20));
		tvTitle.setLayoutParams(tvTitleParams);
		tvTitle.setText("实名认证");
		tvTitle.setTextSize(15);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.BLACK);

		RelativeLayout formLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(
				curWidth*7/8, curWidth*13/20);

		formParams.addRule(RelativeLayout.BELOW,4119);
		formLayout.setLayoutParams(formParams);
		formLayout.setBackgroundDrawable(util.getDrawable(draw_mail_bg,scale)); 
		
		LinearLayout formLayout2 = new LinearLayout(mContext);
		formLayout2.setPadding(getWidth(50), getWidth(15), getWidth(35),getWidth(15));
		RelativeLayout.LayoutParams formLayout2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		formLayout2.setOrientation(LinearLayout.VERTICAL);
		formLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the notice and the first input below the tab row, which carries id 100.
		formLayout2Params.addRule(RelativeLayout.BELOW,100);
		formLayout2.setId(102);
		formLayout2.setGravity(Gravity.CENTER);
		formLayout2.setLayoutParams(formLayout2Params);

		RelativeLayout secondbutLayout = new RelativeLayout(mContext);
		// The tab row is curWidth/10 tall, which is 108 pixels for a curWidth of 1080.
		RelativeLayout.LayoutParams secondbutParams = new RelativeLayout.LayoutParams(
				curWidth*7/8,curWidth*1/10) ;
		secondbutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		secondbutLayout.setLayoutParams(secondbutParams);
		secondbutLayout.setId(100);
		//第一个切换按钮
		but1 = new TextView(mContext);
		RelativeLayout.LayoutParams but1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		but1.setPadding(getWidth(100), getWidth(35), getWidth(15),getWidth(15));
		but1.setText("手机号码验证");
		but1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		but1.setTextSize(14);
		but1.getPaint().setFakeBoldText(true);
		but1.setTextColor(Color.BLUE);
		but1.setId(101);
		but1.setLayoutParams(but1Params);
		//第2个切换按钮
		but2 = new TextView(mContext);
		RelativeLayout.LayoutParams but2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		but2.setPadding(getWidth(15), getWidth(35), getWidth(100),getWidth(15));
		but2.setText("身份证号码验证");
		but2.setTextSize(13);
		but2.getPaint().setFakeBoldText(false);
		// A non-zero second argument counts as true for a parent-alignment verb, so the value 101
		// only turns the rule on.
		but2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,101);
		but2.setTextColor(Color.BLACK);
		but2.setLayoutParams(but2Params);
		//提示内容
		TextView tvName = new TextView(mContext);
		RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvName.setPadding(getWidth(15), getWidth(15), getWidth(35),getWidth(15));
		tvName.setTextSize(12);
		tvName.setId(10);
		tvName.setTextColor(Color.BLACK);
		tvName.setLayoutParams(tvNameParams);
		tvName.setText(showText);

		//第二个编辑框
		tvLine_2 = new EditText(mContext);
		tvLine_2.setTextSize(11);
		tvLine_2.setId(11);
		tvLine_2.setHint("请输入手机号码");
		// Caps input at 11 characters in both modes, so the same limit also applies to the name
		// typed in ID mode.
		tvLine_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		tvLine_2.setHintTextColor(Color.GRAY);
		tvLine_2.setBackgroundDrawable(util.getDrawable(draw_mail_shur,scale));
		tvLine_2.setPadding(getWidth(15), getWidth(15), getWidth(35),getWidth(15));
		tvLine_2.setTextColor(Color.GRAY);

		//空白文本，增加距离
		TextView  tev = new  TextView(mContext);
		tev.setTextSize(5);


		
		//第3个编辑框
		tvLine_3Content = new RelativeLayout(mContext);
		// The code row is curWidth/11 tall (98 pixels at 1080) and is pinned above the submit row
		// through id 105.
		RelativeLayout.LayoutParams tvLine_3Params = new RelativeLayout.LayoutParams(
				curWidth*7/8,curWidth*1/11);
		tvLine_3Content.setPadding(getWidth(50), 0, getWidth(35),0);
		tvLine_3Content.setLayoutParams(tvLine_3Params);
		tvLine_3Content.setId(107);
		tvLine_3Content.setBackgroundColor(Color.parseColor("#f6f6f6"));
		tvLine_3Params.addRule(RelativeLayout.ABOVE, 105);


		tvLine_3 = new EditText(mContext);
		tvLine_3.setTextSize(11);
		tvLine_3.setId(12);
		// At 6/8 of curWidth this field leaves room for the get-code label, which is 1/4 wide and
		// aligned right. The ID tab widens it to 7/8 once that label is hidden.
		RelativeLayout.LayoutParams line3Params = new RelativeLayout.LayoutParams(curWidth*6/8,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLine_3.setPadding(getWidth(15), 0,0,0);
		tvLine_3.setHint("请输入手机验证码");
		// One 18-character limit covers both the SMS code and the ID number, since the same field
		// serves both modes.
		tvLine_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		tvLine_3.setHintTextColor(Color.GRAY);
		tvLine_3.setBackgroundDrawable(util.getDrawable(draw_mail_shur,scale));
		tvLine_3.setTextColor(Color.GRAY);
		tvLine_3.setLayoutParams(line3Params);
		
        //获取验证码
		but3 = new TextView(mContext);
		RelativeLayout.LayoutParams but3Params = new RelativeLayout.LayoutParams(
				curWidth*1/4,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		but3.setPadding(getWidth(15), getWidth(15), getWidth(15),getWidth(5));
		but3.setText("获取验证码");
		but3.setBackgroundDrawable(util.getDrawable(draw_mail_shur2,scale));
		but3.setTextSize(12);
		
		// As with the second tab, 12 here only switches the rule on and does not refer to a view.
		but3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,12);
		but3.setTextColor(Color.BLACK);
		but3.setLayoutParams(but3Params);
		but3.setGravity(Gravity.CENTER);


        //提交
		RelativeLayout button2Layout = new RelativeLayout(mContext);
		button2Layout.setGravity(Gravity.CENTER);
		button2Layout.setId(105);
		RelativeLayout.LayoutParams button2Params = new RelativeLayout.LayoutParams(
				curWidth*7/8,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		button2Params.setMargins(0, getWidth(40), 0, getWidth(15));
		button2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button2Layout.setLayoutParams(button2Params);
		// Added after the params were assigned, but to the same object, so the rule still applies
		// when the view is laid out.
		button2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		LinearLayout.LayoutParams button2Params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button2Params2.weight = 1;

		LinearLayout button2Layout2 = new LinearLayout(context);
		button2Layout2.setGravity(Gravity.CENTER);
		button2Layout2.setLayoutParams(button2Params2);

		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams ivConfirmParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(ivConfirmParams);
		ivConfirm.setBackgroundDrawable(util.getDrawable(draw_tijiao_btn, scale));

		LinearLayout closeLayout = new LinearLayout(context);
		closeLayout.setGravity(Gravity.CENTER);
		closeLayout.setLayoutParams(button2Params2);

		
        // Without the close icon, and with cancelable set false in show(), the dialog offers no
        // visible way out other than a successful check.
        if(buttonNum ==2)
       {//只存在2个按钮

		titleLayout.addView(ivClose);
       }
		titleLayout.addView(tvTitle);

		button2Layout2.addView(ivConfirm);
		button2Layout.addView(button2Layout2);
		contentLayout.addView(titleLayout);
		contentLayout.addView(formLayout);
		formLayout2.addView(tvName);
		formLayout2.addView(tvLine_2);
		formLayout2.addView(tev);
		secondbutLayout.addView(but1);
		secondbutLayout.addView(but2);
		tvLine_3Content.addView(tvLine_3);
		tvLine_3Content.addView(but3);
		formLayout.addView(secondbutLayout);
		formLayout.addView(formLayout2);
		formLayout.addView(tvLine_3Content);
		formLayout.addView(button2Layout);
		mainLayout.addView(contentLayout);
		setContentView(mainLayout);
	}

	@Override
	protected boolean canDismissAfterHome() {
		return false;
	}


	/**
	 * Attaches the click logic. It assumes initView() has already created every view it
	 * references.
	 */
	private void setFunction() {
		
		// Restores phone mode: the two fields get the phone and code hints, the get-code label
		// reappears, and the code field narrows back to 6/8 to sit beside it.
		but1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvLine_2.setHint("请输入手机号码");
				tvLine_3.setHint("请输入手机验证码");
				istelCertification = true;
				but1.setTextSize(14);
				but1.setTextColor(Color.BLUE);
				but2.setTextColor(Color.BLACK);
				but2.setTextSize(13);
				but3.setVisibility(View.VISIBLE);
				but2.getPaint().setFlags(0);
				but1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				but1.getPaint().setFakeBoldText(true);
				but2.getPaint().setFakeBoldText(false);
				tvLine_3Content.setBackgroundColor(Color.parseColor("#f6f6f6"));
				RelativeLayout.LayoutParams line3Params = new RelativeLayout.LayoutParams(curWidth*6/8,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvLine_3.setLayoutParams(line3Params);
			}
		});
		
		// Switches to ID mode by reusing the same two inputs for the name and the ID number. The
		// get-code label is set GONE and the field is widened to 7/8, while text already typed
		// stays in the fields.
		but2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvLine_2.setHint("请输入真实姓名");
				tvLine_3.setHint("请输入身份证号码");
				istelCertification = false;
				but1.getPaint().setFlags(0);
				but2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				but2.setTextSize(14);
				but2.getPaint().setFakeBoldText(true);
				but2.setTextColor(Color.BLUE);
				but1.getPaint().setFakeBoldText(false);
				but1.setTextColor(Color.BLACK);
				but1.setTextSize(13);
				but3.setVisibility(View.GONE);
				RelativeLayout.LayoutParams line3Params = new RelativeLayout.LayoutParams(curWidth*7/8,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				tvLine_3.setLayoutParams(line3Params);
			}
		});
		
        //get smscode
		but3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires exactly 11 characters, the most the input filter allows. Shorter input
				// does nothing, not even a toast.
				if(tvLine_2.getText().length() ==11){
					// The countdown starts before the request, so the label changes at once
					// whatever the server answers.
					updacerticationTime();
					getSmsCode();
				}
			}
		});
		
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marking cancel before dismiss() makes it call onResult(false). The follow-up
				// CertificationToastDialog is then shown with type 1 and an empty listener.
				curClickType = CANCEL_TYPE;
				NewCertificationDialog.this.dismiss();
				new CertificationToastDialog(context,1,"",new CheckCodeListener() {

					@Override
					public void onResult(boolean verifySucess) {

					}
				}).show();
				
			}
		});
		ivConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(istelCertification){
					checkSmsCode();//验证手机号码
				}else{
					checkId();//验证身份证信息
				}
			}
		});
	}
	/**
	 * Checks the name and ID locally on the calling thread, then uploads them on a worker thread
	 * through PaymentLimitBiz.
	 */
	private void checkId() {
		final String xmString = tvLine_2.getText().toString().trim();
		// Only a name that is empty after trimming is rejected; any other text is accepted.
		if("".equals(xmString)){
			Utils.showToast(mContext, "姓名输入不合法");
			return;
		}
		final String id = tvLine_3.getText().toString().trim();
		final String result = IDCardUtil.IDCardValidate(id);//验证身份证
		// The result is either "yes" in any letter case, or text that is shown to the user as the
		// reason for rejection.
		if(!"yes".equalsIgnoreCase(result)){
			Utils.showToast(mContext, result);
			return;
		}
		
		// Disabled to stop duplicate submissions. Message 1 re-enables it once the upload returns.
		ivConfirm.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				String ret = new PaymentLimitBiz(mContext).uploaduseList(xmString, id);
				// Sent before parsing, so submit is re-enabled whether the reply succeeds, fails
				// or cannot be parsed.
				mHandler.sendEmptyMessage(1);
				try {
					JSONObject retJson = new JSONObject(ret);
					FALog.i("retJson="+retJson);
					if (retJson.has("status")) {
						int state = retJson.getInt("status");
						if (state == 1) {
							if(pre!=null){
								FALog.i("xmString saved");
								FALog.i("IDString saved");
								// The name and the ID number are written under separate keys, each
								// with its own synchronous commit.
								pre.edit().putString("xmString", xmString).commit();
								pre.edit().putString("IDString", id).commit();
							}
							Utils.showToast(mContext, retJson.getString("msg"));
							// Must be set before dismiss(), which reads it to report true to the
							// listener.
							curClickType = CONFIRM_TYPE;
							NewCertificationDialog.this.dismiss();
						} else
							Utils.showToast(mContext, "验证失败");
					} else
						Utils.showToast(mContext, "验证失败");
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(mContext, "验证失败");
				}
			}
		}).start();
	}
	
	/**
	 * 检查短信验证码
	 */
	private void checkSmsCode() {
		// Unlike checkId, the input checks run on the worker thread, so each early return must
		// post message 1 or submit would stay disabled.
		ivConfirm.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String phone = tvLine_2.getText().toString().trim();
				// Rejects empty or shorter-than-11 input. With the filter at 11, this means
				// exactly 11 characters are required.
				if(phone.equals("")||phone.length()<11){
					mHandler.sendEmptyMessage(1);
					Utils.showToast(mContext, "手机号码输入不合法");
					return;
				}
				smscode = tvLine_3.getText().toString().trim();
				if(TextUtils.isEmpty(smscode)){
					mHandler.sendEmptyMessage(1);
					Utils.showToast(mContext, "验证码错误");
					return;
				}
				// A failure while building the request JSON is only printed, and the request is
				// still sent.
				JSONObject json = new JSONObject();
				try {
					json.put("phone",phone);
					json.put("sms_code",smscode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posts the phone and the typed code to the verify URL. The reply is parsed as
				// JSON with a "status" field.
				String ret = Utils.uploadparams(UrlConfig.URL_VERIFY_SMS_CODE,json);
				mHandler.sendEmptyMessage(1);
				try {
					JSONObject retJson = new JSONObject(ret);
					FALog.i("retJson="+retJson);
					if (retJson.has("status")) {
						int state = retJson.getInt("status");
						// Status 1 saves the phone under "xmString", the same key checkId uses for
						// the name, so a later success of either kind overwrites the other.
						if (state == 1) {
							if(pre!=null){
								FALog.i("xmString saved");
								pre.edit().putString("xmString", phone).commit();
							}
							Utils.showToast(mContext, "验证成功");
							curClickType = CONFIRM_TYPE;
							NewCertificationDialog.this.dismiss();
						} else if(state == 4003){
							Utils.showToast(mContext, "短信验证码错误");
						}else if(state == 4004){
							Utils.showToast(mContext, "短信验证码过期");
						} else
							Utils.showToast(mContext, "验证失败");
					} else
						Utils.showToast(mContext, "验证失败");
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(mContext, "验证失败");
				}
			}
		}).start();
	}
	/**
	 *  获取验证码
	 */
	private void getSmsCode() {
		// Disabled until the request finishes. Message 3 re-enables it on every path, independent
		// of the 60-second countdown, so it can be tapped again early, which restarts the
		// countdown.
		but3.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String phone = tvLine_2.getText().toString().trim();
				// Repeats the 11-length test already made by the click handler.
				if( "".equals(phone)||phone.length()<11){
					mHandler.sendEmptyMessage(3);
					Utils.showToast(mContext, "手机号码输入不合法");
					return;
				}
			   JSONObject json = new JSONObject();
			   try {
				   json.put("phone",phone);
				   } catch (JSONException e) {
					   e.printStackTrace();
				   }
				String ret = Utils.uploadparams(UrlConfig.URL_GET_SMS_CODE,json);
				mHandler.sendEmptyMessage(3);
				try {
					JSONObject retJson = new JSONObject(ret);
					// 返回内容含验证码，只记录状态
					 FALog.i("retJson status="+retJson.optInt("status"));
					if (retJson.has("status")) {
						int state = retJson.getInt("status");
						 // On status 1 the "data" field is itself a JSON string, parsed a second
						 // time to read sms_code.
						 if (state == 1) {
							if(pre!=null){
								FALog.i("xmString saved");
								pre.edit().putString("xmString", phone).commit();
							}
							JSONObject js =  new JSONObject(retJson.getString("data"));
							smscode =js.getString("sms_code");
						} else if(state == 4005){
							Utils.showToast(mContext, "次数已达上限");
						} else
							Utils.showToast(mContext, "验证失败");
					} else
						Utils.showToast(mContext, "验证失败");
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(mContext, "验证失败");
				}
			}
		}).start();
	}
	
    /**
     * 开始获取验证码按钮的60秒倒计时
     */
	private void  updacerticationTime() {
		// Cancelling any earlier Timer keeps repeated taps from running two countdowns against the
		// same endtime.
		if(time!=null){
			time.cancel();
		}
		endtime =60;
		time = new Timer();
		// The first tick comes after 1 ms and then every 1000 ms, so the label shows 59 at once.
		// The 59th tick, about 58 seconds later, reaches 0, cancels the timer and restores the
		// label text.
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				endtime--;
			if(endtime ==0){
				time.cancel();
			}	
				// The label is redrawn only through the handler, on the main thread.
				mHandler.sendEmptyMessageDelayed(2, 1);
			}
		}, 1, 1000);
		
	}
	/**
	 * Cancels the countdown so no Timer thread outlives the dialog. It then reports to the
	 * listener: true only when a check succeeded, false after the close icon or any other
	 * dismissal.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(time!=null){
			time.cancel();
		}
		if(listener !=null) {
			if(curClickType == CONFIRM_TYPE) {
				listener.onResult(true);
			} else {
				listener.onResult(false);
			}
		}
	}

	/**
	 * Calls super.show() first, then builds and wires the views on each call, so showing the same
	 * instance twice rebuilds its content.
	 */
	@Override
	public void show() {
		super.show();
		initView();
		setFunction();
		setCancelable(false);
		// The preferences file is opened once per process in private mode and kept in the static
		// field.
		if(pre ==null){
			pre =mContext.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		}
		
	}
	
	
}
