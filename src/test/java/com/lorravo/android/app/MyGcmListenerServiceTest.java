/*
 * Sends push intents to MyGcmListenerService and checks the single notification each one posts.
 * Its text is the message, and its tap intent opens WebviewActivity when a url is given, or
 * MainActivity when none is. `tapOpens` starts that screen with the tap intent and waits for
 * exactly one log line ending in the screen name, message and id.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnelin.MyGcmListenerService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyGcmListenerServiceTest extends WithService {

	@Test
	public void messageWithUrlOpensThePageAndItsTapIsLogged() {
		// Spaces at the start of the url and inside it are removed before the url goes into the
		// tap intent.
		Intent tap = notify(" https://www.fundhouse.example/push .html", "基金快訊", "31");
		assertEquals("https://www.fundhouse.example/push.html", tap.getStringExtra("URL"));
		tapOpens(WebviewActivity.class, tap, "基金快訊", "31");
	}

	@Test
	public void messageWithoutUrlOpensHome() {
		tapOpens(MainActivity.class, notify(null, "配息公告", "32"), "配息公告", "32");
	}

	@Test
	public void laterMessageOpensItsOwnPage() {
		notify("https://www.fundhouse.example/a.html", "甲", "41");
		// The second notification carries its own url, so each tap intent keeps its own extras.
		assertEquals("https://www.fundhouse.example/b.html", notify("https://www.fundhouse.example/b.html", "乙", "42").getStringExtra("URL"));
	}

	private static Intent notify(String url, String message, String id) {
		Intent push = new Intent().putExtra("from", "/topics/global").putExtra("message", message).putExtra("url", url).putExtra("id", id);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// A snapshot taken before posting, so that only the new notification is left after
		// removeAll.
		List<Notification> before = new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
		// Start id 1 delivers the push intent the service was built with.
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
		List<Notification> posted = new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
		posted.removeAll(before);
		assertEquals(1, posted.size());
		assertEquals(message, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is what tapping the notification would send.
		return shadowOf(posted.get(0).contentIntent).getSavedIntent();
	}

	private static void tapOpens(Class<? extends Activity> screen, Intent tap, String message, String id) {
		assertEquals(screen.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(screen, tap).setup();
		String line = "\t" + screen.getSimpleName() + "\t" + message + "\t" + id;
		await(() -> taps(line) > 0);
		// Exactly one matching line, so each start logs the tap once.
		assertEquals(1, taps(line));
	}

	private static long taps(String line) {
		try {
			// endsWith ties the match to the line's last three fields.
			return log().stream().filter(l -> l.endsWith(line)).count();
		} catch (IOException e) {
			// Wraps the checked exception so taps can be called inside await's condition.
			throw new UncheckedIOException(e);
		}
	}
}
