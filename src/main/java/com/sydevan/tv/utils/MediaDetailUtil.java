/*
 * Opens the detail view for a media item, either as a MediaDetailDialog or as
 * MediaEpisodeActivity. Callers that hold a MediaDetail go straight to the private showDetail.
 * Callers that hold only an id start LoadDetailAysncTask, which shows a loading dialog and fetches
 * the detail off the UI thread. The task then passes the detail to the same private showDetail, or
 * shows an error toast when the fetch returns nothing.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.sydevan.tv.activity.MediaEpisodeActivity;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.thread.DetailThread;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.MediaDetailDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.MediaDetail;

import java.util.ArrayList;

public class MediaDetailUtil {

	/**
	 * The checks run in this order. An item found in the upcoming store returns early with the
	 * dialog flagged as upcoming. Otherwise the pid selects a content-count threshold, and for
	 * other pids a showType of 1 picks the activity. For example, pid 10004 with 3 content infos
	 * shows the dialog and with 4 the activity, while pid 10006 with 2 shows the activity.
	 */
	private static void showDetail(Context context, MediaDetail mediaDetail,
			int showMode, int showType, ArrayList<Integer> includeContentIds,
			OnDialogCloseListener onDialogListener) {

		boolean isScheduled = false;

		isScheduled = new UpcomingDaoImpl().isUpcoming(mediaDetail.getId());
		if(isScheduled) {
			showDetailDialog(context, mediaDetail, showMode,
					onDialogListener, true);
			return;
		}
		
		int pid = mediaDetail.getPid();

		if (pid == 10006 || pid == 10015) {
			if (mediaDetail.getContentInfos().size() > 1) {
				showDetailActivity(context, mediaDetail, showMode,
						includeContentIds);
			} else {
				showDetailDialog(context, mediaDetail, showMode,
						onDialogListener, false);
			}
		} else if (pid == 10004) {
			if (mediaDetail.getContentInfos().size() > 3) {
				showDetailActivity(context, mediaDetail, showMode,
						includeContentIds);
			} else {
				showDetailDialog(context, mediaDetail, showMode,
						onDialogListener, false);
			}

		} else {
			// 其他
			if (showType == 1) {
				showDetailActivity(context, mediaDetail, showMode,
						includeContentIds);
			} else {
				showDetailDialog(context, mediaDetail, showMode,
						onDialogListener, false);
			}
		}

	}

	public static void showDetail(Context context, MediaDetail mediaDetail,
			int showMode, int showType) {
		showDetail(context, mediaDetail, showMode, showType, null, null);
	}

	public static void showDetail(Context context, MediaDetail mediaDetail,
			int showMode, int showType, ArrayList<Integer> includeContentIds) {
		showDetail(context, mediaDetail, showMode, showType, includeContentIds,
				null);
	}

	public static void showDetail(Context context, int mediaId, int showMode,
			int showType) {
		new LoadDetailAysncTask(context, mediaId, showMode, showType,
				(OnDialogCloseListener) null).execute();
	}

	public static void showDetail(Context context, int mediaId, int showMode,
			int showType, OnDialogCloseListener onDialogListener) {
		new LoadDetailAysncTask(context, mediaId, showMode, showType,
				onDialogListener).execute();
	}

	private static void showDetailDialog(Context context,
			MediaDetail mediaDetail, int showMode,
			OnDialogCloseListener onDialogCloseListener, boolean isUpcoming) {
		MediaDetailDialog mediaDetailDialog = new MediaDetailDialog(context);
		mediaDetailDialog.setMediaDetail(mediaDetail);
		mediaDetailDialog.setShowMode(showMode);
		mediaDetailDialog.setNeedLoad(false);
		mediaDetailDialog.setOnDialogCloseListener(onDialogCloseListener);
		mediaDetailDialog.setIsUpcoming(isUpcoming);
		mediaDetailDialog.show();
	}

	private static void showDetailActivity(Context context,
			MediaDetail mediaDetail, int showMode,
			ArrayList<Integer> includeContentIds) {
		// The activity receives only the media id and the optional content id list, which may be
		// null, not the detail object itself.
		Intent intent = new Intent(context, MediaEpisodeActivity.class);
		// 显示模式
		intent.putExtra("showmode", showMode);
		Bundle bundle = new Bundle();
		bundle.putInt("mediaInfo", mediaDetail.getId());
		bundle.putIntegerArrayList("mediaInfo_include_contentIds",
				includeContentIds);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Runs the id-based path. onPreExecute and onPostExecute run on the UI thread and
	 * doInBackground on a worker thread, so the loading dialog stays up for the whole fetch.
	 */
	static class LoadDetailAysncTask extends
			AsyncTask<Void, Void, Integer> {

		Context mContext;

		int mMediaId;

		int mShowMode;

		int mShowType;

		OnDialogCloseListener mOnDialogListener;

		MediaDetail mMediaDetail;

		LoadingDialog mLoadingDialog;

		public LoadDetailAysncTask(Context context, int mediaId,
				int showMode, int showType,
				OnDialogCloseListener onDialogListener) {
			mContext = context;
			mMediaId = mediaId;
			mShowMode = showMode;
			mShowType = showType;
			mOnDialogListener = onDialogListener;
			mLoadingDialog = new LoadingDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mLoadingDialog.show();

		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			DetailThread detailthread = new DetailThread(mMediaId,
					new MediaDetailManageImpl());
			mMediaDetail = detailthread.fetchMediaDetail();
			// 2001 marks a fetched detail and 2000 a null one. onPostExecute tests only for 2001.
			return mMediaDetail != null ? 2001
					: 2000;
		}

		@Override
		protected void onPostExecute(Integer isSuccess) {
			// The loading dialog is dismissed before either outcome, so it does not stay over the
			// detail view or the toast.
			mLoadingDialog.dismiss();
			if (isSuccess.intValue() == 2001) {
				// Passes null for the included content ids, so a detail opened from an id carries
				// no content id list.
				MediaDetailUtil.showDetail(mContext, mMediaDetail, mShowMode,
						mShowType, null, mOnDialogListener);
			} else {
				CustomToast.makeText_2(mContext, RCMap.getTerminalMsg("20012"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
