/*
 * Builds up to four condition grids (area, sex, constellation, blood type) from the star document
 * in EPGData, appending one inflated query_condition row per present item to the activity's
 * container. Each grid lists an "all" entry with a null id, then the items' ids and names.
 * Clicking an entry stores its id in that grid's selection field, highlights the cell and calls
 * dispatchEvent, which packs all four selections into a StarQueryBean for the registered listener.
 * When a grid loses focus, the code records which grid it was and its selected position so
 * focusListenerBack can return focus there. Pressing right at a row's end hands focus to the
 * activity's list. The context must be a StarQueryActivity, because the constructor casts it.
 */
package com.sydevan.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.StarQueryActivity;
import com.sydevan.tv.model.StarQueryBean;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.AreaItem;
import com.sydevan.tv.xml.BloodTypeItem;
import com.sydevan.tv.xml.ConstellationItem;
import com.sydevan.tv.xml.Item;
import com.sydevan.tv.xml.RefItem;
import com.sydevan.tv.xml.SexItem;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.StarDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@ClassName: StarQueryConditonWidget 
 *@Description:星座、血型、地区等查询条件构建
 */
public class StarQueryConditonWidget {
	private static final String TAG = "StarQueryActivity";
	/**
	 * gridViewParams and the right-key check both assume rows of this many entries.
	 */
	private static final int SNUM_COLUMNS = 4; //每行显示的个数
	private LayoutInflater mInflater; //加载布局填充工具
	private Context mContext; //上下文对象
	private StarQueryActivity mQueryActivity;
	private LinearLayout mRoot; //根布局
	/**
	 * Set by any item click and cleared by the list-focus callback, which then jumps the list to
	 * its first row instead of restoring the previous offset.
	 */
	private boolean isItemClickPosition = false;//判断是否为item点击的位置变化
	private QueryScrollView mScrollView;
	
	/**
	 * Type codes passed to build(int, RefItem) and kept in focusStatus; the initial focusStatus of
	 * 0 matches none of them.
	 */
	private static final int GRIDVIEW_AREA = 1;
	private static final int GRIDVIEW_SEX = 2;
	private static final int GRIDVIEW_CONSTELLATION = 3;
	private static final int GRIDVIEW_BLOODTYPE = 4;
	
	public StarQueryConditonWidget(Context context){
		mContext = context;
		mQueryActivity=(StarQueryActivity)mContext;
		mScrollView=(QueryScrollView) mQueryActivity.findViewById(R.id.scrollId);
		mRoot = (LinearLayout)((Activity)context).findViewById(R.id.query_condition_container);
		mInflater = LayoutInflater.from(mContext);
	}
	
	private GridView mAreaGridView; // 地区
	private GridView mSexGridView; // 性别
	private GridView mConstellationGridView; // 星座
	private GridView mBloodTypeGridView; // 血型

	/**
	 * A null value means the "all" entry is chosen, and it is also the value before any click.
	 */
	private Integer mSelectedArea; // 选中地区查询条件
	private Integer mSelectedSex; // 选中性别查询条件
	private Integer mSelectedConstellation; // 选中星座查询条件
	private Integer mSelectedBloodType; // 选中血型查询条件

	/**
	 * The cell highlighted last in each grid, used to undo its background and text colour on the
	 * next click and to ignore a repeated click on the same cell.
	 */
	private View mLastSelectedAreaView; // 选中的地区
	private View mLastSelectedSexView; // 选中的性别
	private View mLastSelectedConstellationView; // 选中的星座
	private View mLastSelectedBloodTypeView; // 选中的血型
	
	/**
	 * Holds the GRIDVIEW_* code of the grid that most recently lost focus, and stays 0 until some
	 * grid does.
	 */
	private int focusStatus;// 当前选中条件焦点状态
	/**
	 * Each position is read with getSelectedItemPosition on focus loss, so it can be -1
	 * (INVALID_POSITION) when the grid had no selection.
	 */
	private int mAreaPosition=0;// 当前选中条件焦点状态位置
	private int mConstellationPosition;
	private int mBloodTypePosition;
	private int mSexPosition;

	/**
	 * Inflates one condition row, titles it, fills its grid with "all" plus the item entries,
	 * sizes it, and attaches the focus, key and click listeners that drive selection and focus
	 * hand-off.
	 */
	private void build(int gridView_type,final RefItem refItem) {
		
		View view = mInflater.inflate(R.layout.query_condition,null);//动态加载布局文件
		mRoot.addView(view);//添加至根布局
		
		TextView cname = (TextView) view.findViewById(R.id.c_name);
		final GridView gridView = (GridView) view.findViewById(R.id.c_gridView);
		
		// When the item's value is empty, a per-type string resource is used as the row title
		// instead.
		String name = refItem.getValue();
		List<Item> items = null;
		
		// The grid's layout height is treated as the height of one row; gridViewParams multiplies
		// it by the row count.
		final int height = gridView.getLayoutParams().height;
		
		switch(gridView_type){
		case GRIDVIEW_AREA:
			if(Toolkit.isEmpty(name)){
				name = mContext.getString(R.string.star_query_condition_area);
			}
			items = ((AreaItem) refItem).getItems();
			mAreaGridView=gridView;
			gridViewParams(mAreaGridView, items, height);
			break;
		case GRIDVIEW_SEX:
			if(Toolkit.isEmpty(name)){
				name = mContext.getString(R.string.star_query_condition_sex);
			}
			items = ((SexItem) refItem).getItems();
			mSexGridView=gridView;
			gridViewParams(mSexGridView, items, height);
			break;
		case GRIDVIEW_CONSTELLATION:
			if(Toolkit.isEmpty(name)){
				name = mContext.getString(R.string.star_query_condition_constellation);
			}
			items = ((ConstellationItem) refItem).getItems();
			mConstellationGridView=gridView;
			gridViewParams(mConstellationGridView, items, height);
			break;
		case GRIDVIEW_BLOODTYPE:
			if(Toolkit.isEmpty(name)){
				name = mContext.getString(R.string.star_query_condition_bloodType);
			}
			items = ((BloodTypeItem) refItem).getItems();
			mBloodTypeGridView=gridView;
			gridViewParams(mBloodTypeGridView, items, height+6);
			break;
		default:break;
		}
		
		cname.setText(name);
		
		// Entry 0 is always the "all" option, so adapter position p > 0 corresponds to items.get(p
		// - 1).
		List<Map<String, Object>> areaList=new ArrayList<Map<String, Object>>();
		Map<String, Object> significantMap = new HashMap<String, Object>();
		significantMap.put("id", null);// 全部匹配查询条件
		significantMap.put("name", mContext.getString(R.string.star_query_condition_value_all));// 全部
		areaList.add(significantMap);
		
		// When items is empty the grid shows only the "all" entry.
		if (!Toolkit.isEmpty(items)) {
			for (Item i : items) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", i.getId());
				map.put("name", i.getName());
				areaList.add(map);
			}
		}
		
		// The adapter binds each map's "name" into text1; the "id" key is read back in
		// onItemClick.
		SimpleAdapter adapter = new SimpleAdapter(
				mContext,
				areaList,
				R.layout.query_condition_gridview_item,
				new String[] { "name" }, 
				new int[] { R.id.text1 });
		gridView.setAdapter(adapter);
		
		// On losing focus, the listener records which grid it was and that grid's selected
		// position. On gaining focus, it only wakes the scroll view's scroll bars.
		gridView.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean focusStatus) {
				// The parameter shadows the field of the same name, which is why the field is
				// written through StarQueryConditonWidget.this.
				if(!focusStatus){
					if(v==mAreaGridView){
						StarQueryConditonWidget.this.focusStatus=GRIDVIEW_AREA;
						mAreaPosition=mAreaGridView.getSelectedItemPosition();
					}else if(v==mSexGridView){
						StarQueryConditonWidget.this.focusStatus=GRIDVIEW_SEX;
						mSexPosition=mSexGridView.getSelectedItemPosition();
					}else if(v==mConstellationGridView){
						StarQueryConditonWidget.this.focusStatus=GRIDVIEW_CONSTELLATION;
						mConstellationPosition=mConstellationGridView.getSelectedItemPosition();
					}else if(v==mBloodTypeGridView){
						StarQueryConditonWidget.this.focusStatus=GRIDVIEW_BLOODTYPE;
						mBloodTypePosition=mBloodTypeGridView.getSelectedItemPosition();
					}
				}else{
					if(v==mAreaGridView){
						mScrollView.awakenScrollBars();
					}else if(v==mSexGridView){
						mScrollView.awakenScrollBars();
					}else if(v==mConstellationGridView){
						mScrollView.awakenScrollBars();
					}else if(v==mBloodTypeGridView){
						mScrollView.awakenScrollBars();
					}
				}
			}
		});
		
		gridView.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(v==mAreaGridView){
					return gridViewOnKey(mAreaGridView,keyCode,event);
				}else if(v==mSexGridView){
					return gridViewOnKey(mSexGridView,keyCode,event);
				}else if(v==mConstellationGridView){
					return gridViewOnKey(mConstellationGridView,keyCode,event);
				}else if(v==mBloodTypeGridView){
					return gridViewOnKey(mBloodTypeGridView,keyCode,event);
				}
				return false;
			}

			// With 4 columns and 10 entries ("all" plus 9 items), positions 3 and 7 end a row and
			// 9 is the last entry. Pressing right on any of these is consumed and hands focus to
			// the list. Anywhere else it returns false so the GridView moves the selection itself.
			private boolean gridViewOnKey(GridView _gridView, int keyCode,
					KeyEvent event) {
				boolean eventStatus=false;
				int pos = _gridView.getSelectedItemPosition();
				int count=_gridView.getCount();
				if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ){//点击右箭头

					// Only the key-down half is handled; the matching key-up returns false.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (((pos+1)% SNUM_COLUMNS == 0)
									// 当前位置除以每行展示条数取模为0则表示此时在每行最后一个，如果按向右建，焦点跳至右边一个可点击控件
									|| ((pos + 1)==count)) {
								eventStatus=true;
								// The callback receives a list view and a position from the
								// activity and moves focus into that list.
								mQueryActivity.onFocusListView(new StarQueryActivity.OnListViewFocus() {
	
									/*
									 * (non-Javadoc)
									 * 
									 * @see
									 * com.sydevan.tv.activity.StarQueryActivity.OnListViewFocus#onFocus(android.
									 * widget.AbsListView, int) list获得焦点时回调
									 */
									@Override
									public void onFocus(AbsListView listViewFocus,
											int position) {
										View view = null;
										// The cast requires the view passed in to be a ListView.
										ListView listView = (ListView) listViewFocus;
										listView.requestFocus();
										// After an item click the list selects its first row and
										// the flag is reset, so the next hand-off restores the
										// earlier position instead.
										if (isItemClickPosition) {
											listView.setSelection(0);
											isItemClickPosition = false;
										} else {
											view = listView.getSelectedView();
											if (view != null) {
												// Keeps the selected row's current pixel offset from
												// the top. If no row view is selected, the list only
												// gets focus.
												listView.setSelectionFromTop(position,
														view.getTop());
											}
										}
									}
								});
							}						
					}
				}
				return eventStatus;
			} 
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Logger.getLogger().d("area clicked position:" + position);
				isItemClickPosition=true;//item点击事件
				Map<String, Object> map = null;

				// The clicked entry's map holds a null id for the "all" entry.
				map = (Map<String, Object>) parent.getAdapter().getItem(position);
				if (parent == mAreaGridView) {
					// Clicking the cell that is already highlighted returns early, so no
					// background change or dispatch happens.
					if (mLastSelectedAreaView == view) {
						return;
					}
					if (mLastSelectedAreaView != null) {
						mLastSelectedAreaView.setBackgroundDrawable(null);
					}
					// Ids are converted through their string form; the "all" entry yields null.
					mSelectedArea = map.get("id") != null ? Integer
							.parseInt(map.get("id").toString()) : null;
					// The new cell gets white text and the previous cell goes back to the
					// list-item colour selector; this only happens when the cell is a TextView.
					if (view instanceof TextView) {
						ColorStateList white = mContext.getResources()
								.getColorStateList(android.R.color.white);
						ColorStateList grey = mContext.getResources()
								.getColorStateList(
										R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(white);
						if (mLastSelectedAreaView != null) {
							((TextView) mLastSelectedAreaView).setTextColor(grey);
						}
					}
					mLastSelectedAreaView = view;
				} else if (parent == mSexGridView) {
					if (mLastSelectedSexView == view) {
						return;
					}
					if (mLastSelectedSexView != null) {
						mLastSelectedSexView.setBackgroundDrawable(null);
					}
					mSelectedSex = map.get("id") != null ? Integer.parseInt(map
							.get("id").toString()) : null;
					if (view instanceof TextView) {
						ColorStateList white = mContext.getResources()
								.getColorStateList(android.R.color.white);
						ColorStateList grey = mContext.getResources()
								.getColorStateList(
										R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(white);
						if (mLastSelectedSexView != null) {
							((TextView) mLastSelectedSexView).setTextColor(grey);
						}
					}
					mLastSelectedSexView = view;
				} else if (parent == mConstellationGridView) {
					if (mLastSelectedConstellationView == view) {
						return;
					}
					if (mLastSelectedConstellationView != null) {
						mLastSelectedConstellationView.setBackgroundDrawable(null);
					}
					mSelectedConstellation = map.get("id") != null ? Integer
							.parseInt(map.get("id").toString()) : null;
					if (view instanceof TextView) {
						ColorStateList white = mContext.getResources()
								.getColorStateList(android.R.color.white);
						ColorStateList grey = mContext.getResources()
								.getColorStateList(
										R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(white);
						if (mLastSelectedConstellationView != null) {
							((TextView) mLastSelectedConstellationView).setTextColor(grey);
						}
					}
					mLastSelectedConstellationView = view;
				} else if (parent == mBloodTypeGridView) {
					if (mLastSelectedBloodTypeView == view) {
						return;
					}
					if (mLastSelectedBloodTypeView != null) {
						mLastSelectedBloodTypeView.setBackgroundDrawable(null);
					}
					mSelectedBloodType = map.get("id") != null ? Integer
							.parseInt(map.get("id").toString()) : null;
					if (view instanceof TextView) {
						ColorStateList white = mContext.getResources()
								.getColorStateList(android.R.color.white);
						ColorStateList grey = mContext.getResources()
								.getColorStateList(
										R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(white);
						if (mLastSelectedBloodTypeView != null) {
							((TextView) mLastSelectedBloodTypeView).setTextColor(grey);
						}
					}
					mLastSelectedBloodTypeView = view;
				}
				// Runs for whichever grid was clicked. dispatchEvent then reports all four current
				// selections, not only the one that changed.
				view.setBackgroundDrawable(((Activity)mContext).getResources()
						.getDrawable(R.drawable.query_condition_item_pressed));
				dispatchEvent();
			}
		});
	}
	
	/**
	 *@Title: gridViewParams 
	 *@Description: 设置GridView的布局参数
	 *@param gridView
	 *@param items 
	 *@return void    返回类型
	 */
	private void gridViewParams(GridView gridView, List<Item> items, int height) {
		// Adds 1 for the "all" entry and rounds the row count up. For example, 9 items give size
		// 10, m = 2, n = 2 + 1 = 3, so the grid is 3 × height tall.
		int size = items.size() + 1;
		int m = size % SNUM_COLUMNS;
		int n = size / SNUM_COLUMNS;
		if (m > 0) {
			n = n + 1;
		}
		// Replaces the layout params with full width and a height that fits every row.
		android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,height*n);
		gridView.setLayoutParams(linearParams);
	}

	/**
	 *@Title: build 
	 *@Description: 初始化 
	 *@return void    返回类型
	 */
	public void build() {
		// Rows are appended in the fixed order area, sex, constellation, blood type; any item that
		// is null is skipped entirely.
		StarDocument ref = EPGData.star;
		AreaItem areaItem = ref.getAreaItem();
		SexItem sexItem = ref.getSexItem();
		ConstellationItem constellationItem = ref.getConstellationItem();
		BloodTypeItem bloodTypeItem = ref.getBloodTypeItem();
		if(areaItem!=null){
			build(GRIDVIEW_AREA,areaItem);
		}
		if(sexItem!=null){
			build(GRIDVIEW_SEX,sexItem);
		}
		if(constellationItem!=null){
			build(GRIDVIEW_CONSTELLATION,constellationItem);
		}
		if(bloodTypeItem!=null){
			build(GRIDVIEW_BLOODTYPE,bloodTypeItem);
		}
		// This first dispatch reports all four selections as null, meaning every condition is set
		// to "all".
		dispatchEvent();
	}

	/** 设置各个GridView的第一个Item为默认选中状态 */
	public void setDefaultItem() {
		View v = null;
		ColorStateList color;
		if (mAreaGridView != null && mAreaGridView.getChildCount() != 0) {
			v = mAreaGridView.getChildAt(0);
			v.setBackgroundDrawable(((Activity)mContext).getResources()
						.getDrawable(R.drawable.query_condition_item_pressed));
			color = mContext.getResources().getColorStateList(
					android.R.color.white);
			((TextView) v).setTextColor(color);
			mLastSelectedAreaView = v;
		}
		if (mSexGridView != null && mSexGridView.getChildCount() != 0) {
			v = mSexGridView.getChildAt(0);
			v.setBackgroundDrawable(((Activity)mContext).getResources()
						.getDrawable(R.drawable.query_condition_item_pressed));
			color = mContext.getResources().getColorStateList(
					android.R.color.white);
			((TextView) v).setTextColor(color);
			mLastSelectedSexView = v;
		}
		if (mConstellationGridView != null
				&& mConstellationGridView.getChildCount() != 0) {
			v = mConstellationGridView.getChildAt(0);
			v.setBackgroundDrawable(((Activity)mContext).getResources()
						.getDrawable(R.drawable.query_condition_item_pressed));
			color = mContext.getResources().getColorStateList(
					android.R.color.white);
			((TextView) v).setTextColor(color);
			mLastSelectedConstellationView = v;
		}
		if (mBloodTypeGridView != null
				&& mBloodTypeGridView.getChildCount() != 0) {
			v = mBloodTypeGridView.getChildAt(0);
			v.setBackgroundDrawable(((Activity)mContext).getResources()
						.getDrawable(R.drawable.query_condition_item_pressed));
			color = mContext.getResources().getColorStateList(
					android.R.color.white);
			((TextView) v).setTextColor(color);
			mLastSelectedBloodTypeView = v;
		}
		dispatchEvent();
	}
	
	/**
	 * Only one listener is held; a later setter call replaces it, and while it is null
	 * dispatchEvent does nothing.
	 */
	private OnConditionUpdateListener mOnConditionUpdateListener;

	/**
	 *@Description: 条件选择更新监听器 
	 */
	public interface OnConditionUpdateListener {
		void update(StarQueryBean queryBean);
	}

	/**
	 *@Description: Event 监听器 
	 */
	public void setOnConditionUpdateListener(
			OnConditionUpdateListener onConditionUpdateListener) {
		mOnConditionUpdateListener = onConditionUpdateListener;
	}

	/** 触发事件更新查询条件 */
	public void dispatchEvent() {
		if (mOnConditionUpdateListener != null) {
			StarQueryBean queryBean = new StarQueryBean(mSelectedArea,
					mSelectedSex, mSelectedConstellation, mSelectedBloodType);
			mOnConditionUpdateListener.update(queryBean);
		}
	}
	
	/**
	 *@Description: 焦点返回至上次失去焦点的GridView 
	 */
	public void focusListenerBack(OnGridViewFocusListener gridViewFocusListener){
		AbsListView gridView = null;
		int position = 0;
		switch (focusStatus) {
		case GRIDVIEW_AREA:
			position = mAreaPosition;
			gridView = mAreaGridView;
			break;
		case GRIDVIEW_CONSTELLATION:
			position = mConstellationPosition;
			gridView = mConstellationGridView;
			break;
		case GRIDVIEW_BLOODTYPE:
			position = mBloodTypePosition;
			gridView = mBloodTypeGridView;
			break;
		case GRIDVIEW_SEX:
			position = mSexPosition;
			gridView = mSexGridView;
			break;
		default:
			break;
		}
		if(gridView!=null){
			gridViewFocusListener.viewFocus(gridView,position);
		}		
	}
	
	/**
	 * 
	 *@ClassName: OnGridViewFocusListener 
	 *@Description: 焦点返回监听器 
	 */
	public interface OnGridViewFocusListener{
		void viewFocus(AbsListView gridView,int position);
	}
	
}
