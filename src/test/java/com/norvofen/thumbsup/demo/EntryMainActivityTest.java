package com.norvofen.thumbsup.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.server.Host;
import com.example.server.StandInServer;
import com.example.server.WeChat;
import com.obtalor.jjxd.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryMainActivityTest {

	EntryMainActivity activity;

	/** Each test is a new player (its own android id) on the stand-in thumbsup server. */
	@Before
	public void start() throws Exception {
		StandInServer.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "player-" + System.nanoTime());
		activity = Robolectric.buildActivity(EntryMainActivity.class).setup().get();
		assertTrue("the start shows the task page (a notice task exists)",
				Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
	}

	Dialog page() {
		return ShadowDialog.getLatestDialog();
	}

	/** The demo's button with that onClick handler, clicked. */
	void click(String handler) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (handler.equals(((TextView) root.getChildAt(i)).getText().toString())) {
				root.getChildAt(i).performClick();
			}
		}
	}

	View taskButton(Dialog page, int index) {
		ViewGroup list = page.findViewById(R.id.thumbsup_list_content);
		return list.getChildAt(index).findViewById(R.id.thumbsup_iteam_button);
	}

	@Test
	public void haveTaskTellsWhetherACashOutTaskIsLeft() throws Exception {
		click("HaveTask");
		Host.waitFor(() -> false, 50);
		assertEquals("HaveTask：true", ShadowToast.getTextOfLatestToast());

		taskButton(page(), 0).performClick(); // the cash-out task, done through WeChat
		assertTrue(Host.waitFor(() -> !page().isShowing(), 10000));
		click("HaveTask");
		Host.waitFor(() -> false, 50);
		assertEquals("HaveTask：false", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openShowsThePageAndADoneTaskCallsBackSuccess() throws Exception {
		page().dismiss();
		click("Open");
		Dialog page = page();
		assertTrue(page.isShowing());
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.thumbsup_list_content)).getChildCount());
		assertEquals("Follow the game page",
				((TextView) ((ViewGroup) page.findViewById(R.id.thumbsup_list_content)).getChildAt(1)
						.findViewById(R.id.thumbsup_note1)).getText().toString());

		taskButton(page, 1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.thumbsup.example/follow", opened.getDataString());
		assertTrue(Host.waitFor(() -> "执行回调成功逻辑！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(page.isShowing());

		click("Open"); // the server no longer lists the task done
		assertEquals(1, ((ViewGroup) page().findViewById(R.id.thumbsup_list_content)).getChildCount());
	}

	@Test
	public void closingThePageWithoutATaskCallsBackFail() throws Exception {
		page().dismiss();
		click("Open");
		page().findViewById(R.id.thumbsup_close).performClick();
		Host.waitFor(() -> false, 50);
		assertFalse(page().isShowing());
		assertEquals("执行回调失败逻辑！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingThePageBeforeATasksCompletionCallsBackSuccessOnly() throws Exception {
		page().dismiss();
		click("Open");
		Dialog page = page();
		taskButton(page, 1).performClick();
		page.findViewById(R.id.thumbsup_close).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast("任务完成"), 10000));
		Host.waitFor(() -> false, 50);
		assertTrue(ShadowToast.showedToast("执行回调成功逻辑！"));
		assertFalse(ShadowToast.showedToast("执行回调失败逻辑！"));
	}

	@Test
	public void showingShowsThePageAgain() throws Exception {
		page().dismiss();
		click("Showing");
		assertTrue(page().isShowing());
	}

	@Test
	public void openMiniProgramLaunchesThroughWeChat() throws Exception {
		((EditText) activity.findViewById(com.norvofen.thumbsup.demo.R.id.EditText_miniProgramParam))
				.setText(" wxMiniProgram:wx0123456789abcdef;gh_0123456789ab; ");
		WeChat.install();
		click("OpenMiniProgram");
		String[] launch = WeChat.miniProgramLaunches.get(WeChat.miniProgramLaunches.size() - 1);
		assertEquals("gh_0123456789ab", launch[1]);
		assertEquals("0", launch[3]);
		assertEquals("wx0123456789abcdef", launch[0]);
	}

	@Test
	public void openUrlOpensTheTypedUrl() throws Exception {
		((EditText) activity.findViewById(com.norvofen.thumbsup.demo.R.id.EditText_url)).setText(" http://www.example.com/a ");
		click("OpenUrl");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.example.com/a", opened.getDataString());
	}
}
