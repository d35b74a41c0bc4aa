/*
 * Forwards each lifecycle callback of this activity to the static method of the same name on
 * PaymentJoy, always after the superclass call, so any activity extending this class keeps
 * PaymentJoy in step with its own lifecycle.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentBaseActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code, result code and intent are passed on unchanged.
		PaymentJoy.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only this hook hands PaymentJoy the activity instance itself; the others pass nothing or
		// the received intent.
		PaymentJoy.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PaymentJoy.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PaymentJoy.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PaymentJoy.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PaymentJoy.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PaymentJoy.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		PaymentJoy.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PaymentJoy.onStop();
	}
}
