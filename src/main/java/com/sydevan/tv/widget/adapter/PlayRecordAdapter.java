/*
 * Lists PlayHistory records for a PlayHistoryActivity, and the listeners call that activity's
 * methods and its mClearAllBtn directly. Each row has an item area that opens media detail and a
 * delete button that, after a confirm dialog, starts deleteRecordThread. That thread calls
 * DeletePlayHistory with the record's file id and posts the outcome to mHandler, which reloads the
 * activity's data on success or removes the loading info and reports the error. The confirm
 * callback, the handler and the key listener share mFinishDelete, and the key listener uses it to
 * swallow navigation keys on delete buttons while a delete runs. The key listeners also steer
 * D-pad focus at the ends of the list and toward the tab bar.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.activity.PlayHistoryActivity;
import com.sydevan.tv.mange.IPlayHistoryManage;
import com.sydevan.tv.mange.impl.PlayHistoryManageImpl;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.AlertDialog;

import java.util.List;

public class PlayRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Becomes false once a delete is confirmed. While it is false, the delete buttons consume
	 * navigation keys. The fail branch, a false delete result and setFinishDelete set it back to true.
	 */
	private boolean mFinishDelete = true;

	/**
	 * Values for Message.what: SUCCESS carries a Boolean in obj, and FAIL carries the proxy error
	 * code in arg1.
	 */
	private static final int DELETE_PLAY_HISTORY_SUCCESS = 100;
	private static final int DELETE_PLAY_HISTORY_FAIL = 101;

	/**
	 * The constructor casts its context to this type, so any other Context fails there with a
	 * ClassCastException.
	 */
	private PlayHistoryActivity mContext;

	private List<PlayHistory> mListData;
	private static final String TAG = "PlayRecordAdapter";

	/**
	 * 删除点播记录 handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is bound to the Looper of the thread that builds the
			// adapter, so these activity calls run on that thread and not on deleteRecordThread.
			switch (msg.what) {

			case DELETE_PLAY_HISTORY_SUCCESS:
				boolean result = ((Boolean) msg.obj).booleanValue();
				// A false result is logged, the loading info is removed and mFinishDelete is set
				// back to true.
				if (result) {
					mContext.setDeleteSuccess(true);
					mContext.initData();
				} else {
					Logger.getLogger().d("error: fileId不能为空");
					mFinishDelete = true;
					mContext.removeLoadingInfo();
				}
				break;
			case DELETE_PLAY_HISTORY_FAIL:
				// The code comes from NMSProxyException.getErrorCode and is turned into text by
				// showProxyErrMsg.
				int errorCode = msg.arg1;
				mFinishDelete = true;
				mContext.removeLoadingInfo();
				showProxyErrMsg(errorCode);
				break;
			}
		}
	};

	public PlayRecordAdapter(Context context, List<PlayHistory> listData) {
		mContext = (PlayHistoryActivity) context;
		this.mListData = listData;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFinishDelete(boolean finishDelete) {
		this.mFinishDelete = finishDelete;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list asks getItem, which has no null check, for
		// nothing.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows move or setListData swaps the list.
		return position;
	}

	public List<PlayHistory> getListData() {
		return mListData;
	}

	public void setListData(List<PlayHistory> listData) {
		// Only swaps the reference; the list shows the new data once notifyDataSetChanged is
		// called.
		this.mListData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlayRecordHolder entity;
		if (convertView == null) {
			entity = new PlayRecordHolder();

			convertView = mInflater.inflate(R.layout.playrecord_item_view, null);

			entity.linear = (LinearLayout) convertView.findViewById(R.id.playrecord_item_layout);
			entity.name = (TextView) convertView.findViewById(R.id.play_record_name);
			entity.type = (TextView) convertView.findViewById(R.id.play_record_type);
			entity.time = (TextView) convertView.findViewById(R.id.play_record_time);

			entity.deleteBtn = (Button) convertView.findViewById(R.id.delete_play_record_btn);

			convertView.setTag(entity);
		} else {
			entity = (PlayRecordHolder) convertView.getTag();
		}

		PlayHistory record = (PlayHistory) getItem(position);

		entity.name.setText(record.getMediaInfoName());
		entity.type.setText(record.getProgramName());

		String playTime = record.getPlayTime();
		entity.time.setText(Toolkit.formatDate(playTime));

		// Listeners are rebuilt on every bind because they capture the position; without this a
		// recycled row would act for the row it showed before.
		bindWidgetListener(entity, position);

		return convertView;
	}

	private void bindWidgetListener(final PlayRecordHolder entity, final int position) {

		// Both views share one key handler class, which tells them apart by view id.
		entity.linear.setOnKeyListener(new playRecordListKeyHandler(entity, position));

		entity.deleteBtn.setOnKeyListener(new playRecordListKeyHandler(entity, position));

		entity.linear.setOnClickListener(new showDetailClickListener(position, entity));

		entity.deleteBtn.setOnClickListener(new showDetailClickListener(position, entity));

		entity.linear.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The list holds the focus itself for a moment while it lays out its rows: ending the marquee then would lay it out again, without end.
				if (!hasFocus && v.isInLayout()) {
					return;
				}
				// A focused row uses the _sel color on all three texts and scrolls the name as a
				// marquee; an unfocused row uses _nor and ends the name with an ellipsis.
				if (hasFocus) {
					Logger.getLogger().d("hasFocus-------------->");
					entity.name.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_sel));
					entity.type.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_sel));
					entity.time.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_sel));

					entity.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);

				} else {
					Logger.getLogger().d("noFocus-------------->");
					entity.name.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_nor));
					entity.type.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_nor));
					entity.time.setTextColor(mContext.getResources().getColor(
							R.color.vip_comsume_record_media_name_nor));

					entity.name.setEllipsize(TextUtils.TruncateAt.END);
				}
			}

		});

	}

	private class showDetailClickListener implements View.OnClickListener {
		private int mPosition;
		private PlayRecordHolder mEntity;

		public showDetailClickListener(int position, PlayRecordHolder entity) {
			this.mPosition = position;
			this.mEntity = entity;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.playrecord_item_layout) {
				mContext.setIndex(mPosition);
				mContext.enterMediaDetail(mPosition);
			} else if (viewId == R.id.delete_play_record_btn) {
				// 删除操作
				AlertUtil.showAlert(mContext, getName(R.string.confirm_delete_record), mContext
						.getResources().getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {

					@Override
					public void onClick() {
						// Cleared before the thread starts, so navigation keys on delete buttons
						// are swallowed for the whole request.
						mFinishDelete = false;
						mContext.showLoadingInfo();
						// The record is fetched here by the captured position, so the thread gets
						// the object itself even if the list changes while it runs.
						PlayHistory record = (PlayHistory) getItem(mPosition);
						new deleteRecordThread(record).start();
					}
				}, mContext.getResources().getString(R.string.cancel), null);
			}
		}
	}

	/**
	 * 删除点播记录的线程
	 * 
	 */
	private class deleteRecordThread extends Thread {
		private PlayHistory record;

		public deleteRecordThread(PlayHistory record) {
			this.record = record;
		}

		@Override
		public void run() {
			IPlayHistoryManage playHistoryManage = new PlayHistoryManageImpl();
			Message msg = new Message();
			try {
				// This blocking call runs off the thread that owns mHandler; only
				// NMSProxyException becomes a FAIL message.
				boolean result = playHistoryManage.DeletePlayHistory(record.getFileId());
				msg.obj = Boolean.valueOf(result);
				msg.what = DELETE_PLAY_HISTORY_SUCCESS;
			} catch (NMSProxyException e1) {
				msg.arg1 = e1.getErrorCode();
				msg.what = DELETE_PLAY_HISTORY_FAIL;
				e1.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}

	private String getName(int resourceId) {
		return mContext.getResources().getString(resourceId);
	}

	public void showProxyErrMsg(int resultCode) {
		// 根据resultCode获取错误信息
		AlertUtil.showErrorDlg(mContext, RCMap.getJniMsg(resultCode), null);
	}

	private class playRecordListKeyHandler implements View.OnKeyListener {
		private PlayRecordHolder mEntity;
		private int mPosition;

		public playRecordListKeyHandler(PlayRecordHolder entity, int position) {
			this.mEntity = entity;
			this.mPosition = position;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// False lets the key go on to the view's default handling and focus search.
			boolean result = false;
			// 全局加载加载中时不响应方向键
			CommonTabActivity pActivity = (CommonTabActivity) mContext.getParent();
			// The parent is cast to CommonTabActivity; when the activity has no parent this check
			// is skipped.
			if (pActivity != null) {
				boolean isFullLoading = pActivity.getIsLoading();
				if (isFullLoading) {
					// While the parent shows its full loading state, every key in every direction
					// is consumed.
					return true;
				}
			}

			// Branches are tried in order, so this first-row case wins for both the item area and
			// the delete button. With three rows, pressing up on row 0 moves focus to
			// mClearAllBtn, and pressing down on row 2 (getCount() - 1) is consumed so focus stays
			// in the list.
			if (mPosition <= 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				mContext.mClearAllBtn.requestFocus();
				result = true;
			} else if (mPosition >= (PlayRecordAdapter.this.getCount() - 1) && event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				result = true;
			} else if (v.getId() == R.id.playrecord_item_layout && event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Pressing left on the item area calls show on the parent and then gives focus to
				// the current tab of its TabHost; the delete button does not take this branch.
				CommonTabActivity parentActivity = (CommonTabActivity) mContext.getParent();
				TabHost tabHost = (TabHost) parentActivity.findViewById(R.id.main_tab_host);
				View currView = tabHost.getCurrentTabView();
				parentActivity.show();
				currView.requestFocus();
				result = true;
			} else if (v.getId() == R.id.delete_play_record_btn && event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_UP && mPosition <= 0) {
				result = true;
			} else if (v.getId() == R.id.delete_play_record_btn) {
				boolean isNavKey = false;
				// CENTER and ENTER are included so the button cannot be clicked again while a
				// delete is pending; the action is not checked, so both key-down and key-up events
				// match.
				isNavKey = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
				if (!mFinishDelete && isNavKey) {
					result = true;
				}
			}
			return result;
		}
	}

	/**
	 * Holds one row's child views; it is stored as the row's tag and passed to the listeners,
	 * which use its text views for focus styling.
	 */
	public class PlayRecordHolder {
		public TextView name;
		private LinearLayout linear;
		private TextView type;
		private TextView time;
		private Button deleteBtn;
	}

}
