/*
 * Builds up to three rows of selectable condition grids (area, type, year) for the section whose
 * id matches, reading them from the static EPGData.searchScope and adding each row to the
 * activity's condition container. Each grid starts with an "all" entry whose value is null,
 * meaning no restriction. Clicking an item highlights it, stores its value list in the matching
 * mSelected* field and calls dispatchEvent, which sends the current area, type and year lists
 * together in a new QueryBean. Each grid records its position when it loses focus so
 * focusListenerBack can return focus there. At a grid's right edge, the right key hands focus to
 * the activity's result list. Set the listener before build(), or the first dispatches go nowhere.
 */
package com.sydevan.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.QueryActivity;
import com.sydevan.tv.model.QueryBean;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.EPGSearchArea;
import com.sydevan.tv.xml.EPGSearchType;
import com.sydevan.tv.xml.EPGSearchYear;
import com.sydevan.tv.xml.SearchArea;
import com.sydevan.tv.xml.SearchScope;
import com.sydevan.tv.xml.SearchYear;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.SearchScopeDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryConditonWidget {

	private static final String TAG = "QueryActivity";
	private static final int SAREA_FOCUS = 1;
	private static final int STYPE_FOCUS = 2;
	private static final int SYEAR_FOCUS = 3;
	/**
	 * Which grid last lost focus (one of the *_FOCUS values). It stays 0 until a grid loses focus,
	 * and focusListenerBack does nothing while it is 0.
	 */
	private int focusStatus;
	private int mAreaPosition = 0;
	private int mTypePosition = 0;
	private int mYearPosition = 0;

	/**
	 * Shared by all three grids: a click sets it, and the next hand-off of focus to the result
	 * list reads it and clears it.
	 */
	private boolean isItemClickPosition = false;
	private Context mContext;
	private QueryActivity mQueryActivity;
	private int mSectionId;
	private LayoutInflater mInflater;
	private QueryConditonGridView mAreaGridView, mTypeGridView, mYearGridView;
	private View mLastSelectedAreaView, mLastSelectedTypeView, mLastSelectedYearView;
	private LinearLayout mRoot;
	private QueryScrollView mScrollView;
	/**
	 * Used for the right-edge test in each key listener and for the row count in gridViewParams,
	 * so both assume the grids lay out this many columns.
	 */
	private static final int SNUM_COLUMNS = 4;// 选择gridview的列数是4

	/**
	 * Null means no restriction; the "all" entries carry null, and these stay null until an item
	 * is clicked.
	 */
	private List<Integer> mSelectedAreas;
	private List<Integer> mSelectedTypes;
	private List<Integer> mSelectedYears;

	private OnConditionUpdateListener mOnConditionUpdateListener;

	/**
	 * Receives a new QueryBean on every dispatch, holding all three current selections, not only
	 * the one that changed.
	 */
	public interface OnConditionUpdateListener {
		void update(QueryBean bean);
	}

	public void setOnConditionUpdateListener(OnConditionUpdateListener onConditionUpdateListener) {
		this.mOnConditionUpdateListener = onConditionUpdateListener;
	}

	public QueryConditonWidget(Context context, int sectionId) {
		mContext = context;
		// The context must be a QueryActivity whose layout has the scroll view and the condition
		// container, or the cast or the later addView calls fail.
		mQueryActivity = (com.sydevan.tv.activity.QueryActivity) mContext;
		mScrollView = (QueryScrollView) mQueryActivity.findViewById(R.id.scrollId);
		mRoot = (LinearLayout) ((Activity) mContext).findViewById(R.id.query_condition_container);
		mSectionId = sectionId;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 生成地区选择
	 */
	private void buildArea(EPGSearchArea epgArea) {
		List<SearchArea> areas = epgArea.getSearchAreas();
		List<Map<String, Object>> areaList = new ArrayList<Map<String, Object>>();

		Map<String, Object> allArea = new HashMap<String, Object>();
		// The "all" entry leads the list, so it is always position 0 and is what setDefaultItem
		// highlights.
		allArea.put("epgAreaId", 0);// 全部的地区Id为0,表示没有限制
		allArea.put("epgAreaName", mContext.getString(R.string.query_condition_value_all));
		allArea.put("areaType", null);
		areaList.add(allArea);

		if (!Toolkit.isEmpty(areas)) {
			for (SearchArea a : areas) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("epgAreaId", a.getEpgAreaId());
				m.put("epgAreaName", a.getEpgAreaName());
				m.put("areaType", a.getAreaType());
				areaList.add(m);
			}
		}

		View areaView = mInflater.inflate(R.layout.query_condition, null);
		// Rows are added to the container in call order, so build() gives area, then type, then
		// year.
		mRoot.addView(areaView);
		TextView cname = (TextView) areaView.findViewById(R.id.c_name);
		mAreaGridView = (QueryConditonGridView) areaView.findViewById(R.id.c_gridView);
		String name = epgArea.getName();
		if (Toolkit.isEmpty(name)) {
			name = mContext.getString(R.string.query_condition_area);
		}
		cname.setText(name);
		SimpleAdapter adapter = new SimpleAdapter(mContext, areaList, R.layout.query_condition_gridview_item, new String[] { "epgAreaName" },
				new int[] { R.id.text1 });
		mAreaGridView.setAdapter(adapter);
		// Must run after setAdapter's list is built, since the grid height is derived from the
		// adapter's item count.
		gridViewParams(mAreaGridView, adapter);

		mAreaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 点击的是同一个的项就无需进行处理了
				if (mLastSelectedAreaView != view) {
					isItemClickPosition = true; // 如果是按Enter键点击item

					if (mLastSelectedAreaView != null) {
						mLastSelectedAreaView.setBackgroundDrawable(null);
					}

					Logger.getLogger().d("area clicked position:" + position);

					view.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
					if (view instanceof TextView) {
						ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
						ColorStateList autoColor = mContext.getResources().getColorStateList(R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(normalColor);
						((TextView) mLastSelectedAreaView).setTextColor(autoColor);
					}
					mLastSelectedAreaView = view;

					Adapter a = parent.getAdapter();
					Map<String, Object> m = (Map) a.getItem(position);
					// The "all" entry has a null areaType, so choosing it clears the area
					// restriction.
					mSelectedAreas = m.get("areaType") != null ? (List) m.get("areaType") : null;
					// Sends the area together with whatever type and year selections are current.
					dispatchEvent();
				}
			}
		});

		mAreaGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// Focus loss, not focus gain, saves the state, so focusListenerBack restores the
				// grid the user most recently left.
				if (hasFocus == false) {
					// 失去焦点的时候保存焦点信息
					focusStatus = SAREA_FOCUS;
					mAreaPosition = mAreaGridView.getSelectedItemPosition();
				} else {
					// Briefly shows the scroll bars so the user sees that the condition area
					// scrolls.
					mScrollView.awakenScrollBars();
				}
			}
		});

		mAreaGridView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				int selectedPosition = mAreaGridView.getSelectedItemPosition();
				int itemCount = mAreaGridView.getCount();
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Hands off only at the right edge. With 4 columns, positions 3 and 7 end
					// their rows. With 6 items, position 5 also qualifies because 5 + 1 == 6. In
					// other cases the key is not consumed, and the grid moves the selection as
					// usual.
					if (((selectedPosition + 1) % SNUM_COLUMNS == 0) || ((selectedPosition + 1) == itemCount)) {
						// 焦点移到影片列表
						mQueryActivity.onFocusListView(new QueryActivity.OnListViewFocus() {

							public void onFocus(AbsListView absView, int position) {
								ListView listView = (ListView) absView;
								listView.requestFocus();
								/**
								 * 分两种情况: 1、通过按Enter键点击，选中第一项; 2、通过右方向键移动到listview，
								 * 选中上一次选中的项
								 */
								if (isItemClickPosition) {
									// After a click the conditions changed, so the result list
									// starts at its first row rather than the old position.
									listView.setSelection(0);
									isItemClickPosition = false;
								} else {
									View view = listView.getSelectedView();
									if (view != null) {
										// Restores the remembered position at the same vertical
										// offset as the currently selected row.
										listView.setSelectionFromTop(position, view.getTop());
									}
								}
							}
						});

						handled = true;
					}
				}

				return handled;
			}
		});

		mAreaGridView.setLayoutChildrenListener(new LayoutChildrenListener() {

			public void after() {
				// Once the grid has laid out its children, the "all" cell exists and can be
				// highlighted; this runs again on every later layout pass.
				setDefaultItem(mAreaGridView);
			}
		});
	}

	/**
	 * 生成类型
	 */
	private void buildType(EPGSearchType epgType) {
		List<Category> types = epgType.getCategories();
		List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();

		Map<String, Object> allType = new HashMap<String, Object>();
		// A null id makes mSelectedTypes null when "all" is clicked, the same no-restriction
		// meaning the other rows use.
		allType.put("id", null);// 全部的类型Id置为null,表示没有类型限制
		allType.put("name", mContext.getString(R.string.query_condition_value_all));
		typeList.add(allType);

		if (!Toolkit.isEmpty(types)) {
			for (Category c : types) {
				Map<String, Object> m = new HashMap<String, Object>();

				// Each category id is parsed to a one-element list, so types reach QueryBean in
				// the same List shape as areas and years. A non-numeric id throws
				// NumberFormatException and stops the build.
				m.put("id", Arrays.asList(Integer.parseInt(c.getId())));
				m.put("name", c.getName());
				typeList.add(m);
			}
		}

		View typeView = mInflater.inflate(R.layout.query_condition, null);
		mRoot.addView(typeView);
		TextView cname = (TextView) typeView.findViewById(R.id.c_name);
		mTypeGridView = (QueryConditonGridView) typeView.findViewById(R.id.c_gridView);

		String name = epgType.getName();

		if (Toolkit.isEmpty(name)) {
			name = mContext.getString(R.string.query_condition_type);
		}
		cname.setText(name);

		SimpleAdapter adapter = new SimpleAdapter(mContext, typeList, R.layout.query_condition_gridview_item, new String[] { "name" },
				new int[] { R.id.text1 });
		mTypeGridView.setAdapter(adapter);
		gridViewParams(mTypeGridView, adapter);

		mTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mLastSelectedTypeView != view) {

					isItemClickPosition = true; // 如果是按Enter键点击item

					if (mLastSelectedTypeView != null) {
						mLastSelectedTypeView.setBackgroundDrawable(null);
					}

					Logger.getLogger().d("type clicked position:" + position);

					view.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
					if (view instanceof TextView) {
						ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
						ColorStateList autoColor = mContext.getResources().getColorStateList(R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(normalColor);
						((TextView) mLastSelectedTypeView).setTextColor(autoColor);
					}
					mLastSelectedTypeView = view;
					Adapter a = parent.getAdapter();
					Map<String, Object> m = (Map) a.getItem(position);
					// Stores the one-element list, or null for "all".
					mSelectedTypes = (List) m.get("id");
					dispatchEvent();
				}
			}
		});

		mTypeGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					focusStatus = STYPE_FOCUS;
					mTypePosition = mTypeGridView.getSelectedItemPosition();
				} else {
					mScrollView.awakenScrollBars();
				}
			}
		});

		mTypeGridView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				int selectedPosition = mTypeGridView.getSelectedItemPosition();
				int itemCount = mTypeGridView.getCount();
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (((selectedPosition + 1) % SNUM_COLUMNS == 0) || ((selectedPosition + 1) == itemCount)) {
						// 焦点移到影片列表
						mQueryActivity.onFocusListView(new QueryActivity.OnListViewFocus() {

							public void onFocus(AbsListView absView, int position) {
								ListView listView = (ListView) absView;
								listView.requestFocus();
								if (isItemClickPosition) {
									listView.setSelection(0);
									isItemClickPosition = false;
								} else {
									View view = listView.getSelectedView();
									if (view != null) {
										listView.setSelectionFromTop(position, view.getTop());
									}
								}
							}
						});

						handled = true;
					}
				}

				return handled;
			}
		});

		mTypeGridView.setLayoutChildrenListener(new LayoutChildrenListener() {

			public void after() {
				setDefaultItem(mTypeGridView);
			}
		});
	}

	/**
	 * 生成年份选择
	 */
	private void buildYear(EPGSearchYear epgYear) {
		List<SearchYear> years = epgYear.getSearchYears();
		List<Map<String, Object>> yearList = new ArrayList<Map<String, Object>>();

		Map<String, Object> allYear = new HashMap<String, Object>();
		allYear.put("epgYearId", 0);// 全部的年份Id为0,表示没有限制
		allYear.put("epgYearName", mContext.getString(R.string.query_condition_value_all));
		allYear.put("yearType", null);
		yearList.add(allYear);

		if (!Toolkit.isEmpty(years)) {
			for (SearchYear y : years) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("epgYearId", y.getEpgYearId());
				m.put("epgYearName", y.getEpgYearName());
				m.put("yearType", y.getYearType());
				yearList.add(m);
			}
		}

		View yearView = mInflater.inflate(R.layout.query_condition, null);
		mRoot.addView(yearView);
		TextView cname = (TextView) yearView.findViewById(R.id.c_name);
		mYearGridView = (QueryConditonGridView) yearView.findViewById(R.id.c_gridView);

		String name = epgYear.getName();
		if (Toolkit.isEmpty(name)) {
			name = mContext.getString(R.string.query_condition_year);
		}
		cname.setText(name);
		SimpleAdapter adapter = new SimpleAdapter(mContext, yearList, R.layout.query_condition_gridview_item, new String[] { "epgYearName" },
				new int[] { R.id.text1 });
		mYearGridView.setAdapter(adapter);
		gridViewParams(mYearGridView, adapter);

		mYearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mLastSelectedYearView != view) {

					isItemClickPosition = true; // 如果是按Enter键点击item

					if (mLastSelectedYearView != null) {
						mLastSelectedYearView.setBackgroundDrawable(null);
					}

					Logger.getLogger().d("year clicked position:" + position);

					view.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
					if (view instanceof TextView) {
						ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
						ColorStateList autoColor = mContext.getResources().getColorStateList(R.drawable.search_list_item_text_color);
						((TextView) view).setTextColor(normalColor);
						((TextView) mLastSelectedYearView).setTextColor(autoColor);
					}
					mLastSelectedYearView = view;
					Adapter a = parent.getAdapter();
					Map<String, Object> m = (Map) a.getItem(position);

					// The "all" entry's yearType is null, so this clears the year restriction.
					mSelectedYears = (List) m.get("yearType");
					dispatchEvent();
				}
			}
		});

		mYearGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					focusStatus = SYEAR_FOCUS;
					mYearPosition = mYearGridView.getSelectedItemPosition();
				} else {
					mScrollView.awakenScrollBars();
				}
			}
		});

		mYearGridView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				int selectedPosition = mYearGridView.getSelectedItemPosition();
				int itemCount = mYearGridView.getCount();
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (((selectedPosition + 1) % SNUM_COLUMNS == 0) || ((selectedPosition + 1) == itemCount)) {
						// 焦点移到影片列表
						mQueryActivity.onFocusListView(new QueryActivity.OnListViewFocus() {

							public void onFocus(AbsListView absView, int position) {
								ListView listView = (ListView) absView;
								listView.requestFocus();
								if (isItemClickPosition) {
									listView.setSelection(0);
									isItemClickPosition = false;
								} else {
									View view = listView.getSelectedView();
									if (view != null) {
										listView.setSelectionFromTop(position, view.getTop());
									}
								}
							}
						});

						handled = true;
					}
				}

				return handled;
			}
		});

		mYearGridView.setLayoutChildrenListener(new LayoutChildrenListener() {

			public void after() {
				setDefaultItem(mYearGridView);
			}
		});
	}

	public void build() {
		// EPGData.searchScope must already be loaded before build() is called.
		SearchScopeDocument searchScope = EPGData.searchScope;
		List<SearchScope> ssList = searchScope.getSearchScopes();
		EPGSearchArea epgArea = null;
		EPGSearchType epgType = null;
		EPGSearchYear epgYear = null;

		// The first scope whose id equals the section id is used. If none matches, no rows are
		// built, but the dispatch below still fires with no restrictions.
		for (SearchScope ss : ssList) {
			int id = ss.getId();
			if (mSectionId == id) {
				epgArea = ss.getEpgSearchArea();
				epgType = ss.getEpgSearchType();
				epgYear = ss.getEpgSearchYear();
				break;
			}
		}
		if (epgArea != null) {
			buildArea(epgArea);
		}

		if (epgType != null) {
			buildType(epgType);
		}

		if (epgYear != null) {
			buildYear(epgYear);
		}

		// The first dispatch reports no restrictions, since nothing has been clicked yet.
		dispatchEvent();
	}

	/**
	 * Highlights the first child of the given grid and records it as that row's last selected
	 * view. The grid is sized to show every row, so that child is the "all" entry. The stored
	 * selection list is not reset. It dispatches on every call, including each layout pass.
	 */
	public void setDefaultItem(QueryConditonGridView queryConditonGridView) {
		if (queryConditonGridView == mAreaGridView) {
			// 设置地区的默认值
			if (mAreaGridView != null && mAreaGridView.getChildCount() != 0) {
				View farea = mAreaGridView.getChildAt(0);
				farea.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
				ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
				((TextView) farea).setTextColor(normalColor);
				mLastSelectedAreaView = farea;
			}
		} else if (queryConditonGridView == mTypeGridView) {
			// 设置类型的默认值
			if (mTypeGridView != null && mTypeGridView.getChildCount() != 0) {
				View ftype = mTypeGridView.getChildAt(0);
				ftype.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
				ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
				((TextView) ftype).setTextColor(normalColor);
				mLastSelectedTypeView = ftype;
			}
		} else if (queryConditonGridView == mYearGridView) {
			// 设置年份的默认值
			if (mYearGridView != null && mYearGridView.getChildCount() != 0) {
				View fyear = mYearGridView.getChildAt(0);
				fyear.setBackgroundDrawable(((Activity) mContext).getResources().getDrawable(R.drawable.query_condition_item_pressed));
				ColorStateList normalColor = mContext.getResources().getColorStateList(android.R.color.white);
				((TextView) fyear).setTextColor(normalColor);
				mLastSelectedYearView = fyear;
			}
		}

		dispatchEvent();
	}

	public void dispatchEvent() {
		if (mOnConditionUpdateListener != null) {
			QueryBean queryBean = new QueryBean();
			queryBean.setAreas(mSelectedAreas);
			queryBean.setTypes(mSelectedTypes);
			queryBean.setYears(mSelectedYears);
			mOnConditionUpdateListener.update(queryBean);
		}
	}

	private void gridViewParams(GridView gv, Adapter adapter) {
		// The height set in the layout is taken as one row's height. For example, 10 items give 10
		// % 4 = 2 and 10 / 4 = 2, rounded up to 3 rows, so the height becomes three row heights.
		int oneHeight = gv.getLayoutParams().height;
		int num = adapter.getCount();
		int n = num % SNUM_COLUMNS;
		int m = num / SNUM_COLUMNS;
		m = n > 0 ? m + 1 : m;
		// Replaces the grid's layout params with wrap-content width and the computed height. Each
		// call starts from the current height, so it must run once per newly inflated grid.
		gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, oneHeight * m));
	}

	/**
	 * The callback each condition grid receives through setLayoutChildrenListener; here it applies
	 * the default highlight.
	 */
	public interface LayoutChildrenListener {
		public void after();
	}

	/**
	 * Receives the grid to refocus and the position saved when it last lost focus.
	 */
	public interface OnGridViewFocusListener {
		public void viewFocus(AbsListView gridView, int position);
	}

	/**
	 * Calls the callback with the grid recorded in focusStatus and its saved position. It does
	 * nothing if no grid has lost focus yet, or if that grid was not built or has an empty
	 * adapter.
	 */
	public void focusListenerBack(OnGridViewFocusListener gridViewFocusListener) {
		AbsListView lastAbsListView = null;
		int currentPosition = 0;
		if (focusStatus == SAREA_FOCUS) {
			if (mAreaGridView != null && mAreaGridView.getAdapter().getCount() != 0) {
				lastAbsListView = mAreaGridView;
				currentPosition = mAreaPosition;
			}
		} else if (focusStatus == STYPE_FOCUS) {
			if (mTypeGridView != null && mTypeGridView.getAdapter().getCount() != 0) {
				lastAbsListView = mTypeGridView;
				currentPosition = mTypePosition;
			}
		} else if (focusStatus == SYEAR_FOCUS) {
			if (mYearGridView != null && mYearGridView.getAdapter().getCount() != 0) {
				lastAbsListView = mYearGridView;
				currentPosition = mYearPosition;
			}
		}

		if (lastAbsListView != null) {
			gridViewFocusListener.viewFocus(lastAbsListView, currentPosition);
		}
	}

}
