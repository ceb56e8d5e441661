/*
 * Receives broadcasts from the push SDK and from this app's own notification taps. It turns pushed
 * payloads into system notifications, and turns taps back into events for the running app. A
 * pass-through payload is parsed in onReceive and handed to the static handler, which picks an id
 * and calls the legacy or compat builder according to platform level. Both builders wrap the
 * payload in a PendingIntent broadcast whose action onReceive checks first. Client id broadcasts
 * update the shared clientId and are forwarded to GuituiObserver.
 */
package com.elmerex.video.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 個推消息廣播 

 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

	/**
	 * Holds the last client id reported by the SDK, overwritten by both the receive and the check
	 * actions; it is empty until the first such broadcast.
	 */
	public static String clientId = "";

	/**
	 * 應用程序的廣播處理方法 各種事件的處理 需要繼承BroadcastReceiver onReceive方法
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断intent
		if (intent.getAction().equals("com.cctv4g.cctvmobiletv.notificationGetui")) {
			String eventStr = intent.getStringExtra("eventStr");
			Log.d("abc", "$$$ click Getui eventStr == " + eventStr);

			// Both the activity instance and the running flag must hold; if either fails, the
			// event can't be delivered now and takes the file path below.
			if (VenusActivity.getInstance() != null && VenusApplication.bAppActivityIsRunning) {
				// 在游戏内，直接发送lua event
				Log.d("abc", "getui bAppActivityIsRunning==true=");
				// Prefixes the event with 1 when sys_window_state is 1 and with 0 otherwise, so
				// for eventStr "abc" in the foreground, native code receives "1;abc".
				int bisAppActivityFront = VenusActivity.sys_window_state == 1 ? 1 : 0;
				VenusActivity.getInstance().nativesendeventstring(12, bisAppActivityFront + ";" + eventStr);
				VenusApplication.startAppActivity(0);
			} else {
				Log.d("abc", "getui bAppActivityIsRunning=@@@=false=");
				// The file is written before the message is posted, so it already holds this event
				// when the application handler runs.
				saveMessageToFile(eventStr);

				Message msgGetuiSendEventLater = new Message();
				msgGetuiSendEventLater.what = 5;
				VenusApplication.applicationHandler.sendMessage(msgGetuiSendEventLater);
			}
		} else {
			// 获取个推相关参数
			Bundle bundle = intent.getExtras();
			// A missing action extra reads as 0 and falls to the default branch.
			Log.d("abc", "$$$ GexinSdkDemo onReceive() action=" + bundle.getInt("action"));
			switch (bundle.getInt("action")) {
			case 10001:// 透传数据
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// Decoded with the platform default charset.
					String data = new String(payload);
					Log.d("abc", "$$$GexinSdkDemo Got Payload:" + data);
					String msgId = "";
					String title = "";
					String summary = "";
					// If the JSON is malformed or a key is missing, getString throws and the
					// fields not yet read stay empty strings; the raw data is still passed on.
					try {
						JSONObject jsonObj = new JSONObject(data);
						msgId = jsonObj.getString("MsgId");
						title = jsonObj.getString("Title");
						summary = jsonObj.getString("Summary");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("msgId", msgId);
					b.putString("title", title);
					b.putString("summary", summary);
					b.putString("data", data);
					msg.setData(b);
					// The notification is built on the handler's thread, not in this receiver
					// call.
					handler.sendMessage(msg);
				}

				break;
			case 10002:// 接收cid
				clientId = bundle.getString("clientid");
				Log.d("abc", "$$$GexinSdkDemo GotClientID==" + clientId);
				// GuituiObserver's handler only delivers this to Lua if a getClientID call has
				// stored a callback id.
				GuituiObserver.callbackHandler.obtainMessage(257, clientId).sendToTarget();
				break;
			case 10005:// 检查cid
				clientId = bundle.getString("clientid");
				Log.d("abc", "$$$GexinSdkDemo CHECK_CLIENTID==" + clientId);
				GuituiObserver.callbackHandler.obtainMessage(257, clientId).sendToTarget();
				break;
			default:
				// 用户自定义
				break;
			}
		}
	}

	/**
	 * Resource ids are looked up by name once and shared by both notification methods; an
	 * iconResId of 0 means not looked up yet, so if the drawable isn't found the lookup repeats on
	 * each call.
	 */
	static int iconResId = 0;
	static int timeViewId = 0;
	static int titleViewId = 0;
	static int textViewId = 0;
	static int layoutId = 0;
	private static NotificationManager nm = null;

	/**
	 * 默认使用重要等级的通知。显示并自动消失
	 * 
	 * @param nID
	 *            通知ID，可用来取消通知
	 * @param title
	 *            标题
	 * @param text
	 *            内容
	 * @param eventStr
	 *            lua事件参数
	 * @return true
	 */
	static boolean showCompatNotification(int nID, String title, String text, String eventStr) {

		Intent intent = new Intent("com.cctv4g.cctvmobiletv.notificationGetui");
		intent.setPackage(VenusApplication.getInstance().getPackageName());
		intent.putExtra("eventStr", eventStr);
		// The request code nID keys this PendingIntent. An existing one with the same nID and
		// action takes this payload, so a tap sends the payload that is shown.
		PendingIntent pintent = PendingIntent.getBroadcast(VenusApplication
				.getInstance().getApplicationContext(), nID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (iconResId == 0) {
			String appPackageName = VenusApplication.getInstance().getPackageName(); 
			iconResId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification", "drawable",
							appPackageName);
			timeViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_Time", "id",
							appPackageName);
			titleViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_title", "id",
							appPackageName);
			textViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_text", "id",
							appPackageName);
			layoutId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_view", "layout",
							appPackageName);
		}
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder( VenusApplication.getInstance().getApplicationContext());
		
		builder.setSmallIcon(iconResId);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setContentIntent(pintent);
		builder.setPriority(Notification.PRIORITY_MAX);
		
		// BigTextStyle lets the expanded notification show the full text rather than one truncated
		// line.
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text ));
		
		Notification notification = builder.build();
		
		// Assigning defaults replaces any defaults the builder set, leaving only lights and sound;
		// auto-cancel removes the notification once it is tapped.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Formats the current time in the default time zone as hour and minute in 24-hour form,
		// for example 14:05.
		String hour = new SimpleDateFormat("HH:mm").format(new Date());
		notification.contentView.setTextViewText(timeViewId, hour);
		
		// Fetched on first use and then reused by both notification methods.
		if (nm == null)
			nm = (NotificationManager) VenusApplication.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already in use replaces that notification.
		nm.notify(nID, notification);
		
		return true;
	}

	/**
	 * Builds the same tap intent as showCompatNotification, but constructs the notification by
	 * hand with the custom layout resolved below, filling its time, title and text views; the
	 * handler uses it below API 14. Returns true in every case.
	 */
	static boolean showLegacyNotification(int nID, String title, String text, String eventStr) {

		Intent intent = new Intent("com.cctv4g.cctvmobiletv.notificationGetui");
		intent.setPackage(VenusApplication.getInstance().getPackageName());
		intent.putExtra("eventStr", eventStr);
		PendingIntent pintent = PendingIntent.getBroadcast(VenusApplication
				.getInstance().getApplicationContext(), nID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (iconResId == 0) {
			String appPackageName = VenusApplication.getInstance().getPackageName(); 
			iconResId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification", "drawable",
							appPackageName);
			timeViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_Time", "id",
							appPackageName);
			titleViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_title", "id",
							appPackageName);
			textViewId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_text", "id",
							appPackageName);
			layoutId = VenusApplication.getInstance().getResources()
					.getIdentifier("notification_view", "layout",
							appPackageName);
		}

		Notification nc = new Notification(iconResId, title,
				System.currentTimeMillis());
		nc.contentIntent = pintent;
		nc.contentView = new RemoteViews(VenusApplication.getInstance()
				.getPackageName(), layoutId);
		nc.defaults = Notification.DEFAULT_LIGHTS;
		nc.defaults |= Notification.DEFAULT_SOUND;
		nc.flags |= Notification.FLAG_AUTO_CANCEL;
		String hour = new SimpleDateFormat("HH:mm").format(new Date());
		nc.contentView.setTextViewText(timeViewId, hour);
		nc.contentView.setTextViewText(titleViewId, title);
		nc.contentView.setTextViewText(textViewId, text);

		if (nm == null)
			nm = (NotificationManager) VenusApplication.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(nID, nc);

		return true;
	}

	// 個推檢測app前後台狀態失敗的話採用寫檔的方式
	private void saveMessageToFile(String str) {
		// The file sits under appAbsPath with a fixed name, so each call overwrites the previous
		// event.
		File file = new File(VenusApplication.appAbsPath, "getuipush.txt");
		Log.d("abc", "getuipush write: " + file.getAbsolutePath());
		Log.d("abc", str);
		try {
			// Deleting first means the append-mode writer starts on an empty file, so the file
			// ends up holding only str.
			if (file.exists()) // 若文件存在。刪除掉
				file.delete();

			file.createNewFile();
			FileWriter writer = new FileWriter(file, true);
			writer.write(str);
			writer.close();
		} catch (Exception e) {
			// Failures are only logged; the caller still posts its message.
			e.printStackTrace();
		}
	}
	
	/**
	 * Static handler that turns payload messages (what 0) into notifications; any other what is
	 * ignored.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.d("abc", "appointmentHandler::handleMessage ");
			switch (msg.what) {
			case 0: {
				// Fallback id for when msgId is not an integer: msgId "42" gives id 42, while ""
				// or "abc" gives 818, so all such messages replace one another's notification.
				int nid = 818;
				try {
					String streamId = msg.getData().getString("msgId");
					nid = Integer.parseInt(streamId);
				} catch (Exception e) {
					Log.d("nid exception", "");
					e.printStackTrace();
				}
				String title = msg.getData().getString("title");
				String summary = msg.getData().getString("summary");
				String data = msg.getData().getString("data");

				int sdkLevel = Util.GetSDK();
				// Below API 14 the hand-built legacy path is used; from 14 on, the compat builder
				// is used.
				if (sdkLevel < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 4.0
					Log.d("sdk==", sdkLevel+"");
					showLegacyNotification(nid, title, summary, data);
				} else {
					showCompatNotification(nid, title, summary, data);
				}
				break;
			}

			default:
				break;
			}

		};
	};
}
