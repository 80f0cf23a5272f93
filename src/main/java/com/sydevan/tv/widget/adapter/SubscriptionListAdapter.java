/*
 * Shows Subscription entries as rows with a title, a formatted subscription date, a sub-list area
 * and a delete button, and steers D-pad keys at the list's edges. getView binds the data and,
 * through bindListener, attaches one SubFocusHandler to the sub-list layout (flag 0) and one to
 * the button (flag 1). The handler consumes Up on the first row. For the sub-list area only, it
 * turns Left into a move to the current tab of the enclosing CommonTabActivity. The context must
 * be an Activity whose parent is that CommonTabActivity, holding a TabHost with id main_tab_host.
 */
package com.sydevan.tv.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.model.Subscription;
import com.sydevan.tv.model.SubscriptionViewHolder;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.FrameDetailView;

/**
 * @ClassName: SubscriptionListAdapter
 * @Description: 订阅列表
 */
public class SubscriptionListAdapter extends ArrayAdapter<Subscription> {
    public static final String TAG = "SubscriptionListAdapter";
    /**
     * 
     * 布局填充器
     */
    private final LayoutInflater mInflater;

    /**
     * 
     * 上下文
     */
    private Context mContext;
    private FrameDetailView mDetailView;

    public SubscriptionListAdapter(Context context, FrameDetailView detailView) {
	super(context, R.layout.subscription_list_item);
	mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.mContext = context;
	this.mDetailView = detailView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	SubscriptionViewHolder holder;
	if (convertView == null) {
	    holder = new SubscriptionViewHolder();
	    convertView = mInflater.inflate(R.layout.subscription_list_item,
		    null);
	    /** 二级列表布局 */
	    holder.subListLayout = (LinearLayout) convertView
		    .findViewById(R.id.sub_list_layout);
	    holder.title = (TextView) convertView.findViewById(R.id.title);
	    holder.date = (TextView) convertView.findViewById(R.id.date);
	    holder.delBtn = (Button) convertView.findViewById(R.id.btn);
	    convertView.setTag(holder);
	} else {
	    holder = (SubscriptionViewHolder) convertView.getTag();
	}
	Subscription sub = getItem(position);

	holder.title.setText(sub.getMediaInfoName());
	String time = sub.getSubscribeTime();
	// The raw subscribe time string is passed through Toolkit.formatDate before it is shown.
	holder.date.setText(Toolkit.formatDate(time));
	
	// Listeners are rebound on every call, so a recycled row carries the handlers for its current
	// position.
	bindListener(holder, position);

	return convertView;
    }

    /**
     * 
     * <br>
     * 功能简述: 绑定事件<br>
     * 
     * @param holder
     * @param position
     */
    private void bindListener(SubscriptionViewHolder holder, int position) {
	holder.subListLayout.setOnKeyListener(new SubFocusHandler(0, position));
	holder.delBtn.setOnKeyListener(new SubFocusHandler(1, position));
    }

    public class SubFocusHandler implements View.OnKeyListener {
	/**
	 * 0 marks the sub-list layout and 1 the delete button.
	 */
	private int flag;
	private int position;

	public SubFocusHandler(int flag, int position) {
	    this.flag = flag;
	    this.position = position;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

	    // This local result shadows the field flag, which is read below as this.flag.
	    boolean flag = false;
	    // The parent activity and its tab host are looked up on every key event, for both down and
	    // up actions.
	    CommonTabActivity parentActivity = (CommonTabActivity) ((Activity) mContext)
		    .getParent();
	    TabHost tabHost = (TabHost) parentActivity
		    .findViewById(R.id.main_tab_host);
	    View currView = tabHost.getCurrentTabView();
	    // Up on the row at position 0 (or any position at or below zero) is consumed, so focus
	    // cannot leave the list upward from its first row.
	    if (this.position <= 0 && event.getAction() == KeyEvent.ACTION_DOWN
		    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
		flag = true;
	    }

	    // Left from the sub-list area moves focus to the current tab and calls show on the parent
	    // activity; the delete button's handler (flag 1) lets Left pass through.
	    if (this.flag == 0 && event.getAction() == KeyEvent.ACTION_DOWN
		    && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
		currView.requestFocus();
		parentActivity.show();
		flag = true;
	    }

	    // Returning true consumes the key; false lets the default focus search run.
	    return flag;
	}

    }
}
