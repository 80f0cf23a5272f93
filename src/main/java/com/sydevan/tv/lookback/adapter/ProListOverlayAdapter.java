/*
 * Binds program-guide ActInfo entries to grid rows. getView fills in the time and title, then
 * picks the colors, text sizes, the bespeak icon and a pro_state tag. Those choices depend on the
 * item's visibility, on Toolkit.isCanPlay against mSysTime, and on whether the item's numeric id
 * is in mReserveList. The three setters only store fields, so their values take effect the next
 * time getView binds a row. When mFocus is 3, the row at ChannelOverlayWindow.mProCurSelPosition
 * gets the bigger text size.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.CommonConsts;
import com.sydevan.tv.lookback.widget.ChannelOverlayWindow;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ActInfo;

import java.util.LinkedHashSet;
import java.util.List;

public class ProListOverlayAdapter extends ArrayAdapter<ActInfo> {
	
	private LayoutInflater mInflater = null;
	private int mSysTime;
	private LinkedHashSet<Integer> mReserveList;
	
	/**
	 * Compared only against 3 in getView; any other value gives every row small text in
	 * normalColor.
	 */
	private int mFocus;
	
	private int normalColor;
	private int grayColor;
	/**
	 * These sizes come from getDimensionPixelSize and are already pixels, which is why every
	 * setTextSize call passes COMPLEX_UNIT_PX; without the unit they would be read as sp and
	 * scaled again.
	 */
	private int bigText;
	private int middleText;
	private int smallText;
	
	private Context mContext;

	public ProListOverlayAdapter(Context context, List<ActInfo> list) {
		super(context, R.layout.prolist_overlay_gridview_item, list);
		
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		Resources res = context.getResources();
		normalColor = res.getColor(R.color.channel_pro_overlay_nor);
		bigText = res.getDimensionPixelSize(R.dimen.channel_overlay_text_big);
		middleText = res.getDimensionPixelSize(R.dimen.channel_overlay_text_middle);
		smallText = res.getDimensionPixelSize(R.dimen.channel_overlay_text_small);
		grayColor = res.getColor(android.R.color.darker_gray);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Entity entity;
		// Rows are recycled: a view is inflated and its children cached in an Entity tag only when
		// none is passed in, otherwise the cached Entity is reused.
		if (view == null) {
			entity = new Entity();
			view = mInflater.inflate(R.layout.prolist_overlay_gridview_item, null);
			entity.itemLayout = (LinearLayout) view.findViewById(R.id.list_item_layout);
			entity.bespeakView = (ImageView) view.findViewById(R.id.bespeak_image);
			entity.programTime = (TextView) view.findViewById(R.id.program_time);
			entity.programTitle = (TextView) view.findViewById(R.id.program_title);
			view.setTag(entity);
		} else {
			entity = (Entity) view.getTag();
		}
		ActInfo actInfo = getItem(position);
		entity.programTime.setText(actInfo.getCurrentTime());
		entity.programTitle.setText(actInfo.getName());
		
		Integer vis = actInfo.getVisibility();
		// Only an explicit visibility of 0 counts as a valid entry; null or any other value takes
		// the invalid branch. Every branch sets the icon, colors, sizes and pro_state tag, because
		// a recycled row still carries the previous item's settings.
		if (vis != null && (int)vis == 0) {
			String endTime = actInfo.getEndTime();
			boolean isCanPlay = Toolkit.isCanPlay(mSysTime, endTime);
			
			if (mFocus == 3) {
				if (isCanPlay) {
					entity.bespeakView.setVisibility(View.GONE);
					Toolkit.createTextColor(mContext, entity.programTime, R.drawable.program_time_text_selector);
					entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANPLAY);
				} else {
					Toolkit.createTextColor(mContext, entity.programTime, R.drawable.program_bespeak_time_text_selector);
					// The id is parsed to match the Integer set, so it must be numeric text or
					// parseInt throws.
					boolean isHasResrve = isHasResrve(mReserveList, Integer.parseInt(actInfo.getId()));
					if (isHasResrve) {
						entity.bespeakView.setVisibility(View.VISIBLE);
						entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANDELRESERVE);
					} 
					else {
						entity.bespeakView.setVisibility(View.GONE);
						entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANADDRESERVE);
					}
				}
				Toolkit.createTextColor(mContext, entity.programTitle, R.drawable.pro_overlay_title_selector);
				
				// Example: with mProCurSelPosition 4, row 4 shows both texts at bigText, while
				// other rows use middleText for the time and smallText for the title.
				if (position == ChannelOverlayWindow.mProCurSelPosition) {
					entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
					entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
				} else {
					entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleText);
					entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
				}
			} else {
				entity.programTime.setTextColor(normalColor);
				entity.programTitle.setTextColor(normalColor);
				entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
				entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
				
				if (isCanPlay) {
					entity.bespeakView.setVisibility(View.GONE);
					entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANPLAY);
				} else {
					boolean isHasResrve = isHasResrve(mReserveList, Integer.parseInt(actInfo.getId()));
					if (isHasResrve) {
						entity.bespeakView.setVisibility(View.VISIBLE);
						entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANDELRESERVE);
					} else {
						entity.bespeakView.setVisibility(View.GONE);
						entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANADDRESERVE);
					}
				}
			}
		} else {
			// Invalid entries never show the reserve icon and are tagged ISINVALIDACTINFO whatever
			// the focus; under focus 3 they are drawn in gray.
			entity.bespeakView.setVisibility(View.GONE);
			entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISINVALIDACTINFO);
			
			if (mFocus == 3) {
				entity.programTime.setTextColor(grayColor);
				entity.programTitle.setTextColor(grayColor);
				
				if (position == ChannelOverlayWindow.mProCurSelPosition) {
					entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
					entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
				} else {
					entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleText);
					entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
				}
			} else {
				entity.programTime.setTextColor(normalColor);
				entity.programTitle.setTextColor(normalColor);
				entity.programTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
				entity.programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
			}
		}
		
		return view;
	}
	
	private static class Entity {
		private ImageView bespeakView;
		private TextView programTime;
		private TextView programTitle;
		
		private LinearLayout itemLayout;
	}
	
	/**
	 * Returns false when Toolkit.isEmpty reports the set empty, so contains is asked only of a set
	 * that passes that check.
	 */
	private boolean isHasResrve(LinkedHashSet<Integer> reserveList, int pId) {
		if (!Toolkit.isEmpty(reserveList)) {
			return reserveList.contains(pId);
		}
		return false;
	}
	
	public void setSysTime(int sysTime) {
		this.mSysTime = sysTime;
	}
	
	public void setReserveList(LinkedHashSet<Integer> reserveList) {
		this.mReserveList = reserveList;
	}
	
	public void setFocusItem(int focus) {
		this.mFocus = focus;
	}
	
}
