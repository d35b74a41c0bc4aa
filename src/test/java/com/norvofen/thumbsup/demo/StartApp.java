package com.norvofen.thumbsup.demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.server.Host;
import com.example.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start (README): the stand-in server up, the app started as Android does, its screen printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on port " + StandInServer.start());
		EntryMainActivity activity = Robolectric.buildActivity(EntryMainActivity.class).setup().get();
		System.out.println("application " + activity.getApplication().getClass().getName());
		System.out.println("screen of " + activity.getClass().getName() + ":");
		print(activity.getWindow().getDecorView(), "  ");
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		System.out.println("toasts: " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
	}

	static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view.getVisibility() == View.VISIBLE && (view.getId() != View.NO_ID || !text.isEmpty())) {
			String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
