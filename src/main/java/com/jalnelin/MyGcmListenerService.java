package com.jalnelin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorravo.android.app.MainActivity;
import com.lorravo.android.app.R;
import com.lorravo.android.app.WebviewActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	/**
	 * Static counter, so each notification gets a new id and earlier ones are not replaced. It
	 * restarts at 0 with the process.
	 */
	private static int nId = 0;

	/**
	 * Called when message is received.
	 *
	 * @param from
	 *            SenderID of the sender.
	 * @param data
	 *            Data bundle containing message data as key/value pairs. For
	 *            Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("message");
		String URL = data.getString("url");
		String id = data.getString("id");
		Log.d(TAG, "From: " + from);
		Log.d(TAG, "Message: " + message);

		// Topic messages take the same path as direct ones.
		if (from.startsWith("/topics/")) {

		}

		sendNotification(message, URL,id);

	}

	private void sendNotification(String message, String URL, String id) {

		// a missing url opens the main screen like an empty one
		String s = URL == null ? "" : URL.replaceAll(" ", "");
		Intent intent;
		// Spaces are stripped first, so a url of only spaces also opens MainActivity.
		if (s.equals("")){
			intent = new Intent(this, MainActivity.class);
		}else{
			intent = new Intent(this, WebviewActivity.class);
		}

		// The stripped url is passed on, so WebviewActivity never receives spaces.
		intent.putExtra("notification_id", id);
		intent.putExtra("URL", s);
		intent.putExtra("title", message);
		intent.putExtra("notification","click_event");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// FLAG_ONE_SHOT lets this pending intent be sent only once. The notification's id as the
		// request code keeps each notification's own url and title.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, nId /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
		contentView.setTextViewText(R.id.notification_content_text, message);

		Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Notification notif = new Notification.Builder(this)
				.setContentTitle(getResources().getString(com.poqop.R.string.app_name))
				.setContentText(message)
				.setSmallIcon(R.drawable.notification_icon)
				.setStyle( new Notification.BigTextStyle()
						.bigText(message))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Post-increment, so the first notification uses id 0 and the next uses 1.
		notificationManager.notify(nId ++, notif);

	}
}
