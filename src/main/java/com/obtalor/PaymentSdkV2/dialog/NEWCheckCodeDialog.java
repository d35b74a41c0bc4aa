/*
 * Shows a full-screen arithmetic check that gates a payment and reports the outcome through
 * CheckCodeListener.onResult. show() runs loadQuestionData to draw a question, then initView to
 * build the view tree from it, then setFunction to wire the buttons. The fields hold the question
 * and the answering state that these three steps and the click handlers share. The user first
 * picks one of four options, and after the second wrong pick the options are replaced by a field
 * where the sum must be typed. With a listener set, a correct answer reports true and closes the
 * dialog, while the close button or the fourth wrong answer reports false.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Random;

//新版的代码验证，用于付费验证
public class NEWCheckCodeDialog extends BaseDialog implements View.OnClickListener{					
	/**
	 * Shorter of width and height, set in initView; most widths in the layout are derived from it,
	 * so they come out the same in portrait and landscape.
	 */
	private int curWidth = 0;
	/**
	 * Option slot 0..3 that holds correctAnswer; it is compared with curSelectIndex when a pick is
	 * confirmed.
	 */
	private int answerIndex = 0; 		//答案所在的位置
	/**
	 * Equals num_1 + num_2, so it lies in 0..18; in fill-in mode the typed number is compared with
	 * it.
	 */
	private int correctAnswer = 0;  	//正确的答案
	/**
	 * Index into viewList of the highlighted option, -1 until the first tap; nothing sets it back
	 * to -1 afterwards, so the -1 check in the confirm handler never blocks fill-in mode.
	 */
	private int curSelectIndex = -1 ;	//当先选中的 4图格子
	/**
	 * Counts wrong answers in both modes: a wrong pick while it is 1 switches to fill-in mode, and
	 * a wrong typed answer while it is 3 closes the dialog, so the fourth wrong answer ends the
	 * check.
	 */
	private int errrTimes = 0;			//  记录玩家的错误次数 3次
	private boolean isSelect=true; 		//true选择题，false 填空题
	/**
	 * Four distinct option values in slot order; answers[answerIndex] is the correct one.
	 */
	private  int[] answers=new int[4];
	/**
	 * Addends, each drawn from 0..9 anew for every question.
	 */
	private int num_1=0;
	private int num_2=0;
	/**
	 * Option views in slot order; each view's id equals its index here, and onClick relies on
	 * that.
	 */
	private ArrayList<TextView> viewList = null;  //装的4个格子
	private ImageView ivConfirm = null;		 
	private ImageView ivClose = null;	
	private LinearLayout llEditText=null;
	private LinearLayout llLine_3=null;
	private Context mContext=null;
	private CheckCodeListener listener = null;  //回调
	private EditText editText=null;
	private TextView tvLine_1 = null;
	private TextView tvLine_2 = null;
	
	/**
	 * Uses a translucent full-screen theme with no title; the views are built later in show(), not
	 * here.
	 */
	public NEWCheckCodeDialog(Context context,CheckCodeListener listener) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext=context;
		viewList = new ArrayList<TextView>();	
		this.listener = listener;
	}
	//候选答案 0~18
	  private ArrayList<Integer> getAnswers() {
	    // Lists 0..18 in order, so every value sits at the index equal to itself; loadQuestionData
	    // relies on this when it removes the correct value by index.
	    ArrayList<Integer> insertRandom = new ArrayList<Integer>();
	        for (int i = 0; i <= 18; i++) {
	        	insertRandom.add(i);
	        }
	    return insertRandom;
	  } 
	  
	/**
	 * Builds the whole view tree in code from num_1, num_2 and answers, so loadQuestionData must
	 * run first; the option row and the input row are both created, and the input row is hidden
	 * until fill-in mode.
	 */
	private void initView() {
		
		// Example: width 1080 and height 1920 give curWidth 1080, and the same screen turned
		// sideways gives the same value.
		if (width>height) {
			curWidth=height;
		}else {
			curWidth=width;
		}
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		
		RelativeLayout all = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		all.setLayoutParams(allParams);
		
		RelativeLayout mainLay = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				curWidth - getWidth(40), LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLay.setLayoutParams(mainParams);
		
		RelativeLayout topLay = new RelativeLayout(mContext);
		// The id must be set before topLay.getId() is used in the BELOW rule for bottomLay.
		topLay.setId(4119);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLay.setLayoutParams(topParams);
		topLay.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png",scale));
		
		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(titleParams);
		tvTitle.setText("付费验证");
		tvTitle.setTextSize(20);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);
		
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(closeParams);
		ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png",scale));
		
		RelativeLayout bottomLay = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, width * 2 / 3);
		bottomParams.addRule(RelativeLayout.BELOW, topLay.getId());
		bottomLay.setLayoutParams(bottomParams);
		bottomLay.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_bg.png",scale));
		
		LinearLayout topMain = new LinearLayout(mContext);
		topMain.setId(16396);
		topMain.setGravity(Gravity.CENTER);
		topMain.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams topMainParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topMainParams.setMargins(
			getWidth(20), getWidth(20), getWidth(20), getWidth(20));
		topMain.setLayoutParams(topMainParams);
		
		LinearLayout lineLay_1 = new LinearLayout(mContext);
		RelativeLayout.LayoutParams _1Params = new RelativeLayout.LayoutParams(
				curWidth / 2, LayoutParams.WRAP_CONTENT);
		_1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		lineLay_1.setOrientation(LinearLayout.HORIZONTAL);
		lineLay_1.setOrientation(LinearLayout.VERTICAL);
		lineLay_1.setGravity(Gravity.CENTER);
		lineLay_1.setLayoutParams(_1Params);
		tvLine_1 = new TextView(mContext);
		tvLine_1.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams line_1Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLine_1.setTextSize(30);
		tvLine_1.getPaint().setFakeBoldText(true);
		tvLine_1.setTextColor(Color.WHITE);
		tvLine_1.setLayoutParams(line_1Params);
		// Shows the question built by loadQuestionData; the confirm handler rewrites this text
		// whenever a new question is drawn.
		tvLine_1.setText(num_1+" + "+num_2+" = ?");
		
		//第二行
		LinearLayout line_2 = new LinearLayout(mContext);
		line_2.setPadding(0,getWidth(40),0,getWidth(40));
		RelativeLayout.LayoutParams _2Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		_2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		line_2.setOrientation(LinearLayout.HORIZONTAL);
		line_2.setOrientation(LinearLayout.VERTICAL);
		line_2.setLayoutParams(_2Params);
		tvLine_2 = new TextView(mContext);
		tvLine_2.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams line_2Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvLine_2.setTextSize(16);
		tvLine_2.setText("请选择正确答案");
		tvLine_2.setTextColor(Color.WHITE);
		tvLine_2.setLayoutParams(line_2Params);
		tvLine_2.getPaint().setFakeBoldText(true);
		
		//第三行
		llLine_3 = new LinearLayout(mContext);
		llLine_3.setGravity(Gravity.CENTER);
		llLine_3.setPadding(getWidth(20), getWidth(20), getWidth(20),getWidth(20));
		RelativeLayout.LayoutParams _3Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		llLine_3.setLayoutParams(_3Params);
		llLine_3.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_item_bg.png",scale));
		
		//第四行
		LinearLayout line_4 = new LinearLayout(mContext);
		line_4.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams _4Params = new RelativeLayout.LayoutParams(
				curWidth * 3 / 4 , LayoutParams.WRAP_CONTENT);
		_4Params.setMargins(0,getWidth(40),0,0);
		line_4.setLayoutParams(_4Params);
		line_4.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams.weight = 1;
		// Creates the four option slots; setId(i) makes the view id equal the slot index, which
		// onClick uses to find the view in viewList.
		for (int i = 0; i < 4; i++) {
			LinearLayout itemLay = new LinearLayout(context);
			itemLay.setGravity(Gravity.CENTER);
			itemLay.setLayoutParams(tvParams);
			
			TextView tvAnswer = new TextView(context);
			tvAnswer.setId(i);
			tvAnswer.setGravity(Gravity.CENTER);
			tvAnswer.setOnClickListener(this);
			LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(
					getWidth(160), getWidth(160));
			tvAnswer.setLayoutParams(answerParams);
			tvAnswer.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
			tvAnswer.setTextSize(26);
			tvAnswer.getPaint().setFakeBoldText(true);
			tvAnswer.setTextColor(Color.WHITE);
			tvAnswer.setText(String.valueOf(answers[i]));
			
			itemLay.addView(tvAnswer);
			line_4.addView(itemLay);
			viewList.add(tvAnswer);
		}
		//第五行，显示填写答案
		llEditText=new LinearLayout(mContext);
		llEditText.setGravity(Gravity.CENTER);
		llEditText.setPadding(getWidth(20), getWidth(20), getWidth(20),getWidth(20));
		RelativeLayout.LayoutParams eparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llEditText.setLayoutParams(eparams);
		
		editText=new EditText(mContext);
		editText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams e_Params = new RelativeLayout.LayoutParams(
				curWidth / 2 , LayoutParams.WRAP_CONTENT);
		e_Params.setMargins(0,getWidth(40),0,0);
		editText.setLayoutParams(e_Params);
		editText.setTextColor(Color.GRAY);
		editText.setHint("点击输入答案");
		editText.setSingleLine(true);
		editText.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_input_bg.png",scale));
		
		//确定按钮
		ivConfirm = new ImageView(mContext);
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		confirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivConfirm.setLayoutParams(confirmParams);
		confirmParams.setMargins(0, 0, 0, getWidth(40));
		confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
		
		topLay.addView(tvTitle);
		topLay.addView(ivClose);
		lineLay_1.addView(tvLine_1);
		line_2.addView(tvLine_2);
		llEditText.addView(editText);
		llLine_3.addView(line_4);
		topMain.addView(lineLay_1);
		topMain.addView(line_2);
		topMain.addView(llLine_3);
		topMain.addView(llEditText);
		bottomLay.addView(topMain);
		
		bottomLay.addView(ivConfirm);
		// The input row stays hidden until the second wrong pick switches the dialog to fill-in
		// mode.
		llEditText.setVisibility(View.GONE);
		mainLay.addView(topLay);
		mainLay.addView(bottomLay);
		all.addView(mainLay);
		setContentView(all);
	}
	private void loadQuestionData(){
		// Draws a new question: two addends in 0..9 and a slot in 0..3 for the correct option.
		num_1=new Random().nextInt(10);
		num_2=new Random().nextInt(10);
		answerIndex=new Random().nextInt(4);
		correctAnswer=num_1+num_2;
		
		ArrayList<Integer> answersList=getAnswers();
		// Example: num_1 3 and num_2 4 give correctAnswer 7; remove(correctAnswer) calls
		// remove(int index), and index 7 holds the value 7, so the 18 values left are all wrong
		// answers.
		answersList.remove(correctAnswer);
		// Each distractor is removed after it is used, so the four options are distinct and only
		// the slot at answerIndex holds the sum.
		for (int i = 0; i < 4; i++) {   
                    if (i == answerIndex) {
                        this.answers[i] = correctAnswer;
                    } else {
                        int nextInt = new Random().nextInt(answersList.size());
                        this.answers[i] = answersList.get(nextInt);
                        answersList.remove(nextInt);
                    }
              }
	}
	/**
	 * Attaches handlers to views that initView creates, so it must run after initView.
	 */
	private void setFunction() {
		//关闭按钮
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing by hand counts as a failed check.
				if (listener != null) {
					listener.onResult(false);
				}
				NEWCheckCodeDialog.this.dismiss();
			}
		});
		// Any change, including clearing the field, removes the hint and activates confirm; an
		// empty field can therefore be confirmed, and its parse failure is then counted as a wrong
		// answer.
		editText.addTextChangedListener(new TextWatcher() {//输入框输入时候EditText内内容改变监听
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editText.setHint("");
				editText.setTextColor(Color.WHITE);
				 //输入了内容，启用确认按钮
	            ivConfirm.setEnabled(true);
	            ivConfirm.setBackgroundDrawable(
	            util.getDrawable("assets/code/draw_code_confirm_button.png",scale));
			}
			
		});
		//确认按钮
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until an option has been tapped at least once.
				if (curSelectIndex == -1) {
					return;
				}
				if (isSelect) {
					if (curSelectIndex != answerIndex) {
						// errrTimes 1 here means this is the second wrong pick, so the options are
						// swapped for the input field.
						if (errrTimes == 1 ) { //答错2次了
							isSelect=false;
							tvLine_2.setText("请输入正确答案");
							llEditText.setVisibility(View.VISIBLE);
							llLine_3.setVisibility(View.GONE);
						}else{ //错误了，恢复到没选中的状态
							viewList.get(curSelectIndex).setBackgroundDrawable(
									util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
						}
						// Each wrong pick brings a new question; the option labels are refreshed
						// from answers below, and confirm stays inactive until the next tap.
						loadQuestionData(); //需要重新的生成题目
						ivConfirm.setBackgroundDrawable(
								util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
		                ivConfirm.setEnabled(false);
		                tvLine_1.setText(num_1+" + "+num_2+" = ?");
	                    for (int i = 0; i < viewList.size(); i++) {
							viewList.get(i).setText(String.valueOf(answers[i]));
						}
	                    errrTimes++;
	                    Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
					}else{  //答对了，直接告诉外面
						if (listener != null) {
		                    listener.onResult(true);
		                    NEWCheckCodeDialog.this.dismiss();
		                }
					}
				}else{  //如果是填空的题目
					try {
						// The input type is not restricted, so empty or non-numeric text throws
						// here and goes to the catch block, which handles it like a wrong number.
						int inputRet= Integer.parseInt(editText.getText().toString()); //用户输入的答案
						if (inputRet==correctAnswer) { // 答对了
							 if (listener != null) {
									listener.onResult(true);
									NEWCheckCodeDialog.this.dismiss();
								}
						}else{//答案不对，清空输入框，让用户重新输入
							// Fill-in mode starts with errrTimes at 2: the first wrong entry
							// clears the field and raises the count to 3, and the next one closes
							// the dialog and reports false. Unlike pick mode, the question is not
							// redrawn.
							if (errrTimes==3) { //错误三次了
								NEWCheckCodeDialog.this.dismiss();
								if (listener != null) {
									listener.onResult(false);
									NEWCheckCodeDialog.this.dismiss();
								}
							}else{
								// setText fires afterTextChanged, which activates confirm again;
								// the lines below run after that call and deactivate it, so this
								// order matters.
								editText.setText("");
							}
							ivConfirm.setBackgroundDrawable(
								util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
							ivConfirm.setEnabled(false);
							errrTimes++;	
							Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
						}
					} catch (Throwable e) {
						e.printStackTrace();
						// Handles a parse failure the same way as a wrong number, including the
						// count and the close at 3.
						if (errrTimes==3) { //错误三次了
							NEWCheckCodeDialog.this.dismiss();
							if (listener != null) {
								listener.onResult(false);
								NEWCheckCodeDialog.this.dismiss();
							}
						}else{
							editText.setText("");
						}
						
						ivConfirm.setBackgroundDrawable(
							util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
						ivConfirm.setEnabled(false);
						errrTimes++;
						Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	}
	//点击4个选项之一，切换选中状态
	@Override
	public void onClick(View v) {
		// The id is the slot index given in initView. The tap moves the highlight to this option,
		// gives the previous slot its plain image back and activates confirm.
		int id = v.getId();
		ivConfirm.setBackgroundDrawable(
			util.getDrawable("assets/code/draw_code_confirm_button.png",scale));
        ivConfirm.setEnabled(true);
        if (curSelectIndex >= 0) {
        	viewList.get(curSelectIndex).setBackgroundDrawable(
					util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
		}
        TextView curView = viewList.get(id);
        if (curView != null) {
        	curView.setBackgroundDrawable(
					util.getDrawable("assets/code/draw_code_answer_bg_selected.png",scale));
            curSelectIndex = id;
        }
	}
	@Override
	public void show() {
		super.show();
		// initView appends four views to viewList; clearing first keeps slots 0..3 pointing at the
		// current views if show() runs again.
		viewList.clear();
		// The order matters: the question must exist before initView displays it, and setFunction
		// needs the views that initView creates.
		try {
			loadQuestionData();
			initView();
			setFunction();
		} catch (Throwable e) {
			// Any failure while building closes the dialog and reports false.
			this.dismiss();
			listener.onResult(false);
		}
	}
	
}
