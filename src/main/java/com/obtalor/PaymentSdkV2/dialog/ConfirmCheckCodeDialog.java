/*
 * Shows a modal prompt with a message, a close icon and one or two image buttons, and reports the
 * user's choice to a CheckCodeListener. The layout is built in code and sized from the shorter
 * screen side. show resets the recorded choice, builds the views, then wires the buttons. Each
 * button only records which kind was pressed and calls dismiss, and dismiss is the one place that
 * reports: true after the confirm button, false for everything else.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

/**
 * 
 * 确认提示对话框
 * 
 */
public class ConfirmCheckCodeDialog extends BaseDialog{
	/**
	 * Values stored in curClickType; -1 means no button has been pressed yet.
	 */
	private final static int CANCEL_TYPE = 0;
	private final static int CONFIRM_TYPE = 1;
	
	private Context mContext = null;
	/**
	 * Shorter side of the screen, so the dialog keeps the same size in portrait and landscape.
	 */
	private int curWidth = 0;
	
	private ImageView ivCancel = null;
	private ImageView ivConfirm = null;
	private ImageView ivClose = null;
	private CheckCodeListener listener = null;
	
	/**
	 * Only 2 adds the confirm button; any other value shows the cancel button alone.
	 */
	private int buttonNum = 2;
	private String showText = "";
	/**
	 * Kind of the last pressed button, read by dismiss to decide the reported result.
	 */
	private int curClickType = -1;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param Num 按钮的个数
	 * @param text 提示框内容
	 */
	public ConfirmCheckCodeDialog(Context context, int Num, String text, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
		mContext = context;
		this.listener = listener;
		buttonNum = Num;
		showText = text;
	}
	
	private void initView(){
		// Example: a 1080 by 1920 screen gives curWidth 1080, a 945-wide panel, a content box 540
		// high, and text and button rows 810 wide.
		if(width > height){
			curWidth = height;
		}else{
			curWidth = width;
		}
		// 设置对话框背景透明
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		// 对话框背景布局
		RelativeLayout realtiveBG = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams realtiveBGParams = 
    			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
    					ViewGroup.LayoutParams.MATCH_PARENT);
		realtiveBG.setLayoutParams(realtiveBGParams);
		
		//对话框布局		
        RelativeLayout realtiveMain = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams realtiveMainParams = 
    			new RelativeLayout.LayoutParams(curWidth*7/8, 
    					LayoutParams.WRAP_CONTENT);
        realtiveMainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        realtiveMain.setLayoutParams(realtiveMainParams);
        
        //标题
        RelativeLayout realtiveTitle = new RelativeLayout(mContext);
        realtiveTitle.setId(4119);
        RelativeLayout.LayoutParams realtiveTitleParams = 
    			new RelativeLayout.LayoutParams(curWidth*7/8,  LayoutParams.WRAP_CONTENT);
        realtiveTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        realtiveTitle.setLayoutParams(realtiveTitleParams);
        realtiveTitle.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));
        
        //关闭按钮
        ivClose = new ImageView(mContext);
        RelativeLayout.LayoutParams ivCloseParams = 
    			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivCloseParams.setMargins(0, 0, getWidth(20), 0);
        ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivClose.setLayoutParams(ivCloseParams);
        ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png", scale));
        
        TextView tvTitle = new TextView(mContext);
        RelativeLayout.LayoutParams tvTitleParams = 
    			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitleParams.setMargins(0, getWidth(20), 0, getWidth(20));
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setText("提  示");
        tvTitle.setTextSize(20);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.WHITE);
        
        //内容布局
        RelativeLayout realtiveContent = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams realtiveContentParams = 
    			new RelativeLayout.LayoutParams(curWidth*7/8,  curWidth*1/2);
        realtiveContentParams.addRule(RelativeLayout.BELOW, 4119);
        realtiveContent.setLayoutParams(realtiveContentParams);
        realtiveContent.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_content_bg.png", scale));
        
        LinearLayout linearLayoutText = new LinearLayout(mContext);
        linearLayoutText.setPadding(getWidth(40), getWidth(100), getWidth(20), getWidth(40));
        RelativeLayout.LayoutParams linearLayoutTextParams = 
    			new RelativeLayout.LayoutParams(curWidth*3/4, LayoutParams.WRAP_CONTENT);
        linearLayoutTextParams.setMargins(0, getWidth(60), 0, 0);
        linearLayoutText.setOrientation(LinearLayout.VERTICAL); 
        linearLayoutTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayoutText.setGravity(Gravity.CENTER);
        linearLayoutText.setLayoutParams(linearLayoutTextParams);
        
        TextView textContent = new TextView(mContext);
        textContent.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textContentParams = 
    			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textContent.setTextSize(18);
        textContent.getPaint().setFakeBoldText(true);
        textContent.setTextColor(Color.WHITE);
        textContent.setLayoutParams(textContentParams);
        textContent.setText(showText);
        
        /**
         * 判断两个按钮1 表示只有一个按钮
         */
        LinearLayout linearLayoutButton = new LinearLayout(mContext);
        linearLayoutButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams linearLayoutButtonParams = 
    			new RelativeLayout.LayoutParams(curWidth*3/4, LayoutParams.WRAP_CONTENT);
        linearLayoutButtonParams.setMargins(0, getWidth(40), 0, getWidth(40));
        linearLayoutButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayoutButton.setLayoutParams(linearLayoutButtonParams);
        // This rule is added after setLayoutParams but to the same params object, so it still pins
        // the button row to the bottom of the content box.
        linearLayoutButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayoutButton.setOrientation(LinearLayout.HORIZONTAL); 
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        // Both button wrappers share these params, so with weight 1 two buttons split the row
        // evenly, while a single button takes the whole row, centred.
        layoutParams.weight = 1;   
        
		LinearLayout linearLayoutConfirm = new LinearLayout(context);
		linearLayoutConfirm.setGravity(Gravity.CENTER);
		linearLayoutConfirm.setLayoutParams(layoutParams);
		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams ivTitleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(ivTitleParams);
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/checkIcon/check_confirm_btn.png", scale));
		
		LinearLayout linearLayoutCanle = new LinearLayout(context);
		linearLayoutCanle.setGravity(Gravity.CENTER);
		linearLayoutCanle.setLayoutParams(layoutParams);
		ivCancel = new ImageView(context);
		LinearLayout.LayoutParams ivCancelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivCancel.setLayoutParams(ivCancelParams);
		ivCancel.setBackgroundDrawable(util.getDrawable("assets/checkIcon/check_back_btn.png", scale));
        
        realtiveTitle.addView(tvTitle);
        realtiveTitle.addView(ivClose);
        
        // Cancel is added first, so it sits on the left, and confirm, when present, sits on the
        // right.
        linearLayoutCanle.addView(ivCancel);
        linearLayoutButton.addView(linearLayoutCanle);
        if(buttonNum == 2){
        	linearLayoutConfirm.addView(ivConfirm);
            linearLayoutButton.addView(linearLayoutConfirm);
        }
        
        linearLayoutText.addView(textContent);
        
        realtiveContent.addView(realtiveTitle);
        realtiveContent.addView(linearLayoutText);
        realtiveContent.addView(linearLayoutButton);
        
        realtiveMain.addView(realtiveContent);

        realtiveBG.addView(realtiveMain);
        
        setContentView(realtiveBG);
	}
	
	private void setFunction(){
		// Close and cancel both record a cancel.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curClickType = CANCEL_TYPE;
				dismiss();
			}
		});
		
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curClickType = CANCEL_TYPE;
				dismiss();
			}
		});
		
		// Wired even when the confirm button was never added to the layout; it then simply never
		// fires.
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curClickType = CONFIRM_TYPE;
				dismiss();
			}
		});
	}
	
	/**
	 * Any dismissal not preceded by the confirm button, including one started from outside,
	 * reports false. The listener runs after the window has closed.
	 */
	public void dismiss() {
		super.dismiss();
		if(listener != null){
			if(curClickType == CONFIRM_TYPE){
				listener.onResult(true);
			}else{
				listener.onResult(false);
			}
		}
	}

	public void show(){
		// Resetting here stops a confirm from an earlier showing from turning a later plain
		// dismiss into true.
		curClickType = -1;
		super.show();
		// setFunction needs the buttons that initView creates, so initView must run first.
		initView();
		setFunction();
	}

}
