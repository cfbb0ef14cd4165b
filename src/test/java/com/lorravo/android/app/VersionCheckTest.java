/*
 * Checks the update prompt that opening WebviewActivity triggers: the service's version table sets
 * the online version, a worker thread fetches it and an AlertDialog may appear. Online version 1
 * gives no dialog. Declining version 2 stops it being offered again, while version 3 is still
 * offered, and accepting opens the Play Store page of this package.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends WithService {

	private static Activity screen(String onlineVersion) throws Exception {
		// A header row and one data row; the message here is the text answer() expects on the
		// dialog.
		table("version", "android_version\tmessage", onlineVersion + "\t請更新至新版");
		// Clears the last dialog that Robolectric recorded, so a dialog from an earlier screen
		// cannot pass answer() or assertNoDialog().
		ShadowAlertDialog.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra("URL", "https://www.fundhouse.example/").putExtra("title", "網頁");
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	private static void answer(int button) {
		// The dialog comes from a worker thread, so this polls while running the main looper
		// rather than checking once.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請更新至新版", shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertNoDialog() throws InterruptedException {
		// Waits up to 10 s for each running version-check thread, so a missing dialog means the
		// check finished without one, not that it is still running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("DownloadCheckVersion$GetData")) t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionIsOfferedUntilSkipped() throws Exception {
		screen("1");
		assertNoDialog();

		screen("2");
		// The negative button on version 2 means the next screen showing "2" has no dialog.
		answer(AlertDialog.BUTTON_NEGATIVE);
		screen("2");
		assertNoDialog();

		Activity a = screen("3");
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.lorravo.android.app", store.getDataString());
	}
}
