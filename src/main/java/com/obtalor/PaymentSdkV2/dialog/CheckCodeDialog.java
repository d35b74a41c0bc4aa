/*
 * Shows a verification dialog that asks the user to add two random numbers and reports pass or
 * fail through CheckCodeListener.onResult. show() picks the mode from Constants.curOpen: 1 gives
 * four answer tiles, and anything else gives a text field. It then runs loadQuestionData, initView
 * and setFunction in that order, because the views display the generated numbers and the listeners
 * attach to views that initView creates. Tile taps go through onClick, which records
 * curSelectIndex; the confirm button checks that index or the typed value against the shared
 * question fields and counts misses in errrTimes. Tapping close, running out of attempts, or any
 * exception while showing reports false.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.res.Configuration;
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

import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * 计算题类
 * 
 * */
public class CheckCodeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Smaller of width and height, set in initView, so the form fits the short side in either
	 * orientation.
	 */
	private int curWidth = 0;
	/**
	 * Mode flag set in show(): 0 means pick one of four tiles (sums 0 to 18), 1 means type the sum
	 * (operands 11 to 29).
	 */
	private int SelectIndex = 0;
	/**
	 * Tile position (0 to 3) that holds correctAnswer in choice mode; confirm compares
	 * curSelectIndex against this, not against the tile value.
	 */
	private int answerIndex = 0;
	private int correctAnswer = 0;
	/**
	 * -1 means no tile is picked yet, and confirm in choice mode then does nothing; after a wrong
	 * pick it keeps the old index until another tile is tapped.
	 */
	private int curSelectIndex = -1;
	/**
	 * Count of wrong submissions. In choice mode the miss taken while it is 1 (the second miss)
	 * ends the dialog; in typed mode the miss taken while it is 3 (the fourth miss) does.
	 */
	private int errrTimes = 0;
	/**
	 * Recomputed from SelectIndex on each confirm tap; it picks the tile branch or the typed-input
	 * branch.
	 */
	private boolean isSelect = true;
	/**
	 * Values shown on the four tiles, by tile position; only filled in choice mode.
	 */
	private int[] answers = new int[4];
	private int num_1 = 0;
	private int num_2 = 0;

	/**
	 * Answer tiles in the same order as their view ids 0 to 3, so onClick can use a view id
	 * directly as a list index.
	 */
	private ArrayList<TextView> viewList = null;
	private ImageView ivConfirm = null; // 确定按钮
	private ImageView ivClose = null; // 关闭按钮
	private LinearLayout llEditText = null; // 输入编辑框 根据选择加载是否显示
	private LinearLayout llLine_3 = null; // 数字选择 根据选择加载是否显示
	private Context mContext = null;
	private CheckCodeListener listener = null;
	private EditText editText = null;
	private TextView tvLine_1 = null; // 题目
	private TextView tvLine_2 = null; // 提示

	public CheckCodeDialog(Context mContext, CheckCodeListener listener) {
		// Full-screen translucent theme, so the centered form floats over whatever is behind it.
		super(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = mContext;
		viewList = new ArrayList<TextView>();
		this.listener = listener;
	}

	/**
	 * 候选答案列表 0~18
	 * 
	 * */
	private ArrayList<Integer> getAnswers() {
		// Values equal their indexes here (0 at 0, up to 18 at 18), which lets loadQuestionData
		// remove a value by index; 18 is the largest sum of two numbers below 10.
		ArrayList<Integer> answerList = new ArrayList<Integer>();
		for (int i = 0; i <= 18; i++) {
			answerList.add(i);
		}
		return answerList;
	}

	private void initView() {
		// Example: 1080 by 1920 gives curWidth 1080, the same in portrait or landscape.
		if (width > height) {
			curWidth = height;
		} else {
			curWidth = width;
		}
		this.getWindow().setBackgroundDrawable(
				util.getDrawable("assets/verify/translate.png"));

		RelativeLayout rlTotal = new RelativeLayout(mContext);
		LayoutParams rlTotalParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rlTotal.setLayoutParams(rlTotalParams);

		RelativeLayout rlForm = new RelativeLayout(mContext);
		LayoutParams rlFormParams;
		// In landscape the form height is fixed at curWidth minus getWidth(200); in portrait it
		// wraps its content.
		if (isScreenChange()) {// 横版
			rlFormParams = new LayoutParams(curWidth - getWidth(40), curWidth
					- getWidth(200));
		} else {// 竖版
			rlFormParams = new LayoutParams(curWidth - getWidth(40),
					LayoutParams.WRAP_CONTENT);
		}
		rlFormParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlForm.setLayoutParams(rlFormParams);

		// draw_mail_title
		RelativeLayout rlTitle = new RelativeLayout(mContext);
		// This id is the anchor for the BELOW rule on rlCenter, so the content sits under the
		// title bar.
		rlTitle.setId(4119);
		LayoutParams rlTitleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTitle.setLayoutParams(rlTitleParams);
		rlTitle.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_mail_title.png", scale));

		TextView tvTitle = new TextView(mContext);
		LayoutParams tvTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(tvTitleParams);
		tvTitle.setText("付费验证");
		tvTitle.setTextSize(20);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);

		// draw_mail_detail_close
		ivClose = new ImageView(mContext);
		LayoutParams ivCloseParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(ivCloseParams);
		ivClose.setImageDrawable(util.getDrawable(
				"assets/verify/draw_mail_detail_close.png", scale));

		RelativeLayout rlCenter = new RelativeLayout(mContext);
		LayoutParams rlCenterParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 2 * width / 3);
		rlCenterParams.addRule(RelativeLayout.BELOW, 4119);
		rlCenter.setLayoutParams(rlCenterParams);
		rlCenter.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_mail_detail_bg.png", scale));

		LinearLayout rlInfo_info = new LinearLayout(mContext);
		rlInfo_info.setId(16396);
		rlInfo_info.setGravity(Gravity.CENTER);
		rlInfo_info.setOrientation(LinearLayout.VERTICAL);
		LayoutParams rlInfo_infoParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		rlInfo_infoParams.setMargins(getWidth(20), getWidth(70), getWidth(20),
				getWidth(20));
		rlInfo_info.setLayoutParams(rlInfo_infoParams);

		// 第一行文字
		LinearLayout llLine_1 = new LinearLayout(mContext);
		LayoutParams llLine_1Params = new LayoutParams(curWidth / 2,
				LayoutParams.WRAP_CONTENT);
		llLine_1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		llLine_1.setOrientation(LinearLayout.HORIZONTAL);
		// The later orientation call is the one in effect, so this row stacks vertically.
		llLine_1.setOrientation(LinearLayout.VERTICAL);
		llLine_1.setGravity(Gravity.CENTER);
		llLine_1.setLayoutParams(llLine_1Params);

		// 显示问题
		tvLine_1 = new TextView(mContext);
		tvLine_1.setGravity(Gravity.CENTER);
		LayoutParams tvLine_1Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLine_1.setTextSize(30);
		tvLine_1.getPaint().setFakeBoldText(true);
		tvLine_1.setTextColor(Color.BLACK);
		tvLine_1.setLayoutParams(tvLine_1Params);
		// Needs loadQuestionData to have run first, or this shows 0 + 0.
		tvLine_1.setText(num_1 + " + " + num_2 + " = ?");

		LinearLayout llLine_2 = new LinearLayout(mContext);
		llLine_2.setPadding(0, getWidth(40), 0, getWidth(40));
		LayoutParams llLine_2Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llLine_2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		llLine_2.setOrientation(LinearLayout.HORIZONTAL);
		llLine_2.setOrientation(LinearLayout.VERTICAL);
		llLine_2.setLayoutParams(llLine_2Params);

		tvLine_2 = new TextView(mContext);
		tvLine_2.setGravity(Gravity.CENTER);
		LayoutParams tvLine_2Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvLine_2.setTextSize(16);
		tvLine_2.setText("请选择正确答案");
		tvLine_2.setTextColor(Color.WHITE);
		tvLine_2.setLayoutParams(tvLine_2Params);
		tvLine_2.getPaint().setFakeBoldText(true);

		LinearLayout llLine_3 = new LinearLayout(mContext);
		this.llLine_3 = llLine_3;
		llLine_3.setGravity(Gravity.CENTER);
		llLine_3.setPadding(getWidth(20), getWidth(20), getWidth(20),
				getWidth(20));
		LayoutParams llLine_3Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llLine_3.setLayoutParams(llLine_3Params);
		llLine_3.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_code_item_bg.png", scale));

		LinearLayout llLine_4 = new LinearLayout(mContext);
		llLine_4.setGravity(Gravity.CENTER);
		LayoutParams llLine_4Params = new LayoutParams(3 * curWidth / 4,
				LayoutParams.WRAP_CONTENT);
		llLine_4Params.setMargins(0, getWidth(40), 0, 0);
		llLine_4.setLayoutParams(llLine_4Params);
		llLine_4.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linContentParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linContentParams.weight = 1;
		// Builds the four equally weighted tiles; each id equals its loop index and its position
		// in viewList, which onClick relies on.
		for (int i = 0; i < 4; i++) {
			LinearLayout llContent = new LinearLayout(context);
			llContent.setGravity(Gravity.CENTER);
			llContent.setLayoutParams(linContentParams);
			TextView tvContent = new TextView(context);
			// Ids 0 to 3 double as indexes into viewList and answers.
			tvContent.setId(i);
			tvContent.setGravity(Gravity.CENTER);
			tvContent.setOnClickListener(this);
			tvContent.setLayoutParams(new LinearLayout.LayoutParams(
					getWidth(160), getWidth(160)));
			tvContent.setBackgroundDrawable(util.getDrawable(
					"assets/verify/draw_code_answer_bg.png", scale));
			tvContent.setTextSize(26);
			tvContent.getPaint().setFakeBoldText(true);
			tvContent.setTextColor(Color.BLACK);
			tvContent.setText(String.valueOf(answers[i]));
			llContent.addView(tvContent);
			llLine_4.addView(llContent);
			viewList.add(tvContent);
		}

		llEditText = new LinearLayout(mContext);
		llEditText.setGravity(Gravity.CENTER);
		llEditText.setPadding(getWidth(20), getWidth(20), getWidth(20),
				getWidth(20));
		LayoutParams llEditTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llEditText.setLayoutParams(llEditTextParams);

		editText = new EditText(mContext);
		editText.setGravity(Gravity.CENTER);
		LayoutParams editTextParams = new LayoutParams(curWidth / 2,
				LayoutParams.WRAP_CONTENT);
		editTextParams.setMargins(0, getWidth(40), 0, 0);
		editText.setLayoutParams(editTextParams);
		editText.setTextColor(Color.GRAY);
		editText.setHint("点击输入答案");
		editText.setSingleLine(true);
		editText.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_code_input_bg.png", scale));

		ivConfirm = new ImageView(mContext); // 确认
		LayoutParams tvConfirmParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvConfirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivConfirm.setLayoutParams(tvConfirmParams);
		// These params were already passed to ivConfirm, so the margin and bottom rule change that
		// same object before layout.
		tvConfirmParams.setMargins(0, 0, 0, getWidth(40));
		tvConfirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ivConfirm.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_code_confirm_button.png", scale));

		rlTitle.addView(tvTitle);
		rlTitle.addView(ivClose);

		llLine_1.addView(tvLine_1);
		llLine_2.addView(tvLine_2);
		llEditText.addView(editText);
		llLine_3.addView(llLine_4);

		rlInfo_info.addView(llLine_1);
		rlInfo_info.addView(llLine_2);
		rlInfo_info.addView(llLine_3);
		rlInfo_info.addView(llEditText);

		rlCenter.addView(rlInfo_info);
		rlCenter.addView(ivConfirm);

		// Only one input block is visible: the text field in typed mode, the tile row otherwise.
		if (SelectIndex == 1) {
			tvLine_2.setText("请输入正确答案");
			llEditText.setVisibility(View.VISIBLE);
			llLine_3.setVisibility(View.GONE);
		} else {
			llLine_3.setVisibility(View.VISIBLE);
			llEditText.setVisibility(View.GONE);
		}

		rlForm.addView(rlTitle);
		rlForm.addView(rlCenter);
		rlTotal.addView(rlForm);
		setContentView(rlTotal);
	}

	private void loadQuestionData() {
		// Choice mode: two digits 0 to 9, the correct sum placed at a random tile, and three
		// distinct wrong values drawn from 0 to 18.
		if (SelectIndex == 0) {
			num_1 = new Random().nextInt(10);
			num_2 = new Random().nextInt(10);
			answerIndex = new Random().nextInt(4);
			correctAnswer = num_1 + num_2;

			ArrayList<Integer> answerList = getAnswers();
			// 列表中下标与数值相同，按下标移除正确答案
			answerList.remove(correctAnswer);
			for (int i = 0; i < 4; i++) {
				if (i == answerIndex) {
					answers[i] = correctAnswer;
				} else {
					// Each drawn value is removed after use, so the three wrong answers never
					// repeat each other or the correct one.
					int randomIndex = new Random().nextInt(answerList.size());
					answers[i] = answerList.get(randomIndex);
					answerList.remove(randomIndex);
				}
			}
		} else {
			// Typed mode keeps the old answers array; only num_1, num_2 and correctAnswer change,
			// giving sums 22 to 58.
			num_1 = new Random().nextInt(19) + 11; // [11,29]
			num_2 = new Random().nextInt(19) + 11; // [11,29]
			correctAnswer = num_1 + num_2;
		}
	}

	private void setFunction() {
		// Closing counts as a failed check: the listener gets false before the dialog goes away.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onResult(false);
				}
				dismiss();
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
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
				// Runs on every edit, including the programmatic clear after a wrong answer; it
				// drops the hint, turns the text red and re-enables confirm.
				editText.setHint("");
				editText.setTextColor(Color.RED);
				ivConfirm.setEnabled(true);
				ivConfirm.setBackgroundDrawable(util.getDrawable(
						"assets/verify/draw_code_confirm_button.png", scale));
			}
		});

		ivConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectIndex == 1) {
					isSelect = false;
				} else {
					isSelect = true;
					// With no tile picked, confirm in choice mode ignores the tap and does not
					// count a miss.
					if (curSelectIndex == -1) {
						return;
					}
				}
				if (isSelect) { // 选择答案
					if (curSelectIndex == answerIndex) { // 回答正确
						if (listener != null) {
							listener.onResult(true);
							dismiss();
						}
					} else {// 回答错误
						// A second wrong pick reports false. Before that, the wrong tile's
						// background is reset and a new question replaces the old one.
						if (errrTimes == 1) {
							isSelect = false;
							if (listener != null) {
								listener.onResult(false);
								dismiss();
							}
						} else {
							TextView errorTV = viewList.get(curSelectIndex);
							errorTV.setBackgroundDrawable(util.getDrawable(
									"assets/verify/draw_code_answer_bg.png",
									scale));
						}
						// A miss brings new numbers, a new correct position and new tile texts;
						// confirm stays disabled until a tile is tapped again.
						loadQuestionData();
						ivConfirm.setBackgroundDrawable(util
								.getDrawable(
										"assets/verify/draw_code_confirm_button.png",
										scale));
						ivConfirm.setEnabled(false);
						tvLine_1.setText(num_1 + " + " + num_2 + " = "
								+ "?");
						for (int i = 0; i < viewList.size(); i++) {
							viewList.get(i).setText(
									String.valueOf(answers[i]));
						}
						errrTimes++;
						Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG)
								.show();
					}
				} else { // 输入框答案

					// Empty or non-numeric text, or a number too large for int, throws in parseInt
					// and is handled below as a miss.
					int userAnswer = 0;
					try {
						userAnswer = Integer.parseInt(editText.getText()
								.toString());
						if (userAnswer == correctAnswer) {
							if (listener != null) {
								listener.onResult(true);
								dismiss();
							}
						} else {
							// Four wrong typed answers end the dialog (errrTimes 0, 1, 2, then 3).
							// Earlier misses clear the field for another try.
							if (errrTimes == 3) {
								dismiss();
								if (listener != null) {
									listener.onResult(false);
									dismiss();
								}

							} else {
								editText.setText("");
							}
							ivConfirm.setBackgroundDrawable(util
									.getDrawable(
											"assets/verify/draw_code_confirm_button.png",
											scale));
							// This runs after the field is cleared, so it overrides the watcher's
							// re-enable from that clear; confirm stays disabled until the user
							// types again.
							ivConfirm.setEnabled(false);
							errrTimes++;
							Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG)
									.show();
						}
					} catch (Throwable e) {
						e.printStackTrace();
						// An unparsable entry follows the same miss count and disabling as a wrong
						// number.
						if (errrTimes == 3) {
							dismiss();
							if (listener != null) {
								listener.onResult(false);
								dismiss();
							}
						} else {
							editText.setText("");
						}
						ivConfirm.setBackgroundDrawable(util
								.getDrawable(
										"assets/verify/draw_code_confirm_button.png",
										scale));
						ivConfirm.setEnabled(false);
						errrTimes++;
						Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
	}

	public boolean isScreenChange() {
		// Answers from the current resource configuration, so it reflects orientation at the
		// moment initView calls it.
		Configuration mConfiguration = mContext.getResources()
				.getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向

		// Only landscape returns true; portrait and any other orientation value give false.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Any tile tap makes confirm usable again after a wrong answer disabled it.
		ivConfirm.setBackgroundDrawable(util.getDrawable(
				"assets/verify/draw_code_confirm_button.png", scale));
		ivConfirm.setEnabled(true);
		TextView preView;
		// Resets the earlier pick to black text and the plain background, so at most one tile
		// looks selected.
		if (curSelectIndex >= 0) {
			int index = curSelectIndex;
			preView = viewList.get(index);
			preView.setTextColor(Color.BLACK);
			preView.setBackgroundDrawable(util.getDrawable(
					"assets/verify/draw_code_answer_bg.png", scale));
		}

		// The tapped view's id is its index in viewList, set when the tiles were built.
		TextView curView = viewList.get(vid);
		if (curView != null) {
			curView.setTextColor(Color.RED);
			curView.setBackgroundDrawable(util.getDrawable(
					"assets/verify/draw_code_answer_bg_selected.png", scale));
			curSelectIndex = vid;
		}
	}

	@Override
	public void show() {
		// The dialog is shown before its content is built; the list is cleared first so the four
		// new tiles take positions 0 to 3 again.
		super.show();
		viewList.clear();
		try {
			System.getSecurityManager();
			// A value of 1 gives choice mode; any other value gives typed-input mode.
			if (Constants.curOpen == 1) {
				SelectIndex = 0;
			} else {
				SelectIndex = 1;
			}
			loadQuestionData();
			initView();
			setFunction();
		} catch (Throwable e) {
			// Any failure while building or wiring the dialog closes it and reports a failed
			// check.
			this.dismiss();
			listener.onResult(false);
		}
	}

}
