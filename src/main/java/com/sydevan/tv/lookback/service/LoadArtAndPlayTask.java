/*
 * Fetches the program list for one act and starts look-back playback, showing a loading dialog
 * before the work and dismissing it afterwards. The background step parses the act and channel ids
 * from the ActInfo and asks a new BackLookEPGManageImpl for the ProList. It then hands that list,
 * with the act id, to the video player. The optional callback receives true only when the list was
 * fetched; parse and network failures are logged and yield false.
 */
package com.sydevan.tv.lookback.service;

import android.content.Context;
import android.os.AsyncTask;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.LookBackVideoData;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

public class LoadArtAndPlayTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private ActInfo mActInfo;
	private LoadingDialog mLoadingDlg;

	private OnLoadPlayComplete mOnLoadPlayComplete;

	public LoadArtAndPlayTask(Context context, ActInfo actInfo) {
		this.mContext = context;
		this.mActInfo = actInfo;

		mLoadingDlg = new LoadingDialog(context);
	}

	public LoadArtAndPlayTask(Context context, ActInfo actInfo,
			OnLoadPlayComplete l) {
		this.mContext = context;
		this.mActInfo = actInfo;
		mLoadingDlg = new LoadingDialog(context);
		this.mOnLoadPlayComplete = l;
	}

	@Override
	protected void onPreExecute() {
		mLoadingDlg.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean isSuccess = false;
		// The ids are held as strings on ActInfo and are parsed before the try block, so a parse
		// failure here is not caught by the handlers below.
		int actId = Integer.parseInt(mActInfo.getId());
		int cId = Integer.parseInt(mActInfo.getCid());
		try {
			ProList proList = new BackLookEPGManageImpl()
					.findProList(cId, actId);
			isSuccess = true;
			VideoPlayerUtils.playLookBackMedia(mContext, new LookBackVideoData(proList,actId));
		} catch (JsonInstanceParserException e) {
			e.printStackTrace();
			
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mLoadingDlg.dismiss();
		if (mOnLoadPlayComplete != null) {
			mOnLoadPlayComplete.onComplete(result);
		}
	}

	public interface OnLoadPlayComplete {
		public void onComplete(boolean result);
	}

}
