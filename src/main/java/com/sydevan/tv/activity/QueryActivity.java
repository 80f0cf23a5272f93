/*
 * Shows a paged list of media for one category, with filter conditions, chosen by intent extras.
 * onCreate builds the list view and its key, focus, selection and click listeners, then initData
 * reads the extras to set the title. It makes sure the search scope data is loaded, parsing it on
 * a background thread if it is not yet cached, before it builds the condition widget. Each
 * condition change runs the query on a new thread, and a generation counter drops results from
 * outdated queries. The latest result list is kept in mResultList, and PaginationActivity pages
 * through it with findData.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.R;
import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.IQueryManage;
import com.sydevan.tv.mange.IUpcomingManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.QueryManageImpl;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.mange.impl.UpcomingManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.QueryBean;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.QueryConditonWidget;
import com.sydevan.tv.widget.adapter.QueryResultAdapter;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.SearchScopeDocument;

import java.util.Collections;
import java.util.List;

/**
 * 查询(排序、过滤)功能
 */
public class QueryActivity extends PaginationActivity<MediaInfo>{
	private LoadingDialog mLoading;
	private TextView mQueryTitleTextView;
	private QueryConditonWidget mCondition;
	private TextView mTotalResultTextView;
	private FrameDetailView mDetailView;
	
	private ListView mResultListView;
	
	private static final int FETCH_EPGDATA_FAILURE = 1001;
	private static final int FETCH_EPGDATA_NETWORK_ERROR = 1002;
	private static final int FETCH_EPGDATA_SUCCESS = 1000;
	private List<MediaInfo> mResultList;
	private Handler mHandler;
	
	private int mQueryTopic;
	private int mSectionId;
	private boolean mIsFirst = true;
	private int mListViewPosition = 0;
	private int mQueryGeneration = 0;
	
	private LinearLayout mQueryResultLayout;
	
	private static final String TAG = "QueryActivity";
	
	private IQueryManage mQueryManage;
	private IPlatformCategoryManage mPlatformCategoryManage;
	private IMediaDetailManage mMediaDetailManage;
	private IBusinessManage mBusinessManage;
	private IUpcomingDao mUpcomingDao;
	private IVipPrefectureManage mVipPrefectureManage;
	
	public QueryActivity(){
		if(mQueryManage == null){
			mQueryManage = new QueryManageImpl();
		}
		if(mPlatformCategoryManage == null){
			mPlatformCategoryManage = new PlatformCategoryManageImpl();
		}
		if(mMediaDetailManage == null){
			mMediaDetailManage = new MediaDetailManageImpl();
		}
		if(mBusinessManage == null){
			mBusinessManage = new BusinessManageImpl();
		}
		if(mUpcomingDao == null){
			mUpcomingDao = new UpcomingDaoImpl();
		}
		if(mVipPrefectureManage == null){
			mVipPrefectureManage = new VipPrectureManageImpl();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, widgets, intent data and handler are all set up before the superclass
		// onCreate runs.
		setContentView(R.layout.query);
		
		initWidget();
		
		super.onCreate(savedInstanceState);
		// Each message case in mHandler dismisses this dialog, so it stays up until the search
		// scope is ready or has failed.
		mLoading.show();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(mIsFirst && hasFocus){
			mIsFirst = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void initWidget(){
		mLoading = new LoadingDialog(this);
		
		mResultListView = (ListView)findViewById(R.id.query_result_listView);

		Toolkit.disableOverScrollMode(mResultListView);
		
		mTotalResultTextView = (TextView)findViewById(R.id.result_sum);
		mQueryTitleTextView = (TextView)findViewById(R.id.query_title_text1);
		
		mQueryResultLayout = (LinearLayout)findViewById(R.id.query_list_layout);
		
		// Pointing "down" at the list itself keeps DPAD-down focus inside the list when the last
		// row is reached.
		mResultListView.setNextFocusDownId(R.id.query_result_listView);
		mResultListView.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(v.getId() == R.id.query_result_listView) {
					// DPAD-left hands focus back to the condition widget, whose callback focuses
					// its grid and restores that grid's position. It returns false, so the event
					// still propagates.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) && mCondition != null) {
						mCondition.focusListenerBack(new QueryConditonWidget.OnGridViewFocusListener() {
							
							@Override
							public void viewFocus(AbsListView absView, int position) {
								absView.requestFocus();
								absView.setSelection(position);
							}
						});
					}
				}
				
				// Consuming DPAD-up on the first row stops focus from leaving the list upward.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_UP == keyCode) && (mResultListView.getSelectedItemPosition() == 0)){
					return true;
				}
				
				return false;
			}
		});
		
		QueryResultAdapter<MediaInfo> resultAdapter = new QueryResultAdapter<MediaInfo>(this);
		mResultListView.setAdapter(resultAdapter);
		
		mDetailView = new FrameDetailView(this, 1);
		
		mResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The tag stores the selected row, and invalidateViews redraws the visible rows so
				// they can show it.
				mResultListView.setTag(position);
				mResultListView.invalidateViews();
				
				MediaInfo resultBean = (MediaInfo)mResultListView.getAdapter().getItem(position);
				// The media id must be numeric, or parseInt throws NumberFormatException.
				int mediaId = Integer.parseInt(resultBean.getId());
				Style style = mMediaDetailManage.getStyleByMediaId(mediaId);
				
				FrameDetailUtil.updateFrameDetail(mDetailView, mediaId, style.getShowmode());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		mResultListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus saves the selected row and clears the tag. Regaining focus puts
				// that row back as the tag, for example row 7 stays marked after a round trip to
				// the condition panel.
				if(!hasFocus){
					mListViewPosition = mResultListView.getSelectedItemPosition();
					mResultListView.setTag(null);
				}else{
					mResultListView.setTag(mListViewPosition);
				}
				
				mResultListView.invalidateViews();
			}
		});
		
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaInfo mediaInfo = (MediaInfo)((Adapter)parent.getAdapter()).getItem(position);
				
				int mediaId = Integer.parseInt(mediaInfo.getId());
				Style style = mMediaDetailManage.getStyleByMediaId(mediaId);
				
				MediaDetailUtil.showDetail(QueryActivity.this, mediaId, style.getShowmode(), style.getShowtype());
			}
		});
		
		initData();
	}
	
	private void setQueryTitle(){
		
	}
	
	private void initData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		/*
		 * QueryTopic :0-全部 2-全部演职 3-全部联播 4-即将上映 6-VIP专区
		 */
		final int queryTopic = bundle.getInt("searchTopic");
		mQueryTopic = queryTopic;
		final int sectionId = bundle.getInt("sectionId");
		mSectionId = sectionId;
		final int businessId = bundle.getInt("businessId");
		final int starId = bundle.getInt("starId");
		final int chargeToolId = bundle.getInt("chargeToolId");
		
		// This looks up the platform section. Cases 3 and 4 replace it with a section from their
		// own manager, and the null check below decides whether the condition widget exists.
		Section section = mPlatformCategoryManage.findSection(sectionId);
		
		switch (queryTopic) {
		case 0:
			mQueryTitleTextView.setText(section.getName());
			break;
		// Topic 2 adds the star's name to the section name when the star is found.
		case 2:
			Star star = (new StarManageImpl()).getStar(starId);
			if(star != null){
				mQueryTitleTextView.setText(star.getUserName() + " " + section.getName());
			}else{
				mQueryTitleTextView.setText(section.getName());
			}
			break;
		case 3:
			Business business = mBusinessManage.getBusiness(businessId);
			section = mBusinessManage.getSection(businessId, sectionId);
			if(business != null){
				mQueryTitleTextView.setText(business.getName() + " " + section.getName());
			}else{
				mQueryTitleTextView.setText(section.getName());
			}
			break;
		case 4:
			IUpcomingManage upcomingMange = new UpcomingManageImpl();
			section = upcomingMange.getSection(sectionId);
			mQueryTitleTextView.setText(upcomingMange.getUpComingName() + " " + section.getName());
			break;
		// Topic 6 sets a title only when the charge tool is found. It keeps the platform section
		// for the widget check.
		case 6:
			ChargeTool chargeTool = mVipPrefectureManage.getChargeToolById(chargeToolId);
			if(chargeTool != null){
				mQueryTitleTextView.setText(mVipPrefectureManage.findVipPrefectureName() + " " + chargeTool.getName());
			}
			break;
		default:
			Logger.getLogger().w("unhandler queryTopic:" + queryTopic);
			break;
		}
		
		// With no section there is no condition widget, so the handler only dismisses the loading
		// dialog and no query is ever run.
		if(section != null){
			mCondition = new QueryConditonWidget(QueryActivity.this, sectionId);
		}
		
		// The handler is created on the UI thread, so handleMessage runs there even when
		// parseEPGThread posts from the background.
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case FETCH_EPGDATA_SUCCESS:
					Logger.getLogger().e("mHandler开始");
					
					if(mCondition == null){
						mLoading.dismiss();
						break;
					}
					
					// build() runs before the listener is attached. Condition updates are handled
					// only after this point.
					mCondition.build();
					
					mLoading.dismiss();
					
					mCondition.setOnConditionUpdateListener(new QueryConditonWidget.OnConditionUpdateListener() {
						
						@Override
						public void update(QueryBean queryBean) {
							// 隐藏详情控件
							mDetailView.hideView();
							
							// The loading footer is added only once. Without this check, each
							// condition change would add another footer.
							if(mResultListView.getFooterViewsCount() == 0){
								View footView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_abslistview_loading, null, false);
								Logger.getLogger().d("setOnConditionUpdateListener footView:" + footView);
								
								mResultListView.addFooterView(footView, null, false);
							}
							
							// A null bean is replaced with an empty one. The intent's topic,
							// section, business, star and charge tool ids always overwrite the
							// bean's own values.
							if(queryBean == null){
								queryBean = new QueryBean();
							}
							
							queryBean.setQueryTopic(queryTopic);
							queryBean.setSectionId(sectionId);
							queryBean.setBusinessId(businessId);
							queryBean.setStarId(starId);
							queryBean.setChargeToolId(chargeToolId);
							
							final QueryBean bean = queryBean;
							// The generation is incremented on the UI thread. Suppose query 1 and
							// then query 2 start, and query 1 finishes last. Its generation 1
							// differs from mQueryGeneration 2, so its result is discarded.
							final int generation = ++mQueryGeneration;
							// The query runs off the UI thread. mResultList is assigned on the UI
							// thread before init, and only for the latest query, so findData sees
							// the new list.
							new Thread(new Runnable() {
								@Override
								public void run() {
									final List<MediaInfo> allResult = mQueryManage.query(bean);
									
									// size() is called directly on the result, so query must
									// return a list, not null.
									final int size = allResult.size();
									
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(generation != mQueryGeneration){
												return;
											}
											mResultList = allResult;
											mTotalResultTextView.setText(String.format(getString(R.string.query_result_sum), size));
											
											// A new adapter is set for each query, with a page
											// size of 50. init then receives the total count and
											// asks findData for each page.
											QueryResultAdapter<MediaInfo> resultAdapter = new QueryResultAdapter<MediaInfo>(QueryActivity.this);
											mResultListView.setAdapter(resultAdapter);
											
											setPageSize(50);
											init(size, mResultListView, null, mQueryResultLayout);
										}
									});
								}
							}).start();
						}
					});
					break;
				case FETCH_EPGDATA_FAILURE:
					mLoading.dismiss();
					
					// On a parse failure, an error dialog is shown, and closing it finishes the
					// activity.
					AlertUtil.showErrorDlg(QueryActivity.this, RCMap.getTerminalMsg("20014"), new OnDialogCloseListener() {
                        @Override
                        public void onClose() {
                        	QueryActivity.this.finish();
                        }
                    });
					break;
				case FETCH_EPGDATA_NETWORK_ERROR:
					mLoading.dismiss();
					
					// On a network failure, the same message is shown with a network suffix
					// formatted into it.
					AlertUtil.showErrorDlg(QueryActivity.this, String.format(RCMap.getTerminalMsg("20014"), getString(R.string.network_connect_fail_suffix)), new OnDialogCloseListener() {
                        @Override
                        public void onClose() {
                        	QueryActivity.this.finish();
                        }
                    });
					break;
				default:
					break;
				}
			}
		};
		
		// EPGData.searchScope is static, so once one instance has parsed it, later instances skip
		// the background parse.
		if(EPGData.searchScope != null){
			mHandler.sendEmptyMessage(FETCH_EPGDATA_SUCCESS);
		}else{
			new parseEPGThread().start();
		}
	}
	
	@Override
	public List<MediaInfo> findData(int startRow, int pageSize) {
		// Before any query has finished there is no result list, so every page is empty.
		if(mResultList == null){
			return Collections.emptyList();
		}
		
		int size = mResultList.size();
		// endRow is clamped to the list size. For example, with size 120, startRow 100 and
		// pageSize 50, endRow is 120 and 20 items are returned. subList returns a view backed by
		// mResultList, and a startRow above size throws IndexOutOfBoundsException.
		int endRow = startRow + pageSize <= size ? startRow + pageSize : size;
		return mResultList.subList(startRow, endRow);
	}
	
	/**
	 * This thread parses the search scope and stores it in the static cache before signalling
	 * success. Each of the two declared exceptions maps to its own failure message, while other
	 * exceptions are not caught.
	 */
	private class parseEPGThread extends Thread{
		public void run() {
			try {
				SearchScopeDocument menu = EPGParser.parseSearchScope();
				EPGData.searchScope = menu;
				Logger.getLogger().e("解析EPG成功");
				mHandler.sendEmptyMessage(FETCH_EPGDATA_SUCCESS);
			} catch (JsonInstanceParserException e) {
				mHandler.sendEmptyMessage(FETCH_EPGDATA_FAILURE);
			} catch (NetWorkInfoException e) {
				mHandler.sendEmptyMessage(FETCH_EPGDATA_NETWORK_ERROR);
			}
		}
	}
	
	/**
	 * 保证mResultListView存在有数据, 执行mOnListViewFocus.onFocus
	 */
	public void onFocusListView(OnListViewFocus mOnListViewFocus){
		// Subtracting the header and footer views makes sure real result rows exist, not just the
		// loading footer. The callback then gets the last saved row position.
		if(mResultListView != null && mResultListView.getCount() != 0 && mResultListView.getCount() - mResultListView.getHeaderViewsCount() - mResultListView.getFooterViewsCount() > 0){
			mOnListViewFocus.onFocus(mResultListView, mListViewPosition);
		}
	}
	
	public interface OnListViewFocus{
		void onFocus(AbsListView absView, int position);
	}
	
	public LoadingDialog getLoading() {
		return mLoading;
	}
}
