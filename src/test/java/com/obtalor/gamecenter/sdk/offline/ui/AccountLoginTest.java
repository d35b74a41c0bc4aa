package com.obtalor.gamecenter.sdk.offline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.example.server.Host;
import com.example.server.StandInServer;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The OnLine version's account screen (UserBiz.AccountDialog) against the stand-in game-center user server. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	private final String name = "u" + System.nanoTime() % 100000000L;

	@Before
	public void startOnline() throws Exception {
		StandInServer.start();
		Global.gameContext = Robolectric.buildActivity(PaymentBaseActivity.class).setup().get();
		AccountUtils.setVersion(Version.OnLine);
	}

	@After
	public void backToNormal() {
		AccountUtils.setVersion(Version.Normal);
	}

	private static Dialog screen(String title) throws Exception {
		assertTrue(title, Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screens.texts(ShadowDialog.getLatestDialog()).contains(title), 10000));
		return ShadowDialog.getLatestDialog();
	}

	private static void fill(Dialog dialog, String... values) {
		List<EditText> inputs = Screens.views(dialog, EditText.class);
		for (int i = 0; i < values.length; i++) {
			inputs.get(i).setText(values[i]);
		}
	}

	private static void unity(String message) throws Exception {
		assertTrue(message, Host.waitFor(() -> UnityPlayer.messages.contains(message), 30000));
	}

	private static void toast(String text) throws Exception {
		assertTrue(text, Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 30000));
	}

	/** doInit's user path: register on the screen; later a wrong password is refused, the right one logs in; closing fails. */
	@Test
	public void registerThenLogIn() throws Exception {
		SdkAPI.doInit(1, "InitUser");
		Dialog dialog = screen("账号登录");
		Screens.tap(dialog, "注册账号");
		fill(dialog, name, "pass1234", "pass9999");
		Screens.tap(dialog, "注册");
		toast("两次输入的密码不一致");
		fill(dialog, name, "pass1234", "pass1234");
		Screens.tap(dialog, "注册");
		unity("InitUser.OnResult(1)");
		assertFalse(dialog.isShowing());
		assertEquals(name, UserMgr.getCurrentLoginUser().username);

		SdkAPI.loginUI("Login");
		dialog = screen("账号登录");
		fill(dialog, name, "wrong123");
		Screens.tap(dialog, "登录");
		toast("登录失败，账号或密码错误");
		assertTrue(dialog.isShowing());
		fill(dialog, name, "pass1234");
		Screens.tap(dialog, "登录");
		unity("Login.OnResult(1)");

		SdkAPI.loginUI("Closed");
		Screens.tap(screen("账号登录"), "×");
		unity("Closed.OnResult(-1)");
	}

	/** A forgotten password is reset with the phone given at registration; a change needs the old password. */
	@Test
	public void forgottenAndChangedPassword() throws Exception {
		HttpClientUtil.postJSON("http://api.gamecenter.example/user/accountReg", new JSONObject().put("username", name)
				.put("password", "first123").put("phone", "13800000000").put("sms_code", "2468"));
		SdkAPI.loginUI("Forgot");
		Dialog dialog = screen("账号登录");
		Screens.tap(dialog, "忘记密码");
		fill(dialog, name, "second12", "13900000000", "1357");
		Screens.tap(dialog, "确定");
		toast("找回密码失败，请检查手机号和验证码");
		fill(dialog, name, "second12", "13800000000", "1357");
		Screens.tap(dialog, "确定");
		toast("密码已修改，请登录");
		Screens.tap(screen("账号登录"), "登录");
		unity("Forgot.OnResult(1)");

		SdkAPI.loginUI("Changed");
		dialog = screen("账号登录");
		Screens.tap(dialog, "修改密码");
		fill(dialog, name, "first123", "third123");
		Screens.tap(dialog, "确定");
		toast("修改密码失败，原密码错误");
		fill(dialog, name, "second12", "third123");
		Screens.tap(dialog, "确定");
		Screens.tap(screen("账号登录"), "登录");
		unity("Changed.OnResult(1)");
	}
}
