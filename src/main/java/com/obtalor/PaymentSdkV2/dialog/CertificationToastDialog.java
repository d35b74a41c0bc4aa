/*
 * Shows a full-screen prompt telling the user to complete real-name verification, using either a
 * default message or the description passed in. show() builds the panel in initView() and then
 * attaches the button listeners in setFunction(), which depends on the views initView() creates.
 * Pressing the confirm image records CONFIRM_TYPE and closes the dialog, while the close image
 * records CANCEL_TYPE. dismiss() then reports true or false to the CheckCodeListener based on that
 * recorded click.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

// 实名认证提示弹窗
public class CertificationToastDialog  extends BaseDialog {

    private Context mContext = null;
    /**
     * Shorter side of the screen, set in initView() and used to size the panel.
     */
    private int curWidth = 0;
    private static final int CANCEL_TYPE = 0;           //取消
    private static final int CONFIRM_TYPE = 1;          //确认

    private ImageView ivCancel = null;
    private ImageView ivConfirm = null;
    private ImageView ivClose = null;
    private EditText tvLine_2 = null;
    private EditText tvLine_3 = null;


    private CheckCodeListener listener = null;
    /**
     * Only the value 2 adds the close button to the title bar.
     */
    private int buttonNum = 2;
    private String showText  = "您当前使用游客模式进行游戏，根据国家法律法规要求，您需要完成实名认证后才能体验所有游戏功能，否则在游戏中将无法充值付费，请您尽快完成实名认证，祝您游戏愉快！";
    /**
     * Stays -1 until a button is pressed; dismiss() treats anything but CONFIRM_TYPE as a false
     * result.
     */
    private int curClickType = -1;


    public CertificationToastDialog(Context _context , int _buttonNum , String _desc , CheckCodeListener _listener){
        super(_context , android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = _context;
        listener = _listener;
        buttonNum = _buttonNum;
        // TextUtils.isEmpty() is true for both null and "", so in either case the built-in message
        // stays.
        if (!TextUtils.isEmpty(_desc)) {
            showText = _desc;
        }
    }

    //实名信息SharedPreferences
    public static SharedPreferences pre=null;


    /**
     * Asset paths loaded through util.getDrawable() at the current scale.
     */
    private static final String draw_mail_bg = "assets/certification/draw_mail_bg.png";
    private static final String draw_mail_shur = "assets/certification/draw_mail_shur.png";
    private static final String draw_close_btn = "assets/certification/chacha.png";
    private static final String draw_tijiao_btn = "assets/certification/tijiao.png";
    private static final String draw_mail_title = "assets/certification/draw_mail_title.png";

    /**
     * Bound to the main looper, so message 1 re-enables the confirm button on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ivConfirm.setEnabled(true);
                    break;
            };
            super.handleMessage(msg);
        };
    };
    /**
     * Must run after initView(), since ivClose and ivConfirm are created there.
     */
    private void setFunction(){
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curClickType = CANCEL_TYPE;
                dismiss();
            }
        });
        ivConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so the listener gets true; here confirming needs no input
                // or server check.
                curClickType = CONFIRM_TYPE;
                dismiss();
            }
        });
    }
    /**
     * Example: with a 1920x1080 landscape screen curWidth is 1080, giving a panel 945 px wide and
     * a content area 1080*4/10 = 432 px tall, shorter than the form dialog's because it holds only
     * text.
     */
    private void initView(){
        if(width>height){
            curWidth = height;
        }else{
            curWidth = width;
        }

        RelativeLayout root = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        root.setLayoutParams(params);

        RelativeLayout rlMain = new RelativeLayout(mContext);
        rlMain.setLayoutParams(new RelativeLayout.LayoutParams(curWidth * 7 / 8, LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) rlMain.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        //标题背景，内容区通过此id排在其下方
        RelativeLayout rlTitle = new RelativeLayout(mContext);
        // Referenced by the content area's BELOW rule so the content sits under the title bar.
        rlTitle.setId(4119);
        rlTitle.setLayoutParams(new RelativeLayout.LayoutParams(curWidth * 7 / 8, LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) rlTitle.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlTitle.setBackgroundDrawable(util.getDrawable(draw_mail_title,scale));
        //标题关闭按钮
        ivClose = new ImageView(mContext);
        ivClose.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) ivClose.getLayoutParams()).setMargins(getWidth(20), 0, getWidth(20), 0);
        ((RelativeLayout.LayoutParams) ivClose.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) ivClose.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        ivClose.setImageDrawable(util.getDrawable(draw_close_btn, scale));

        //主体标题
        TextView title = new TextView(mContext);
        title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).setMargins(0, getWidth(20), 0, getWidth(20));
        title.setText("实名认证提示");
        title.setTextSize(15);
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(Color.BLACK);

        //主体内容
        RelativeLayout rlContent = new RelativeLayout(mContext);
        rlContent.setLayoutParams(new RelativeLayout.LayoutParams(curWidth * 7 / 8, curWidth * 4 / 10));
        ((RelativeLayout.LayoutParams) rlContent.getLayoutParams()).addRule(RelativeLayout.BELOW, 4119);
        rlContent.setBackgroundDrawable(util.getDrawable(draw_mail_bg,scale));

        LinearLayout pad = new LinearLayout(mContext);
        // The 40-unit top padding pushes the message down inside the content background.
        pad.setPadding(getWidth(50),getWidth(40),getWidth(35),getWidth(15));
        pad.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pad.setOrientation(LinearLayout.VERTICAL);
        ((RelativeLayout.LayoutParams) pad.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        pad.setGravity(Gravity.CENTER);

        TextView tvLine_1 = new TextView(mContext);
        tvLine_1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvLine_1.setPadding(getWidth(15),getWidth(15), getWidth(35),getWidth(15));
        ((RelativeLayout.LayoutParams) tvLine_1.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvLine_1.setTextSize(12);
        tvLine_1.setId(10);
        tvLine_1.setTextColor(Color.BLACK);
        tvLine_1.setText(showText);


        //按钮区
        LinearLayout pad_btn = new LinearLayout(mContext);
        pad_btn.setGravity(Gravity.CENTER);
        pad_btn.setLayoutParams(new RelativeLayout.LayoutParams(curWidth*7/8 , LayoutParams.WRAP_CONTENT));
        pad_btn.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        pad_btn.getLayoutParams().width = curWidth*7/8;
        ((RelativeLayout.LayoutParams) pad_btn.getLayoutParams()).setMargins(0, getWidth(40),0,getWidth(15));
        ((RelativeLayout.LayoutParams) pad_btn.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) pad_btn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pad_btn.setOrientation(LinearLayout.HORIZONTAL);

//	  	 取消
            LinearLayout pad_cancel = new LinearLayout(mContext);
            pad_cancel.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            pad_cancel.setLayoutParams(layoutParams);
            ivConfirm = new ImageView(mContext);
            ivConfirm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT));
				ivConfirm.setBackgroundDrawable(util.getDrawable(draw_tijiao_btn, scale));

//      		确认
        LinearLayout pad_confirm = new LinearLayout(mContext);
        pad_confirm.setGravity(Gravity.CENTER);
        // Reuses the weight-1 parameters made for the cancel slot, so the confirm slot spans the
        // row and centres the button.
        pad_confirm.setLayoutParams(layoutParams);

        // When the close button is left out, confirming is the only way this class closes, since
        // show() turns off back-key cancelling.
        if(buttonNum == 2){
            rlTitle.addView(ivClose);
        }
        rlTitle.addView(title);
        //确认按钮显示
       pad_confirm.addView(ivConfirm);
        pad_btn.addView(pad_confirm);
        rlMain.addView(rlTitle);
        rlMain.addView(rlContent);
        pad.addView(tvLine_1);
        rlContent.addView(pad);
        rlContent.addView(pad_btn);
        root.addView(rlMain);
        setContentView(root);
    }

    @Override
    protected boolean canDismissAfterHome() {
        return false;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if(listener!=null){
            if(curClickType == CONFIRM_TYPE){
                listener.onResult(true);
            }else{
                listener.onResult(false);
            }
        }
    }
    @Override
    public void show() {
        // The view tree is built after super.show(), and setCancelable(false) stops the back key
        // from closing the prompt.
        super.show();
        initView();
        setFunction();
        setCancelable(false);
        if(pre==null){
            pre= mContext.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
        }
    }
}
