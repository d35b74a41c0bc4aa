/*
 * Shows a full-screen translucent prompt dialog with a title bar, a close icon, a message and one
 * or two image buttons, then reports the user's choice to a CheckCodeListener. show() resets the
 * choice, builds the view tree in initView() and wires the clicks in setFunction(), in that order.
 * The click handlers only record the choice and dismiss, and the overridden dismiss() turns the
 * recorded choice into a single onResult call.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

public class MessageDialog extends BaseDialog{
	
	private Context mContext = null;
	private int curWidth = 0;
	private ImageView ivCancel = null;
	private ImageView ivConfirm = null;
	private ImageView ivClose = null;
	/**
	 * Optional; when null, dismissing the dialog reports nothing.
	 */
	private CheckCodeListener listener = null;
	/**
	 * Only the value 2 adds the cancel button; any other value leaves the confirm button alone.
	 */
	private int buttonNum = 2;
	private String showText = "购买人物超级无，\n只需12元，是否购买？";
	/**
	 * Holds the button that caused the last dismissal, -1 meaning none yet; it is reset on every
	 * show().
	 */
	private int curClickType = -1;
	
	private static final int CANCEL_TYPE = 0;
	private static final int CONFIRM_TYPE = 1;
	
	public MessageDialog (Context mContext, int buttonNum, String showText, CheckCodeListener listener){
		super(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = mContext;
		this.listener = listener;
		this.buttonNum = buttonNum;
		this.showText = showText;
	}

	private void initView() {
		
		// Uses the shorter screen side so the dialog fits in either orientation, e.g. 1080x1920
		// gives curWidth 1080, a 945-pixel-wide dialog and a 540-pixel-high content area.
		if (width > height){
			curWidth = height;
		} else {
			curWidth = width;
		}
		//设置背景
		this.getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		
		//整体布局
		RelativeLayout layoutRel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutRel.setLayoutParams(rel);
		
		//主内容
		RelativeLayout connetntLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams contentP = new RelativeLayout.LayoutParams(
				curWidth * 7/8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentP.addRule(RelativeLayout.CENTER_IN_PARENT);
		connetntLayout.setLayoutParams(contentP);
		
		//主内容 -- 标题栏
		RelativeLayout titleLayout = new RelativeLayout(mContext);
		// This fixed id is what the content background below refers to with its BELOW rule, so
		// both must change together.
		titleLayout.setId(0x1017);
		RelativeLayout.LayoutParams titleP = new RelativeLayout.LayoutParams(
				curWidth * 7/8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(titleP);
		titleLayout.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));
		
		//关闭按钮
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams closeRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sizes go through getWidth() here but through curWidth fractions elsewhere, so the two
		// kinds of size follow different bases.
		closeRl.setMargins(0, 0, getWidth(20), 0);
		closeRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeRl.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(closeRl);
		ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png", scale));
		
		//标题文字
		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams titleRl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleRl.addRule(RelativeLayout.CENTER_VERTICAL);
		titleRl.setMargins(0, getWidth(20), 0, getWidth(20));
		tvTitle.setLayoutParams(titleRl);
		tvTitle.setText("提  示");
		tvTitle.setTextSize(20);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);
		
		//内容背景
		RelativeLayout connetntRoot = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams connetnRootP = new RelativeLayout.LayoutParams(
				curWidth * 7/8, curWidth * 1/2);
		// Places the content area under the title bar, whose height comes from the title text and
		// its margins.
		connetnRootP.addRule(RelativeLayout.BELOW, 0x1017);
		connetntRoot.setLayoutParams(connetnRootP);
		connetntRoot.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_bg.png", scale));
		
		//内容详细布局
		LinearLayout tvcLayout = new LinearLayout(mContext);
		tvcLayout.setPadding(getWidth(10), getWidth(50), getWidth(10), getWidth(40));
		RelativeLayout.LayoutParams tvcLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvcLayout.setOrientation(LinearLayout.VERTICAL);
		tvcLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvcLayout.setGravity(Gravity.CENTER);
		tvcLayout.setLayoutParams(tvcLP);
		
		TextView tvConnet = new TextView(mContext);
		tvConnet.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams connetRl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvConnet.setTextSize(24);
		tvConnet.getPaint().setFakeBoldText(true);
		tvConnet.setTextColor(Color.WHITE);
		tvConnet.setLayoutParams(connetRl);
		tvConnet.setText(showText);
		
		//按钮布局
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams buttonLayoutRl = new RelativeLayout.LayoutParams(
				curWidth * 7/8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutRl.setMargins(0, getWidth(40), 0, getWidth(40));
		buttonLayoutRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLayout.setLayoutParams(buttonLayoutRl);
		// The rule is added after setLayoutParams, but it still applies because the button bar
		// holds the same params object.
		buttonLayoutRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutLL = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both button containers share these params, so with weight 1 they split the bar into
		// equal halves when both are shown.
		buttonLayoutLL.weight = 1.0f;
		
		//按钮 -- 确定
		LinearLayout confirmContent = new LinearLayout(context);
		confirmContent.setGravity(Gravity.CENTER);
		confirmContent.setLayoutParams(buttonLayoutLL);
		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams confirmLL = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(confirmLL);
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_goumai_btn.png", scale));
		
		//按钮 -- 取消
		LinearLayout cancelContent = new LinearLayout(context);
		cancelContent.setGravity(Gravity.CENTER);
		cancelContent.setLayoutParams(buttonLayoutLL);
		// The cancel image is created even when it is never added, so setFunction() can attach its
		// listener without a null check.
		ivCancel = new ImageView(context);
		LinearLayout.LayoutParams cancelLL = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ivCancel.setLayoutParams(cancelLL);
		ivCancel.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_close_btn.png", scale));
		
		//添加
		titleLayout.addView(tvTitle);
		titleLayout.addView(ivClose);
		confirmContent.addView(ivConfirm);
		buttonLayout.addView(confirmContent);
		// With a single button the confirm container takes the whole bar width and centres its
		// image.
		if (buttonNum == 2){
			cancelContent.addView(ivCancel);
			buttonLayout.addView(cancelContent);
		}
		connetntLayout.addView(titleLayout);
		connetntLayout.addView(connetntRoot);
		tvcLayout.addView(tvConnet);
		connetntRoot.addView(tvcLayout);
		connetntRoot.addView(buttonLayout);
		layoutRel.addView(connetntLayout);
		setContentView(layoutRel);
	}
	
	private void setFunction() {
		// The close icon and the cancel button both record CANCEL_TYPE, so the listener cannot
		// tell them apart.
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
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curClickType = CONFIRM_TYPE;
				dismiss();
			}
		});
	}

	/**
	 * Calls the listener after the base dismissal, once per call. A dismissal that no button
	 * caused leaves curClickType at -1 and is reported as false, the same as cancel.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (null != listener){
			// Only an explicit confirm click yields true, and anything else yields false.
			if (curClickType == CONFIRM_TYPE){
				listener.onResult(true);
			} else {
				listener.onResult(false);
			}
		}
	}

	@Override
	public void show() {
		// Reset before showing so a choice from an earlier showing does not carry over into this
		// one's result.
		curClickType = -1;
		super.show();
		// The views are rebuilt each time the dialog is shown, and setFunction() must follow
		// initView() because the button fields are null until then.
		initView();
		setFunction();
	}
	
}
