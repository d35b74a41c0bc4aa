/*
 * Shows a full-screen picture-matching check and reports through the listener whether the user
 * picked the right image. The screen has one target image and, below it, a row of three
 * candidates, exactly one of which matches the target. show() must run loadData before initView,
 * because the layout reads the chosen image codes, and setFunction after initView, because the
 * close button exists only then. Each tap goes to onClick, which marks the choice and then does
 * one of three things: finishes with true, rolls a new puzzle through refreshPage, or finishes
 * with false once enough wrong taps pile up. The isClick flag keeps taps out while a timed step is
 * pending.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * 验证码
 *
 */
public class CheckIconDialog extends BaseDialog implements OnClickListener{
	/**
	 * Background holders of the three candidates, in slot order 0 to 2; refreshPage swaps their
	 * images by index.
	 */
	private ArrayList<LinearLayout> layoutList = null;
	/**
	 * Overlay images inside each candidate, used for the tick or cross mark; each view id equals
	 * its slot index.
	 */
	private ArrayList<ImageView> imageList = null;
	private ImageView ivClose = null;
	private ImageView ivIcon = null;
	private CheckCodeListener listener = null;
	/**
	 * Released in dismiss when set.
	 */
	SoundPool soundPool;      
	int id;
	float volume;  
	
	/**
	 * Slot index, 0 to 2, of the candidate that matches the target image.
	 */
	private int showPosition = 0;
	/**
	 * Two-character image code for each slot, appended to the check_icon_ asset path.
	 */
	private String[] showImages = new String[3];
	/**
	 * True while a tap is being handled or a timed result is pending; onClick ignores taps while
	 * it is set.
	 */
	private boolean isClick = false;
	/**
	 * Wrong taps in the current puzzle; reset by refreshPage.
	 */
	private int errorTiems = 0;
	/**
	 * Wrong taps over the whole life of the dialog, never reset, so it caps retries across
	 * refreshed puzzles.
	 */
	private int totalTimes = 0;
	
	/**
	 * 构造 
	 * @param context 上下文 
	 * @param listener 返回回调
	 */
	public CheckIconDialog(Context context, CheckCodeListener listener) {
		// Both lists start empty and are filled by initView, so nothing is drawn until show runs.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		layoutList = new ArrayList<LinearLayout>();
		imageList = new ArrayList<ImageView>();
		this.listener = listener;
	}
	
	/**
	 * Builds the layout in code; it must run after loadData, since the target and candidate images
	 * come from showImages.
	 */
	private void initView(){
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		
        RelativeLayout realtiveBG = new RelativeLayout(context);
        RelativeLayout.LayoutParams realtiveBGParams = 
    			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
    					ViewGroup.LayoutParams.MATCH_PARENT);
        realtiveBG.setLayoutParams(realtiveBGParams);
        
        
        RelativeLayout realtiveMain = new RelativeLayout(context);
        RelativeLayout.LayoutParams realtiveMainParams = 
    			new RelativeLayout.LayoutParams(width - getWidth(60), 
    					ViewGroup.LayoutParams.WRAP_CONTENT);
        // The main panel spans the screen width less a margin and is centred in the full-screen
        // background.
        realtiveMainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        realtiveMain.setLayoutParams(realtiveMainParams);

        //标题
        RelativeLayout realtiveTitle = new RelativeLayout(context);
        realtiveTitle.setId(4119);
        RelativeLayout.LayoutParams realtiveTitleParams = 
    			new RelativeLayout.LayoutParams(width - getWidth(70),  getWidth(100));
        realtiveTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        realtiveTitle.setLayoutParams(realtiveTitleParams);
        realtiveTitle.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));
        
        TextView tvTitle = new TextView(context);
        RelativeLayout.LayoutParams tvTitleParams = 
    			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setText("付费验证");
        tvTitle.setTextSize(20);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.WHITE);
        
        ivClose = new ImageView(context);
        RelativeLayout.LayoutParams ivCloseParams = 
    			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivClose.setLayoutParams(ivCloseParams);
        ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png", scale));
        // Hidden until the first wrong tap, so the user cannot back out before trying once.
        ivClose.setVisibility(View.GONE);
        
        //内容
        LinearLayout linearLayoutContent = new LinearLayout(context);
        linearLayoutContent.setGravity(Gravity.CENTER);
        linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutContentParams = 
    			new RelativeLayout.LayoutParams(width - getWidth(60), LayoutParams.WRAP_CONTENT);
        layoutContentParams.addRule(RelativeLayout.BELOW, 4119);
        linearLayoutContent.setLayoutParams(layoutContentParams);
        linearLayoutContent.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_content_bg.png", scale));

        //要点击的Icon
        ivIcon = new ImageView(context);
        LinearLayout.LayoutParams ivIconParams = new LinearLayout.LayoutParams(getWidth(350), getWidth(350));
        ivIconParams.setMargins(0, getWidth(30), 0, getWidth(50));
        ivIcon.setLayoutParams(ivIconParams);
        // Target image the user must match, taken from the correct slot.
        ivIcon.setImageDrawable(util.getDrawable("assets/checkIcon/check_icon_" + showImages[showPosition] + ".png"));
        
        TextView tvStep1Text = new TextView(context);
        LinearLayout.LayoutParams tvStep1TextParams = new LinearLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvStep1Text.setText("请点击以下相同的图片继续付费流程");
        tvStep1Text.setTextSize(16);
        tvStep1Text.getPaint().setFakeBoldText(true);
        tvStep1Text.setTextColor(Color.WHITE);
        tvStep1Text.setLayoutParams(tvStep1TextParams);
        
        LinearLayout linearLayoutIcon = new LinearLayout(context);
        linearLayoutIcon.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
        linearLayoutIcon.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams linearLayoutIconParams = new LinearLayout.LayoutParams(width - getWidth(150), LayoutParams.WRAP_CONTENT);
        linearLayoutIconParams.setMargins(0, getWidth(30), 0, getWidth(100));
        linearLayoutIcon.setLayoutParams(linearLayoutIconParams);
        linearLayoutIcon.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutIcon.setBackgroundDrawable(util.getDrawable("assets/checkIcon/check_icon_bg.png"));
        
        LinearLayout.LayoutParams singleLayoutParams =  
        		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        // All three slots share these params, so weight 1 splits the row into equal thirds.
        singleLayoutParams.weight = 1;
        
        // Each slot nests a clickable overlay inside a holder whose background is the candidate
        // image, so the overlay can show a mark without hiding the candidate.
        for (int i = 0; i < 3; i++) {
        	LinearLayout singleLayout = new LinearLayout(context);
        	singleLayout.setGravity(Gravity.CENTER);
        	singleLayout.setLayoutParams(singleLayoutParams);
        	//背景
        	LinearLayout bgLayout = new LinearLayout(context);
        	bgLayout.setGravity(Gravity.CENTER);
    		LinearLayout.LayoutParams bgLayoutParams = new LinearLayout.LayoutParams(getWidth(250), getWidth(250));
    		bgLayout.setLayoutParams(bgLayoutParams);
    		bgLayout.setBackgroundDrawable(util.getDrawable("assets/checkIcon/check_icon_" + showImages[i] + ".png"));
    		//可点击的图片，id 为位置
    		ImageView iv = new ImageView(context);
    		iv.setOnClickListener(this);
            // The view id carries the slot index that onClick compares with showPosition.
            iv.setId(i);
    		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(getWidth(200), getWidth(200));
    		iv.setLayoutParams(ivParams);
    		
    		// List order matches slot order, which refreshPage relies on when it indexes by i.
    		layoutList.add(bgLayout);
    		imageList.add(iv);
    		
            singleLayout.addView(bgLayout);
            bgLayout.addView(iv);
            linearLayoutIcon.addView(singleLayout);
        }
        
        realtiveTitle.addView(tvTitle);
        realtiveTitle.addView(ivClose);
        
        linearLayoutContent.addView(realtiveTitle);
        linearLayoutContent.addView(ivIcon);
        linearLayoutContent.addView(tvStep1Text);
        linearLayoutContent.addView(linearLayoutIcon);
        
        realtiveMain.addView(linearLayoutContent);
        
        realtiveBG.addView(realtiveMain);
        
        setContentView(realtiveBG);
	}
		
	/**
	 * 加载数据
	 */
	private void loadData(){
		//声明一个对号占位跟错号占位
		int rightValue = new Random().nextInt(2);
	 	
		// The correct slot gets a code with the same digit twice, and rightValue, 0 or 1, picks
		// that digit.
		showPosition = new Random().nextInt(3);
		ArrayList<Integer> errorPosition = new ArrayList<Integer>();
		errorPosition.add(0);
		errorPosition.add(1);
		
		// Wrong slots take the other leading digit, then trailing 0 and 1 in turn, so the two
		// distractors always differ from the match and from each other. Example: rightValue 1 and
		// showPosition 2 give slot 0 "00", slot 1 "01", slot 2 "11".
		for (int i = 0; i < showImages.length; i++) {
			if (showPosition == i) {
				showImages[i] = rightValue + "" + rightValue;
			}else{
				if (rightValue == 0) {
					showImages[i] = "1" + errorPosition.get(0);
					// Removing the used suffix hands the next wrong slot the remaining one; the
					// two wrong slots use up both entries exactly.
					errorPosition.remove(0);
				}else{
					showImages[i] = "0" + errorPosition.get(0) ;
					errorPosition.remove(0);
				}
			}
		}
	}
	
	/**
	 * 刷新页面
	 */
	private void refreshPage(){
		// Unlocks taps and gives the new puzzle a fresh allowance of one wrong tap; totalTimes is
		// left as it is.
		isClick = false;
		errorTiems = 0;
		loadData();
		ivIcon.setImageDrawable(util.getDrawable("assets/checkIcon/check_icon_" + showImages[showPosition] + ".png"));
		for (int i = 0; i < 3; i++) {
			layoutList.get(i).setBackgroundDrawable(
					util.getDrawable("assets/checkIcon/check_icon_" + showImages[i] + ".png"));
			// Clears the tick or cross left on the overlays by the previous round.
			imageList.get(i).setImageDrawable(null);
		}
	}
	
	private void setFunction(){
		// Closing asks for confirmation first. Only a confirm ends the check, reporting false; a
		// cancel leaves this dialog open.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				ConfirmCheckCodeDialog dialog = new ConfirmCheckCodeDialog(context, 
						2, "若取消将无法获得更好的游戏体验，确定取消吗？", 
						new CheckCodeListener() {
					@Override
					public void onResult(boolean isConfirm) {
						if (isConfirm) {
							if(listener!=null){
								listener.onResult(false);
							}
							dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}
	
	public void dismiss() {
		super.dismiss();
		if(soundPool!=null){
			soundPool.release();  
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the first tap is handled until isClick is cleared again, either below after a first
		// wrong tap or by refreshPage.
		if(isClick == false){
			isClick = true;
		}else{
			return;
		}
		
		//判断要选择的正确不正确
		if (v.getId()==showPosition) {
			//正确
			((ImageView)v).setImageDrawable(util.getDrawable("assets/checkIcon/check_right.png"));
			// The half-second delay keeps the tick visible before the dialog closes; onTick does
			// nothing.
			new CountDownTimer(500, 500) {
				@Override
				public void onTick(long arg0) {}
				@Override
				public void onFinish() {
					dismiss();
					if(listener!=null){
						listener.onResult(true);
					}
				}
			}.start();
		}else{
			//错误
			((ImageView)v).setImageDrawable(util.getDrawable("assets/checkIcon/check_error.png"));
			// Wrong taps count across rounds: taps one to four raise totalTimes, and the fifth
			// wrong tap overall, with totalTimes already at 4, ends the check with false after the
			// delay.
			if(totalTimes >= 4){
				new CountDownTimer(500, 500) {
					@Override
					public void onTick(long arg0) {}
					@Override
					public void onFinish() {
						dismiss();
						if(listener!=null){
							listener.onResult(false);
						}
					}
				}.start();
				return;
			}else{
				totalTimes ++;
			}
			
			// A second wrong tap in a round leaves isClick set, so no taps land during the delay,
			// and refreshPage then rolls a new puzzle. Trace: the 1st wrong tap unlocks, the 2nd
			// refreshes, the 3rd unlocks, the 4th refreshes and the 5th fails.
			if(errorTiems >= 1){
				new CountDownTimer(500, 500) {
					@Override
					public void onTick(long arg0) {}
					@Override
					public void onFinish() {
						refreshPage();
					}
				}.start();
				return;
			}else{
				// A first wrong tap in a round unlocks taps and shows the close button, so the
				// user can retry or leave.
				isClick = false;
				ivClose.setVisibility(View.VISIBLE);
				errorTiems ++;
				((ImageView)v).setImageDrawable(util.getDrawable("assets/checkIcon/check_error.png"));
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// Every key, back included, goes to the base dialog's handling.
		return super.onKeyDown(keyCode, event);
	}
	
	public void show(){
		// The window is shown before its content is built; loadData must come before initView, and
		// setFunction needs the ivClose that initView creates.
		super.show();
		try {
			loadData();
			initView();
			setFunction();
		} catch (Throwable e) {
			// Any failure while building closes the dialog and reports false to the caller.
			e.printStackTrace();
			dismiss();
			listener.onResult(false);
		}
	}
}
