package com.obtalor.PaymentSdkV2;

import static com.obtalor.PaymentSdkV2.PaymentGame.click;
import static com.obtalor.PaymentSdkV2.PaymentGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PaymentServer;
import com.example.server.PlanServer;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.dialog.NewCertificationDialog;
import com.obtalor.gamecenter.sdk.offline.Global;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Real-name certification at the game's start, asked by the pack list's showCertification. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCertificationTest {

	@After
	public void tearDown() {
		PlanServer.config.optJSONObject("packs").remove("showCertification");
		Global.packListJson = null;
	}

	/** The game starts, the server's pack list asking showCertification and no one certified yet; returns the dialog shown. */
	private Dialog start(String showCertification, Class<?> type) throws Exception {
		PlanServer.config.optJSONObject("packs").put("showCertification", showCertification);
		if (PaymentLimitBiz.pre != null) {
			PaymentLimitBiz.pre.edit().clear().commit();
		}
		GameStart.start();
		assertTrue(Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()), 5000));
		return ShadowDialog.getLatestDialog();
	}

	/** Name and ID number: a bad number is refused with its reason; a valid one is uploaded and kept. */
	@Test
	public void nameAndIdNumber() throws Exception {
		Dialog dialog = start("1", CertificationDialog.class);
		int sent = PaymentServer.realNames.size();
		((EditText) field(dialog, "tvLine_2")).setText("张三");
		EditText id = (EditText) field(dialog, "tvLine_3");
		id.setText("110105194912310021");
		click(dialog, "ivConfirm");
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		id.setText("11010519491231002X");
		click(dialog, "ivConfirm");
		assertTrue(Host.waitFor(() -> !dialog.isShowing(), 10000));
		JSONObject upload = PaymentServer.realNames.get(sent);
		assertEquals("张三", upload.getString("name"));
		assertEquals("11010519491231002X", upload.getString("id_number"));
		assertEquals("1000000", upload.getString("channelid"));
		assertEquals("11010519491231002X", CertificationDialog.pre.getString("IDString", ""));
	}

	/** Phone and SMS code: the code the server sent is verified and the phone kept. */
	@Test
	public void phoneAndSmsCode() throws Exception {
		Dialog dialog = start("3", NewCertificationDialog.class);
		((EditText) field(dialog, "tvLine_2")).setText("13800138000");
		click(dialog, "but3");
		assertTrue(Host.waitFor(() -> PaymentServer.smsCodes.containsKey("13800138000"), 10000));
		((EditText) field(dialog, "tvLine_3")).setText(PaymentServer.smsCodes.get("13800138000"));
		click(dialog, "ivConfirm");
		assertTrue(Host.waitFor(() -> !dialog.isShowing(), 10000));
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", NewCertificationDialog.pre.getString("xmString", ""));
	}

	/** The code asked again while the countdown runs: one countdown, and it ends with the dialog. */
	@Test
	public void smsCodeAskedTwice() throws Exception {
		Dialog dialog = start("3", NewCertificationDialog.class);
		((EditText) field(dialog, "tvLine_2")).setText("13900139000");
		TextView getCode = (TextView) field(dialog, "but3");
		for (int i = 0; i < 2; i++) {
			getCode.performClick();
			assertTrue(Host.waitFor(() -> getCode.isEnabled(), 10000));
		}
		((EditText) field(dialog, "tvLine_3")).setText(PaymentServer.smsCodes.get("13900139000"));
		click(dialog, "ivConfirm");
		assertTrue(Host.waitFor(() -> !dialog.isShowing(), 10000));
		Host.waitFor(() -> false, 100);
		String left = getCode.getText().toString();
		Host.waitFor(() -> false, 2000);
		assertEquals(left, getCode.getText().toString());
	}

	/** Name and ID number in the new dialog: uploaded and kept, and written to no log. */
	@Test
	public void idCardWayLogsNoId() throws Exception {
		Dialog dialog = start("3", NewCertificationDialog.class);
		click(dialog, "but2");
		((EditText) field(dialog, "tvLine_2")).setText("张三");
		((EditText) field(dialog, "tvLine_3")).setText("11010519491231002X");
		click(dialog, "ivConfirm");
		assertTrue(Host.waitFor(() -> !dialog.isShowing(), 10000));
		assertEquals("11010519491231002X", NewCertificationDialog.pre.getString("IDString", ""));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("11010519491231002X") || item.msg.contains("张三"));
		}
	}
}
