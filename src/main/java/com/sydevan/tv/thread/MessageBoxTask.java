/*
 * Refreshes a message TextView from the server's message-box file. A Timer fires at once and then
 * every ten minutes and hops to the UI thread. There it starts an AsyncTask that fetches and
 * formats the messages in the background and sets the text on the UI thread. The Context must be
 * an Activity, because the timer casts it to post work. Call stop before calling execute again,
 * since execute replaces mTimer and stop only cancels the current one.
 */
package com.sydevan.tv.thread;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MessageBox;
import com.sydevan.tv.xml.document.MessageBoxDocument;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageBoxTask {
	private static final String TAG = "MessageBoxTask";

	/** 检查更新的时间 */
	private static final long CHECK_INTERVAL = 10 * 60 * 1000L;

	// 颜色字符串
	private final String mColorString = "<font color='%1$s'>%2$s</font>";

	private Context mContext;

	private TimerTask mTimerTask;

	private Timer mTimer;

	private TextView mMessageBox;

	public MessageBoxTask(Context context, TextView messageBox) {
		mContext = context;
		mMessageBox = messageBox;
	}

	public void execute() {
		mTimer = new Timer("MessageBoxTask");
		mTimerTask = new TimerTask() {
			public void run() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						Logger.getLogger().d(
								"Start a AsyncTask to parse message box.");
						new Task().execute();
					}
				});
			}
		};

		mTimer.schedule(mTimerTask, 0, CHECK_INTERVAL);
	}

	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimerTask = null;
			mTimer = null;
		}
	}

	class Task extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Each message with a body becomes one tab-terminated piece; for color "red" and body
			// "Hi" that is "<font color='red'>Hi</font>\t". A null document returns null, while
			// parse or network errors return whatever was built so far.
			StringBuffer sb = new StringBuffer();
			try {
				MessageBoxDocument mbDoc = EPGParser.parseMessageBox();
				if (mbDoc == null) {
					Logger.getLogger().d(
							"parse messageBox file error,document is null");
					return null;
				}

				List<MessageBox> list = mbDoc.getMessageBoxes();
				if (Toolkit.isEmpty(list)) {
					Logger.getLogger().d("message box is empty");
					return sb.toString();
				}

				for (MessageBox message : list) {
					message.getId();
					String color = message.getColor();
					String body = message.getBody();
					if (!Toolkit.isEmpty(body)) {
						if (!Toolkit.isEmpty(color)) {
							body = String.format(mColorString, color, body);
						}
						sb.append(body).append("\t");
					}
				}

				Logger.getLogger().d("MessageBox:" + sb);
			} catch (JsonInstanceParserException e) {
				Logger.getLogger().d("parse messageBox file error", e);
			} catch (NetWorkInfoException e) {
				Logger.getLogger().d("download messageBox file error", e);
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			if (!Toolkit.isEmpty(result)) {
				mMessageBox.setText(Html.fromHtml(result));
			}
		}
	}

}
