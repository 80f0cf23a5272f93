/*
 * Shows one channel category as a titled grid of channel thumbnails and tracks which cell is
 * selected across focus changes. The caller passes a map holding the ChannelSort under
 * "channelsort" and its channels under "channellist". initView inflates the layout and wraps a
 * ChannelWidgetAdapter in a ThumbnailAdapter for cached images. It then sizes the grid to show
 * every row and binds the focus, selection, key and click listeners. The context must be a
 * BacklookHomeActivity, which the listeners notify.
 */
package com.sydevan.tv.lookback.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.lookback.activity.BacklookHomeActivity;
import com.sydevan.tv.lookback.activity.ChannelActivity;
import com.sydevan.tv.lookback.adapter.ChannelWidgetAdapter;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChannelSort;

import java.util.List;
import java.util.Map;

public class ChannelSortWidget extends LinearLayout {
	private final static String TAG = ChannelSortWidget.class.getSimpleName();

	protected Button mBuyButton;
	private TextView mTitleTextView;
	protected GridView mChannelGridView;

	protected ChannelWidgetAdapter mAdapter;
	private ThumbnailAdapter mThumbs;
	/**
	 * mCurSelPosition is -1 while the grid lacks focus. mLastSelPosition keeps the selection from
	 * the moment focus was lost so that it can be restored.
	 */
	private int mCurSelPosition = -1;
	private int mLastSelPosition;

	private Context mContext;
	private BacklookHomeActivity mActivity;
	private LayoutInflater mInflater;
	private static final int SNUM_COLUMNS = 4;
	/**
	 * i is the index passed in by the creator. It is reported to the activity when focus is lost,
	 * and the value 0 changes how the up key is handled.
	 */
	public int i;
	private Map<String, Object> mChannelSort;
	private List<Channel> mChannels;

	public ChannelSortWidget(Context context, int i, AttributeSet attrs,
			Map<String, Object> channelSort) {
		super(context, attrs);
		this.i = i;
		mChannelSort = channelSort;
		initView(context);
	}

	public ChannelSortWidget(Context context, int i,
			Map<String, Object> channelSort) {
		super(context);
		this.i = i;
		mChannelSort = channelSort;
		initView(context);
	}

	private void initView(Context context) {
		setFocusable(false);
		this.mContext = context;
		// This cast fails unless the context is a BacklookHomeActivity. The same context is also
		// cast to Activity for the thumbnail adapter.
		mActivity = (BacklookHomeActivity) context;
		this.mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.channel_scrollview_item, this,
				true);
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mBuyButton = (Button) view.findViewById(R.id.buy_btn);
		mChannelGridView = (GridView) view
				.findViewById(R.id.backlook_channel_list);
		ChannelSort csort = (ChannelSort) mChannelSort.get("channelsort");
		mChannels = (List<Channel>) mChannelSort.get("channellist");
		mTitleTextView.setText(csort.getName());
		mAdapter = new ChannelWidgetAdapter(mContext, this, mChannels);

		// The shared AsyncTaskEx queue is cleared before a new ThumbnailAdapter is built. That
		// adapter fills the channel_image and channel_image2 views using the application's cache.
		AsyncTaskEx.clearQueue();
		mThumbs = new ThumbnailAdapter(((Activity) mContext), mAdapter,
				((Application) ((Activity) mContext).getApplication())
						.getCache(), new int[] { R.id.channel_image,
						R.id.channel_image2 });
		mChannelGridView.setAdapter(mThumbs);

		Toolkit.clearGridViewFocus(mChannelGridView);
		gridViewParams(mChannelGridView, mAdapter);
		bindListener();
	}

	private void bindListener() {
		mChannelGridView
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus saves the selected position, sets the current selection to
						// -1, tells the activity this widget's index and redraws the cells.
						// Regaining focus restores the saved position and redraws again.
						if (!hasFocus) {
							mLastSelPosition = mChannelGridView
									.getSelectedItemPosition();
							mCurSelPosition = -1;
							mActivity.setFocusStatus(i);
							mAdapter.notifyDataSetChanged();
						} else {
							mCurSelPosition = mLastSelPosition;
							mAdapter.notifyDataSetChanged();
						}
					}
				});

		mChannelGridView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mAdapter.notifyDataSetChanged();
						mCurSelPosition = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mChannelGridView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = true;
				int count = mChannelGridView.getCount();
				int currPos = mChannelGridView.getSelectedItemPosition();
				// Right is consumed at the last column or on the last item, so the selection stays
				// put. With 4 columns, position 3 gives (3+1)%4 == 0; with 6 items, position 5 is
				// the last one.
				if (v == mChannelGridView
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& ((currPos + 1) % SNUM_COLUMNS == 0 || currPos == count - 1)) {
					// consume "right" at the end of a row
				} else if (v == mChannelGridView
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Up is never consumed, but when i is 0 the activity's flag is set first.
					if (i == 0) {
						mActivity.setFlag(true);
					}
					result = false;
				} else {
					result = false;
				}
				return result;
			}
		});

		mChannelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked Channel reaches ChannelActivity as a Serializable extra under
				// "channel_bundle".
				Channel mChannel = (Channel) mChannelGridView
						.getItemAtPosition(position);
				Intent intent = new Intent(mContext, ChannelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channel_bundle", mChannel);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * The height is the layout's row height times the number of rows, rounded up. For example, 10
	 * channels in 4 columns give 2 full rows plus a remainder of 2, so 3 rows. The existing width
	 * is kept.
	 */
	private void gridViewParams(GridView gridView, Adapter adapter) {
		int width = gridView.getLayoutParams().width;
		int height = gridView.getLayoutParams().height;
		int num = adapter.getCount();
		int over = num % SNUM_COLUMNS;
		int page = num / SNUM_COLUMNS;
		if (over > 0) {
			page += 1;
		}
		gridView.setLayoutParams(new LinearLayout.LayoutParams(width, page
				* height));
	}

	/**
	 * Returns true only when the grid exists and its adapter reports at least one item.
	 */
	public boolean isHasData() {
		if (mChannelGridView != null) {
			int count = mChannelGridView.getCount();
			if (count > 0)
				return true;
		}
		return false;
	}

	public int getCurPos() {
		return this.mCurSelPosition;
	}

	public int getLastPos() {
		return this.mLastSelPosition;
	}

	public GridView getGridView() {
		return mChannelGridView;
	}

}
