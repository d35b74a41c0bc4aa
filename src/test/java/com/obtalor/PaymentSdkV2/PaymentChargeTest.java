package com.obtalor.PaymentSdkV2;

import static com.obtalor.PaymentSdkV2.PaymentGame.click;
import static com.obtalor.PaymentSdkV2.PaymentGame.field;
import static com.obtalor.PaymentSdkV2.PaymentGame.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.server.Host;
import com.example.server.PaymentServer;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.dialog.NEWCheckCodeDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAIBEI;
import com.obtalor.PaymentSdkV2.model.PlatformCM;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Charges from the game: operator billing (PlatformCM) and WX/ZFB through AIBEI, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentChargeTest {

	@After
	public void tearDown() {
		PlatformCM.setPays(false);
		PlatformAIBEI.setPays(false);
		PaymentServer.resetLimits();
		PaymentJoy.mChargeShow = "0";
	}

	/** Unpaid: the platform is asked, the SDK offers the channel platform instead, and the game gets 2 once that is declined. */
	@Test
	public void unpaidOperatorChargeFails() throws Exception {
		PaymentGame.start();
		PlatformCM.calls.clear();
		PaymentJoy.doCharge(1);
		assertEquals("[pay 1]", PlatformCM.calls.toString());
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(retry instanceof MessageDialog && retry.isShowing());
		assertTrue(PaymentGame.results.isEmpty());
		retry.dismiss();
		assertEquals("2 [1, 1, 1, 1]", result());
	}

	/** Unpaid, then paid on the channel platform the SDK offers: the game gets the success alone. */
	@Test
	public void retryOnTheChannelPaidReportsOneResult() throws Exception {
		PaymentGame.start();
		PaymentJoy.doCharge(1);
		PlatformAIBEI.setPays(true);
		click(ShadowDialog.getLatestDialog(), "ivConfirm");
		assertEquals("1 [1, 6, 60钻石, AIBEI]", result());
		assertTrue(PaymentGame.results.isEmpty());
	}

	/** Paid: the game gets 1 with the point and its price, the month counter grows, the order reaches the server. */
	@Test
	public void paidOperatorChargeCountsAndReports() throws Exception {
		PaymentGame.start();
		PaymentLimitBiz limit = PaymentLimitBiz.getInstance(PaymentJoy.mActivity);
		int month = limit.getMonthPrice(PaymentLimitBiz.getName());
		int orders = PaymentServer.sucOrders.size();
		PlatformCM.setPays(true);
		PaymentJoy.doCharge(2);
		assertEquals("1 [2, 12, 130钻石, CM]", result());
		assertEquals(month + 12, limit.getMonthPrice(PaymentLimitBiz.getName()));
		assertTrue(Host.waitFor(() -> PaymentServer.sucOrders.size() > orders, 10000));
		JSONObject order = PaymentServer.sucOrders.get(orders);
		assertEquals("2", order.getString("chargeIndex"));
		assertEquals("12", order.getString("price"));
		assertEquals("1000000", order.getString("opName"));
	}

	/** With mChargeShow "1" the player confirms the goods and price first; confirming charges; shown again and backed out of, it does not. */
	@Test
	public void confirmDialogBeforeCharge() throws Exception {
		PaymentGame.start();
		PaymentJoy.mChargeShow = "1";
		PlatformCM.calls.clear();
		PaymentJoy.doCharge(1);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof MessageDialog);
		assertEquals("60钻石,\n只需6元 ,是否购买?", field(confirm, "showText"));
		assertTrue(PlatformCM.calls.isEmpty());
		click(confirm, "ivConfirm");
		assertEquals("[pay 1]", PlatformCM.calls.toString());
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("2 [1, 1, 1, 1]", result());
		confirm.show();
		confirm.onBackPressed();
		assertEquals("[pay 1]", PlatformCM.calls.toString());
		assertEquals("2 [1, 1, 1, 1]", result());
	}

	/** With the server's limits on, a price at or over the day limit is refused before the platform, also right after a channel charge (not limited). */
	@Test
	public void overTheDayLimitRefused() throws Exception {
		PaymentServer.limits = new JSONObject("{\"status\":1,\"reconfirm\":0,\"def\":0,\"ctjf\":0,"
				+ "\"max\":{\"CM\":20,\"M_CM\":100000}}");
		PaymentGame.start();
		PlatformAIBEI.setPays(true);
		PaymentJoy.doChannelCharge(3, "ZFB");
		assertEquals("1 [3, 30, 超值大礼包, AIBEI]", result());
		PaymentGame.nextCharge();
		PlatformCM.calls.clear();
		PaymentJoy.doCharge(3);
		assertEquals("2 [1, 1, 1, 1]", result());
		Host.waitFor(() -> ShadowToast.getLatestToast() != null, 1000);
		assertEquals("购买失败，请稍后", ShadowToast.getTextOfLatestToast());
		PaymentGame.nextCharge();
		PaymentJoy.doCharge(1);
		assertEquals("[pay 1]", PlatformCM.calls.toString());
	}

	/** A price over the server's reconfirm price asks the check code; two wrong answers fail the charge. */
	@Test
	public void checkCodeWrongAnswerFails() throws Exception {
		PaymentServer.limits = new JSONObject("{\"status\":0,\"reconfirm\":10,\"def\":1,\"ctjf\":0}");
		PaymentGame.start();
		PlatformCM.calls.clear();
		PaymentJoy.doCharge(2);
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check instanceof CheckCodeDialog);
		for (int i = 0; i < 2; i++) {
			String[] sum = ((TextView) field(check, "tvLine_1")).getText().toString().split(" ");
			int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]);
			for (TextView option : (List<TextView>) field(check, "viewList")) {
				if (!option.getText().toString().equals(answer + "")) {
					option.performClick();
					break;
				}
			}
			click(check, "ivConfirm");
		}
		assertEquals("2 [1, 1, 1, 1]", result());
		assertFalse(check.isShowing());
		assertTrue(PlatformCM.calls.isEmpty());
	}

	/** The new check code (def 3) shown again after it was closed: a wrong choice is refused with a new question. */
	@Test
	public void newCheckCodeShownAgain() throws Exception {
		PaymentServer.limits = new JSONObject("{\"status\":0,\"reconfirm\":10,\"def\":3,\"ctjf\":0}");
		PaymentGame.start();
		PlatformCM.calls.clear();
		PaymentJoy.doCharge(2);
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check instanceof NEWCheckCodeDialog);
		click(check, "ivClose");
		assertEquals("2 [1, 1, 1, 1]", result());
		check.show();
		int right = (Integer) field(check, "answerIndex");
		((List<TextView>) field(check, "viewList")).get((right + 1) % 4).performClick();
		click(check, "ivConfirm");
		assertEquals("答案错误", ShadowToast.getTextOfLatestToast());
		assertTrue(check.isShowing());
		assertTrue(PlatformCM.calls.isEmpty());
	}

	/** WX through AIBEI: the order is made on the billing server with the pay type; unpaid gives 2. */
	@Test
	public void wxChannelChargeUnpaid() throws Exception {
		PaymentGame.start();
		PlatformAIBEI.calls.clear();
		PaymentJoy.doChannelCharge(1, "WX");
		assertEquals("2 [1, 1, 1, 1]", result());
		String[] call = PlatformAIBEI.calls.get(0).split(" ");
		assertEquals("pay WX 1", call[0] + " " + call[1] + " " + call[2]);
		JSONObject order = PaymentServer.orders.get(call[3]);
		assertEquals("WX", order.getString("pay_type"));
		assertEquals("1", order.getString("product_id"));
		assertEquals("6", order.getString("amount"));
	}

	/** ZFB through AIBEI paid: the game gets 1; a channel payment is reported as AIBEI and not counted in the limits. */
	@Test
	public void zfbChannelChargePaid() throws Exception {
		PaymentGame.start();
		PaymentLimitBiz limit = PaymentLimitBiz.getInstance(PaymentJoy.mActivity);
		int month = limit.getMonthPrice(PaymentLimitBiz.getName());
		int orders = PaymentServer.sucOrders.size();
		PlatformAIBEI.setPays(true);
		PaymentJoy.doChannelCharge(3, "ZFB");
		assertEquals("1 [3, 30, 超值大礼包, AIBEI]", result());
		assertTrue(PlatformAIBEI.calls.get(PlatformAIBEI.calls.size() - 1).startsWith("pay ZFB 3 "));
		assertTrue(Host.waitFor(() -> PaymentServer.sucOrders.size() > orders, 10000));
		assertEquals("AIBEI", PaymentServer.sucOrders.get(orders).getString("opName"));
		assertEquals(month, limit.getMonthPrice(PaymentLimitBiz.getName()));
	}
}
