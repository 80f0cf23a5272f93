/*
 * Shows a crash-report prompt as an activity and acts on the user's choice. Confirming starts
 * CrashReporterService, shows a short toast and closes at once. Cancelling deletes the stored
 * crash report files through CrashHandler on a background thread, and closes only after that
 * deletion returns. The prompt text and the toast text both come from RCMap.getTerminalMsg by
 * message code.
 */
package com.sydevan.tv.crashReporter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;

public class CrashReporterDialog extends Activity implements View.OnClickListener{
	private TextView crashText;
	private LoadingDialog loadingDlg;
	private Button crash_okBtn, crash_cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.crash_reporter);
		super.onCreate(savedInstanceState);

		crashText = (TextView) findViewById(R.id.crashText);
		crashText.setText(RCMap.getTerminalMsg("21004"));


		crash_okBtn = (Button) findViewById(R.id.crash_okBtn);
		crash_cancelBtn = (Button) findViewById(R.id.crash_cancelBtn);
		crash_okBtn.setOnClickListener(this);
		crash_cancelBtn.setOnClickListener(this);

		loadingDlg = new LoadingDialog(this);
		loadingDlg.setCancelable(false);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.crash_okBtn) {
			Intent intent = new Intent(this, CrashReporterService.class);
			// The service keeps running after finish() closes this screen.
			this.startService(intent);
			CustomToast.makeText_2(this, RCMap.getTerminalMsg("21005"), Toast.LENGTH_SHORT).show();
			finish();
		} else if (id == R.id.crash_cancelBtn) {
			new DelCrashReporterTask().execute();
		}

	}

	/**
	 * Runs delCrashReportFiles off the UI thread, then finishes the enclosing activity in
	 * onPostExecute on the UI thread, so the prompt stays on screen until the files are deleted.
	 */
	class DelCrashReporterTask extends AsyncTask<Void, Void, Void> {

		private CrashHandler crashHandler = CrashHandler.getInstance();

		@Override
		protected Void doInBackground(Void... params) {
			crashHandler.delCrashReportFiles(CrashReporterDialog.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CrashReporterDialog.this.finish();
		}
	}
}
