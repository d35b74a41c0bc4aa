package com.obtalor.gamecenter.sdk.offline.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.server.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the game center's dialogs as the player sees them (their views, texts) and taps them. */
public class Screens {

	/** Waits until a dialog of this class is the latest one shown. */
	public static <D extends Dialog> D shown(Class<D> type) throws Exception {
		assertTrue("no " + type.getSimpleName(), Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	public static <V extends View> List<V> views(Dialog dialog, Class<V> type) {
		List<V> out = new ArrayList<V>();
		collect(dialog.getWindow().getDecorView(), type, out);
		return out;
	}

	private static <V extends View> void collect(View v, Class<V> type, List<V> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** The texts the dialog shows, one a line. */
	public static String texts(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		for (TextView tv : views(dialog, TextView.class)) {
			sb.append(tv.getText()).append('\n');
		}
		return sb.toString();
	}

	/** Taps the view showing this text. */
	public static void tap(Dialog dialog, String text) {
		for (TextView tv : views(dialog, TextView.class)) {
			if (text.contentEquals(tv.getText())) {
				assertTrue(tv.performClick());
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in:\n" + texts(dialog));
	}
}
