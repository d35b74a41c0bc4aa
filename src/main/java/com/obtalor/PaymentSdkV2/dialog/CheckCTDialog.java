/*
 * Shows a full-screen payment check dialog that asks the user to solve a random sum of two single
 * digits and reports the outcome through CheckCodeListener.onResult. show() first picks the
 * question and four options, then builds the whole view tree in code, then wires the handlers. The
 * answer boxes send taps to onClick, which records curSelectIndex, and the confirm handler checks
 * that choice. The handlers share the fields num_1, num_2, correctAnswer, answers, errrTimes and
 * isSelect. After two wrong choices the dialog switches from multiple choice to typed input, and
 * two more wrong entries close it with a false result.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Random;

public class CheckCTDialog extends BaseDialog implements View.OnClickListener{
	private int curWidth = 0;
	private int answerIndex = 0;//正确答案所在index
	private int correctAnswer = 0;//正确答案
	/**
	 * Index 0-3 of the highlighted answer box, or -1 before any box has been tapped; it is not
	 * reset when a new question loads.
	 */
	private int curSelectIndex = -1;
	/**
	 * Counted across both modes: values 0 and 1 belong to the choice stage and 2 and 3 to the
	 * typed stage; a wrong entry at 3 closes the dialog.
	 */
	private int errrTimes = 0;//错误次数
	/**
	 * Set false once, on the second wrong choice, and never set back.
	 */
	private boolean isSelect = true;//是否选择题
	
	/**
	 * The four shown options: answers[answerIndex] holds correctAnswer and the other three slots
	 * hold distinct wrong sums.
	 */
	private int[] answers = new int[4];
	private int num_1 = 0;//加数
	private int num_2 = 0;//加数
	/**
	 * Answer views in id order 0-3, so a view id is also its index here and in answers.
	 */
	private ArrayList<TextView> viewList = null;
	private ImageView ivConfirm = null;
	private ImageView ivClose = null;
	private LinearLayout llEditText = null;
	private LinearLayout llLine_3 = null;
	private Context mContext = null;
	private CheckCodeListener listener = null;
	private EditText editText = null;
	private TextView tvLine_1 = null;
	private TextView tvLine_2 = null;
	
	public CheckCTDialog(Context context,CheckCodeListener listener) {
		// The translucent fullscreen theme lets the centered panel sit over the caller's screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		viewList = new ArrayList<TextView>();
		this.listener = listener;
	}

	/**
	 * Every possible sum of two digits 0-9, so 0 to 18; each list position equals its value, which
	 * loadQuestionData relies on.
	 */
	private ArrayList<Integer> getAnswers(){
		ArrayList<Integer> answerList = new ArrayList<Integer>();//所有可能的答案
		for(int i = 0;i <= 18;i++){
			answerList.add(i);
		}
		return answerList;
	}
	//加载布局
	private void initView(){
		//设置宽高
		if(width > height){
			// curWidth is the shorter of the inherited width and height, so the panel fits in
			// either orientation.
			curWidth = height;
		} else {
			curWidth = width;
		}
		
		/*************************************/
		//设置背景透明
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout layout = new RelativeLayout(mContext);
		LayoutParams params1 = new LayoutParams(curWidth - getWidth(40), LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(params1);
		
		/************************************/
		//标题
		RelativeLayout title = new RelativeLayout(mContext);
		// The content area's BELOW rule refers to this id to place the content under the title
		// bar.
		title.setId(4119);
		params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title.setLayoutParams(params1);
		title.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png",scale));
		
		TextView tvTitle = new TextView(mContext);
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(params1);
		tvTitle.setText("付费验证");
		tvTitle.setTextSize(20);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);
		
		ivClose = new ImageView(mContext);
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(params1);
		ivClose.setImageDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png",scale));
		
		/************************************/
		
		//内容区域
		RelativeLayout center = new RelativeLayout(mContext);
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,width * 2 / 3);
		params1.addRule(RelativeLayout.BELOW, 4119);
		center.setLayoutParams(params1);
		center.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_bg.png",scale));
		
		LinearLayout llContent_BG = new LinearLayout(mContext);
		llContent_BG.setId(16396);
		llContent_BG.setGravity(Gravity.CENTER);
		llContent_BG.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
		llContent_BG.setLayoutParams(params);

		//先加载第一行文本
		LinearLayout llLine_1 = new LinearLayout(mContext);
		params1 = new LayoutParams(curWidth / 2,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		llLine_1.setOrientation(LinearLayout.HORIZONTAL);
		llLine_1.setOrientation(LinearLayout.VERTICAL);
		llLine_1.setGravity(Gravity.CENTER);
		llLine_1.setLayoutParams(params1);
		tvLine_1 = new TextView(mContext);
		tvLine_1.setGravity(Gravity.CENTER);
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tvLine_1.setTextSize(30);
		tvLine_1.getPaint().setFakeBoldText(true);
		tvLine_1.setTextColor(Color.WHITE);
		tvLine_1.setLayoutParams(params1);
		
		// num_1 and num_2 must already be set here, which is why show() calls loadQuestionData
		// before initView.
		tvLine_1.setText(String.valueOf(num_1)+" + "+String.valueOf(num_2)+" = ?");
		
		//第二行部分
		LinearLayout llLine_2 = new LinearLayout(mContext);
		llLine_2.setPadding(0, getWidth(40), 0, getWidth(40));
		params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		llLine_2.setOrientation(LinearLayout.HORIZONTAL);
		llLine_2.setOrientation(LinearLayout.VERTICAL);
		llLine_2.setLayoutParams(params1);
		tvLine_2 = new TextView(mContext);
		tvLine_2.setGravity(Gravity.CENTER);
		params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tvLine_2.setTextSize(16);
		tvLine_2.setText("请选择正确答案");
		tvLine_2.setTextColor(Color.WHITE);
		tvLine_2.setLayoutParams(params1);
		tvLine_2.getPaint().setFakeBoldText(true);
		
		//第三行部分
		llLine_3 = new LinearLayout(mContext);
		llLine_3.setGravity(Gravity.CENTER);
		llLine_3.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
		params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		llLine_3.setLayoutParams(params1);
		llLine_3.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_item_bg.png",scale));
		
		LinearLayout llAnswer_Bg = new LinearLayout(mContext);
		llAnswer_Bg.setGravity(Gravity.CENTER);
		params1 = new LayoutParams(curWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, getWidth(40), 0, 0);
		llAnswer_Bg.setLayoutParams(params1);
		llAnswer_Bg.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.weight = 1;
		
		// Each box gets id i so onClick can map the tapped view back to viewList and answers; all
		// boxes share params2 with weight 1, so the row is split evenly.
		for(int i = 0;i < 4;i++){
			LinearLayout llBg = new LinearLayout(context);
			llBg.setGravity(Gravity.CENTER);
			llBg.setLayoutParams(params2);
			
			TextView tvAnswer = new TextView(context);
			tvAnswer.setId(i);
			tvAnswer.setGravity(Gravity.CENTER);
			tvAnswer.setOnClickListener(this);
			tvAnswer.setLayoutParams(new LinearLayout.LayoutParams(getWidth(160), getWidth(160)));
			tvAnswer.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
			tvAnswer.setTextSize(26);
			tvAnswer.getPaint().setFakeBoldText(true);
			tvAnswer.setTextColor(Color.WHITE);
			tvAnswer.setText(String.valueOf(answers[i]));
			
			llBg.addView(tvAnswer);
			llAnswer_Bg.addView(llBg);
			viewList.add(tvAnswer);
		}
		
		llEditText = new LinearLayout(mContext);
		llEditText.setGravity(Gravity.CENTER);
		llEditText.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
		params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		llEditText.setLayoutParams(params1);
		editText = new EditText(mContext);
		editText.setGravity(Gravity.CENTER);
		params1 = new LayoutParams(curWidth / 2,LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, getWidth(40), 0, 0);
		editText.setLayoutParams(params1);
		editText.setTextColor(Color.GRAY);
		editText.setHint("点击输入答案");
		editText.setSingleLine(true);
		editText.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_input_bg.png",scale));
		
		/*************************************************/
		//confirm
		ivConfirm = new ImageView(mContext);
		params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivConfirm.setLayoutParams(params1);
		params1.setMargins(0, 0, 0, getWidth(40));
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Confirm starts with the ..._selected image, which the handlers also use whenever they
		// disable confirm.
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
		
		/***************************************************/
		
		title.addView(tvTitle);
		title.addView(ivClose);
		
		//内容
		llLine_1.addView(tvLine_1);
		llLine_2.addView(tvLine_2);
		llEditText.addView(editText);
		llLine_3.addView(llAnswer_Bg);
		
		llContent_BG.addView(llLine_1);
		llContent_BG.addView(llLine_2);
		llContent_BG.addView(llLine_3);
		llContent_BG.addView(llEditText);
		center.addView(llContent_BG);
		center.addView(ivConfirm);
		
		//输入框默认隐藏,先显示选择题
		llEditText.setVisibility(View.GONE);

		layout.addView(title);
		layout.addView(center);
		mainLayout.addView(layout);
		setContentView(mainLayout);
	}
	//加载题目与答案
	private void loadQuestionData(){
		// Each digit is 0-9, so the sum is 0-18, the same range getAnswers covers.
		num_1 = new Random().nextInt(10);
		num_2 = new Random().nextInt(10);
		
		answerIndex = new Random().nextInt(4);//正确答案index
		correctAnswer = num_1 + num_2;
		
		ArrayList<Integer> answerList = getAnswers();
		// remove(int) removes by position, and position equals value in this list, so the call
		// drops the correct sum; for 7 + 5 it removes 12 and leaves 18 candidates.
		answerList.remove(correctAnswer);
		for(int i = 0;i < 4;i++){
			if(i == answerIndex){
				answers[i] = correctAnswer;
			} else {
				// Drawing an item and then removing it keeps the wrong options distinct; with
				// answerIndex 2, slots 0, 1 and 3 each draw from the shrinking list.
				int index = new Random().nextInt(answerList.size());
				answers[i] = answerList.get(index);
				answerList.remove(index);
			}
		}
	}
	//动态处理
	private void setFunction(){
		// Closing counts as a failed check and reports false before dismissing.
		ivClose.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
				if(listener != null){
					listener.onResult(false);
				}
				dismiss();
			}
		});
		
		editText.addTextChangedListener(new TextWatcher(){

			// Any change, including the clearing done after a wrong entry, restores the normal
			// confirm image and enables confirm.
			public void afterTextChanged(Editable s) {
				editText.setHint("");
				editText.setTextColor(Color.WHITE);
				ivConfirm.setEnabled(true);
				ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button.png",scale));
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
		});
		
		ivConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Returns while no box has been tapped; because curSelectIndex keeps its value,
				// this check stops blocking once the typed stage begins.
				if(curSelectIndex == -1){
					return;
				}
				if(isSelect){
					if(curSelectIndex != answerIndex){
						// On the second wrong choice (errrTimes is 1 before the increment) the
						// view switches to typed input and hides the choice row; on the first
						// wrong choice only the highlight is cleared.
						if(errrTimes == 1){
							isSelect = false;
							tvLine_2.setText("请输入正确答案");
							llEditText.setVisibility(View.VISIBLE);
							llLine_3.setVisibility(View.GONE);
						} else {
							((TextView)viewList.get(curSelectIndex)).setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
						}
						//重新加载题目与答案
						loadQuestionData();
						// A fresh question replaces the missed one, and confirm stays disabled
						// until the next tap.
						ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
						ivConfirm.setEnabled(false);
						
						// Refresh the sum and all four boxes from the new num_1, num_2 and
						// answers.
						tvLine_1.setText(String.valueOf(num_1) + " + " + String.valueOf(num_2) + " = ?");
						for(int i = 0;i < viewList.size();i++){
							((TextView)viewList.get(i)).setText(String.valueOf(answers[i]));
						}
						errrTimes++;
						Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
					} else {
						// A correct choice reports success and closes the dialog.
						if(listener != null){
							listener.onResult(true);
							dismiss();
						}
					}
				} else {
					try{
						// Empty or non-numeric text throws NumberFormatException, and the catch
						// below handles it the same way as a wrong number.
						int answer = Integer.parseInt(editText.getText().toString());
						if(answer == correctAnswer){
							if(listener != null){
								listener.onResult(true);
								dismiss();
							}
						} else {
							// errrTimes is 2 on the first wrong typed entry and 3 on the second,
							// so the second one closes the dialog with a false result.
							if(errrTimes == 3){
								dismiss();
								if(listener != null){
									listener.onResult(false);
									dismiss();
								}
							} else {
								// Clearing the text fires afterTextChanged, which re-enables
								// confirm, so the disabling lines must come after this call.
								editText.setText("");
							}
							ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
							ivConfirm.setEnabled(false);
							errrTimes++;
							Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
						}
					} catch(Throwable e){
						e.printStackTrace();
						if(errrTimes == 3){
							dismiss();
							if(listener != null){
								listener.onResult(false);
								dismiss();
							}
						} else {
							editText.setText("");
						}
						ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button_selected.png",scale));
						ivConfirm.setEnabled(false);
						errrTimes++;
						Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	@Override
	public void show() {
		super.show();
		// Cleared so that a repeated show() rebuilds exactly four entries indexed 0-3.
		viewList.clear();
		// Order matters: the question data feeds initView, and setFunction attaches handlers to
		// views that initView creates.
		try{
			loadQuestionData();
			initView();
			setFunction();
		}catch(Throwable e) {
			// Any failure while building the dialog closes it and reports a false result.
			dismiss();
			listener.onResult(false);
		}
	}

	public void onClick(View v) {
		// The view id is the box index 0-3 set in initView.
		int curTid = v.getId();
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button.png",scale));
		ivConfirm.setEnabled(true);
		
		//取消上一选择
		if(curSelectIndex >= 0){
			// Restore the previously highlighted box before marking the new one, so at most one
			// box is highlighted.
			viewList.get(curSelectIndex).setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg.png",scale));
		}
		TextView tv = viewList.get(curTid);
		if(tv != null){
			tv.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg_selected.png",scale));
			curSelectIndex = curTid;
		}
	}

}
