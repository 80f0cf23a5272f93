/*
 * Lets a user on a TV remote type a keyword with an on-screen letter grid, runs a search chosen by
 * the "searchTopic" extra, and shows paged results beside a detail panel. When
 * Product.isCH_MT5396() is true, the soft keyboard replaces the letter grid. onCreate reads the
 * intent extras and starts a background load of hot-search suggestions, which fill the right-hand
 * area until the first search. Pressing OK hides them and runs SearchResultTask, whose list
 * becomes mResult and is served page by page through findData; for topic 7 the hits are also
 * grouped into a sort bar whose items swap mResult. One shared key listener moves D-pad focus
 * between letter grid, OK button, sort bar, hot-search grid and result list using remembered
 * positions and flags, while topic 5 also fetches bookmark data through a proxy handler and checks
 * play permission before playing an episode.
 */
package com.sydevan.tv.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.EPGParser;
import com.sydevan.tv.R;
import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.mange.IUpcomingManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.IVisitedRecordManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.mange.impl.UpcomingManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.ChannelResultAdapter;
import com.sydevan.tv.widget.adapter.CommonSearchAdapter;
import com.sydevan.tv.widget.adapter.ContentNodeResultAdapter;
import com.sydevan.tv.widget.adapter.HotSearchAdapter;
import com.sydevan.tv.widget.adapter.MediaInfoResultAdapter;
import com.sydevan.tv.widget.adapter.StarResultAdapter;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.HotSearch;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.SearchSection;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.HotSearchDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class's type parameter is named Object, so every List<Object> here means that parameter, not
 * java.lang.Object; concrete lists such as List<MediaInfo> are cast to it throughout, which is why
 * unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class SearchActivity<Object> extends PaginationActivity<Object> {
	/**
	 * Keyword being typed: letter-grid clicks append to it, the delete button trims it, and
	 * SearchResultTask reads it. When Product.isCH_MT5396() is true it is refilled from
	 * mLetterShow on every click, because typing then goes through the soft keyboard.
	 */
	private StringBuffer mBuf = new StringBuffer();
	private EditText mLetterShow;
	private GridView mSearchGridView;
	private ImageButton mSearchDelete;
	private Button mSearchOk;
	private Bundle mBundle;
	/**
	 * Values 0 to 8 pick the title in findThemeName, the data source in SearchResultTask, the row
	 * class and adapter in onPostExecute and the click behaviour; only 7 uses the sort bar.
	 */
	private int mSearchTopic; // 搜索的主题
	private TextView mSearchPlatform; // 搜索平台的标题
	private int mMediaInfoId; // 媒资ID
	private int mSectionId; // 媒资栏目ID
	private int mCategoriesId;// 媒资分类ID
	private int mStarId; //明星Id
	private int mBusinessId; //合作商Id
	private List<MediaInfo> mSpotrecordsSort;	//纪实排序
	private List<MediaInfo> mTvsSort;	//电视剧排序
	private List<MediaInfo> mMovesSort;	//电影排序
	private List<MediaInfo> mVarietysSort;	//综艺排序
	private List<MediaInfo> mChannelsSort; //Channel排序
	private List<MediaInfo> mMusicsSort;	//音乐排序
	private List<MediaInfo> mAllPlatMedias;	//全平台
	private List<Section> mSortSections;
	/**
	 * Rows currently paged by findData; replaced after each search and whenever the sort bar
	 * switches group in refreshListView.
	 */
	private List<Object> mResult;
	private List<MediaInfo> mCartoonsSort;
	private TextView mResultSum;
	/**
	 * Display mode and type handed to MediaDetailUtil and FrameDetailUtil; set from bundle extras
	 * or from a section's Style before a detail is opened, and otherwise left from the previous
	 * search.
	 */
	private int mShowMode;
	private int mShowType;
	/**
	 * Rows per page given to the pagination base through setPageSize for every topic.
	 */
	private static final int PAGE_SIZE = 50;
	protected static final String TAG = "SearchActivity";
	/**
	 * Column count of the letter grid; the key listener uses (position + 1) % ROWNUMBER to find
	 * its first and last columns.
	 */
	protected static final int ROWNUMBER = 6;
	private ListView mSearchResultLV;
	private LinearLayout mSearchLayout;
	private FrameDetailView mDetailView;
	private TextView mSearchText;
	private View mResultTopicLayout;
	private View mResultTitleLayout;
	private LinearLayout mAllSortsLayout;
	private RelativeLayout mAllSortsOutLayout;
	private GridView mHotSearchsGV; //热门搜索
	
	// 浏览历史主要使用的类
	private Handler mProxyHandler;
	private IMediaProxyManage mMediaProxyManage;
	private NMSProxyHelper mHelper;
	private IMediaInfoDao mMediaInfoDao;
	private MediaDetail mMediaDetail;
	private BookMarkInfo mBookMarkInfo;
	private IStarManage mStarManage;
	private IUpcomingManage mUpcomingManage;
	private IBusinessManage mBusinessManage;
	private IVipPrefectureManage mVipPrefectureManage;
	private IPlatformCategoryManage mPlatformCategoryManage;
	private MediaInfoBean mMediaInfoBean;
	private LoadingDialog mLoading;
	private LoadingDialog mSearchLoading;
	private View mEpisodeView;
	private LayoutInflater mInflater;
	/**
	 * Section id of the sort-bar item whose group is listed; 7 stands for the leading "all" item
	 * that sortAllPlatMedias always adds.
	 */
	private int mSectionIdSel; 
	/**
	 * Id of the last sort-bar item; pressing right on it does not clear its underline, since focus
	 * has no further item to go to.
	 */
	private int mSortLastSectionsId;
	private TextView mListResult;
	/**
	 * Remembered selections: the list row and letter cell at the moment each lost focus, restored
	 * when focus comes back from another view.
	 */
	private int mListViewFocusChange;
	private int mGridViewFocusChange;
	private int mHotSearchGVLostFoucePos;
	/**
	 * True after focus left the OK button to the right, so a later left press from the list, the
	 * hot-search grid or the "all" sort item returns to OK instead of the letter grid.
	 */
	private boolean mIsOkLostFocusToRight;
	private View mHotSearchView;
	private List<HotSearch> mHotSearchs;
	private List<HotSearch> mTvHotSearchs;
	private List<HotSearch> mMovieHotSearchs;
	private List<HotSearch> mSpotrecordHotSearchs;
	private List<HotSearch> mMusicHotSearchs;
	private List<HotSearch> mVarietyHotSearchs;
	private List<HotSearch> mCartoonHotSearchs;
	/**
	 * Set when left from the "all" sort item moved focus away, so the next right press from the OK
	 * button or the grid's last column goes back to the sort bar.
	 */
	private boolean mIsLeftFromSection;
	private static final int GET_HOT_SEARCH_ERROR = 10001;
	private static final int GET_HOT_SEARCH_SUCCEED = 10000;
	/**
	 * Latest search task, kept so onDestroy can cancel it.
	 */
	private SearchResultTask task;
	//显示字母的gridview中的内容
	private final String[] mSearchBtn = {"A" , "B", "C", "D",  "E",  "F", "G", "H", 
			"I",  "J",  "K", "L", "M",    "N" , "O", "P", "Q", "R", "S", "T", "U", 
			"V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
	
	/**
	 * Label of the leading sort item, whose id is 7.
	 */
	private String mSectionAllName = "全部";
	/**
	 * False for two seconds after the empty-keyword warning toast is shown, so repeated OK presses
	 * do not stack toasts.
	 */
	private boolean isDelay = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initLayout runs after it, so every
		// findViewById there sees the inflated layout.
		setContentView(R.layout.common_search);
		super.onCreate(savedInstanceState);
		initLayout();
	}
	
	@Override
	protected void onRestart() {
		// 用于刷新详情界面
		if (mBundle != null && mBundle.getInt("searchTopic") == 5) {
			// Topic 5 reloads the proxy data when the user comes back, so showBookmarkInfo gets
			// the newest bookmark list before the next play.
			initProxyData();
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Pending proxy and permission messages are dropped and the search task cancelled, so none
		// of their callbacks touch the views of a destroyed activity.
		if (mProxyHandler != null) {
			mProxyHandler.removeCallbacksAndMessages(null);
		}
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}
	
	private void initLayout() {
    	// mLoading covers the hot-search load and play-permission queries; mSearchLoading covers a
    	// search, and cancelling it closes the whole activity.
    	mLoading = new LoadingDialog(this);
    	mSearchLoading = new LoadingDialog(this,true);
    	mSearchLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mSearchLoading.dismiss();
				finish();
			}
		});
    	
		mSearchPlatform = (TextView) findViewById(R.id.search_platform);
		mLetterShow = (EditText) findViewById(R.id.letter_show);
		mSearchGridView = (GridView) findViewById(R.id.search_gridview);
		mSearchDelete = (ImageButton) findViewById(R.id.search_delete);
		mSearchOk = (Button) findViewById(R.id.search_ok);
		mResultSum = (TextView) findViewById(R.id.result_sum);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_list);
		mSearchText = (TextView) findViewById(R.id.search);
		mResultTopicLayout = findViewById(R.id.result_topic_layout);
		mResultTitleLayout =  findViewById(R.id.result_title_layout);
		mAllSortsLayout = (LinearLayout) findViewById(R.id.search_all_sorts_layout);
		mAllSortsOutLayout = (RelativeLayout) findViewById(R.id.search_all_sorts_layout_out);
		// Detail panel refreshed as result rows are selected; the click handlers reuse its cached
		// MediaDetail when the clicked id matches, instead of loading it again.
		mDetailView = new FrameDetailView(this, 1);
		mInflater = LayoutInflater.from(this);
		// The result list view goes into mSearchLayout now; the hot-search view is only inflated
		// here and is added later by showHotSearch.
		mEpisodeView = mInflater.inflate(R.layout.search_list_horizontal,null);
		mSearchLayout.addView(mEpisodeView);
		mHotSearchView = mInflater.inflate(R.layout.search_hot, null);
		mSearchResultLV = (ListView) mEpisodeView.findViewById(R.id.search_list_horizontal);
		Toolkit.disableOverScrollMode(mSearchResultLV);
		//焦点设置
		mLetterShow.setNextFocusLeftId(mLetterShow.getId());
		// Pointing a next-focus id at the view itself keeps focus in place for that D-pad
		// direction, leaving the custom key listener to decide which moves are allowed.
		mLetterShow.setNextFocusRightId(mLetterShow.getId());
		mSearchDelete.setNextFocusDownId(mSearchDelete.getId());
		mSearchOk.setNextFocusDownId(mSearchOk.getId());
		mSearchGridView.setNextFocusLeftId(mSearchGridView.getId());
		mSearchResultLV.setNextFocusRightId(mSearchResultLV.getId());
		mSearchResultLV.setNextFocusDownId(mSearchResultLV.getId());
		 // The 36 entries form 6 rows of ROWNUMBER columns, which the key listener's row and
		 // column tests rely on.
		 CommonSearchAdapter searchAdapter = new CommonSearchAdapter(this,mSearchBtn);
		mSearchGridView.setAdapter(searchAdapter);
		// The same key listener goes on the grid, the list and both buttons; it dispatches on the
		// view id.
		absListViewFocus(mSearchGridView, mSearchResultLV, mSearchOk, mSearchDelete);
		mSearchGridView.setOnItemClickListener(absListViewItemClick);
		mSearchResultLV.setOnItemClickListener(absListViewItemClick);
		mSearchResultLV.setOnItemSelectedListener(absListViewSelected);
		mSearchOk.setOnClickListener(mOnClickListener);
		mSearchDelete.setOnClickListener(mOnClickListener);
		//获取搜索信息
		Intent intent = getIntent();
		// The intent must carry extras, because the bundle is read at once here and again in
		// findThemeName and SearchResultTask.
		mBundle = intent.getExtras();
		mSearchTopic = mBundle.getInt("searchTopic");
		mSearchGridView.setOnFocusChangeListener(mOnFocusChangeListener);
		mSearchResultLV.setOnFocusChangeListener(mOnFocusChangeListener);
		mStarManage = new StarManageImpl();
		mBusinessManage = new BusinessManageImpl();
		mUpcomingManage = new UpcomingManageImpl();
		mPlatformCategoryManage = new PlatformCategoryManageImpl();
		mMediaInfoDao = new MediaInfoDaoImpl();
		// findThemeName needs the managers created just above and, for topic 5, creates the proxy
		// handler and starts the proxy thread.
		findThemeName();
		// Hot searches load asynchronously; showHotSearch runs only when they are ready.
		paseAndShowHotSearch();
		//键盘相关内容
		if(Product.isCH_MT5396()){
			mLetterShow.setFocusable(true);
			mLetterShow.setFocusableInTouchMode(true);
			mLetterShow.requestFocus();
			// 延时弹出软键盘
			if (mLetterShow.isFocused()) {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) mLetterShow.getContext()
								.getSystemService(
										SearchActivity.this.INPUT_METHOD_SERVICE);
						 imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						timer.cancel();
					}
				}, 300);
			}
			mSearchGridView.setVisibility(View.GONE);
		}
		//设置全平台边距
		if(mSearchTopic == 7){
			// Topic 7 removes the detail container's padding and keeps the list's, which is why
			// the key listener subtracts the list's top padding for that topic when restoring a
			// row offset.
			findViewById(R.id.frame_detail_container).setPadding(0, 0, 0, 0);
		}else{
			mSearchResultLV.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Called once, from HotSearchsAsyncTask.onPostExecute, because it adds mHotSearchView to
	 * mSearchLayout and stretches the layout to full size. Topic 7 shows every hot search; other
	 * topics use the list matching mSectionId, and an id with no case keeps the empty list created
	 * here.
	 */
	private void showHotSearch() {
		//隐藏搜索结果	
		mEpisodeView.setVisibility(View.GONE);
		mSearchLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mSearchLayout.addView(mHotSearchView);
		mHotSearchsGV = (GridView) mHotSearchView.findViewById(R.id.search_hot_gridview);
		Toolkit.disableOverScrollMode(mHotSearchsGV);
		List<HotSearch> showHotSearchs = new ArrayList<HotSearch>();
		if(mSearchTopic == 7){
			showHotSearchs = mHotSearchs;
		}else{
			switch (mSectionId) {
			case 10003:
				showHotSearchs = mTvHotSearchs;
				break;
			case 10004:
				showHotSearchs = mMovieHotSearchs;
				break;
			case 10005:
				showHotSearchs = mSpotrecordHotSearchs;
				break;
			case 10006:
				showHotSearchs = mMusicHotSearchs;
				break;
			case 10007:
				showHotSearchs = mVarietyHotSearchs;
				break;
			case 10015:
				showHotSearchs = mCartoonHotSearchs;
				break;
			default:
				break;
			}
		}
		// With nothing to show, only the heading is hidden; the grid still receives its adapter,
		// click, focus and key listeners.
		if(showHotSearchs == null || showHotSearchs.size() == 0){
			mHotSearchView.findViewById(R.id.search_hot_text).setVisibility(View.GONE);
		}
			mHotSearchsGV.setAdapter(new HotSearchAdapter(this,showHotSearchs));
	        mHotSearchsGV.setOnItemClickListener(absListViewItemClick);
	        mHotSearchsGV.setOnFocusChangeListener(mOnFocusChangeListener);
	        setViewOnKeyListener(mHotSearchsGV);
	}

	/**
	 * 解析热门搜索，仅仅第一次调用
	 */
	private void paseAndShowHotSearch() {
		new HotSearchsAsyncTask().execute();
	}
	
	//按节目分类
	private void sortHotSearchs(HotSearchDocument hsd){
		// Runs on the AsyncTask's background thread. All lists are recreated first, so a document
		// without sections leaves them empty rather than null. Every section feeds mHotSearchs,
		// and a section whose id matches a case also feeds that per-section list.
		mHotSearchs = new ArrayList<HotSearch>();
		mTvHotSearchs = new ArrayList<HotSearch>();
		mMovieHotSearchs  = new ArrayList<HotSearch>();
		mSpotrecordHotSearchs = new ArrayList<HotSearch>();
		mMusicHotSearchs = new ArrayList<HotSearch>();
		mVarietyHotSearchs = new ArrayList<HotSearch>();
		mCartoonHotSearchs = new ArrayList<HotSearch>();
		List<SearchSection> sections = hsd.getSections();
		if(Toolkit.isEmpty(sections)){
			return;
		}
			for (SearchSection section : sections) {
				mHotSearchs.addAll(section.getHotSearchs());
				String sectionId = section.getId();
				// The id string is parsed as an int; for example "10004" adds the section's
				// entries to mMovieHotSearchs as well as to mHotSearchs, and an id with no case
				// adds them only to the combined list.
				switch (Integer.parseInt(sectionId)) {
				case 10003:
					mTvHotSearchs.addAll(section.getHotSearchs());
					break;
				case 10004:
					mMovieHotSearchs.addAll(section.getHotSearchs());
					break;
				case 10005:
					mSpotrecordHotSearchs.addAll(section.getHotSearchs());
					break;
				case 10006:
					mMusicHotSearchs.addAll(section.getHotSearchs());
					break;
				case 10007:
					mVarietyHotSearchs.addAll(section.getHotSearchs());
					break;
				case 10015:
					mCartoonHotSearchs.addAll(section.getHotSearchs());
					break;
				}
			}
	}
	
	//隐藏热门搜索界面，显示搜索界面
	private void hideHotSearchs() {
			// Restores the narrow result width, read from an integer resource and converted with
			// Toolkit.px2dip, undoing the full-width layout that showHotSearch set.
			mHotSearchView.setVisibility(View.GONE);
			Resources resources = getResources();
			int width = resources.getInteger(R.integer.search_list_layout_width);
			width = Toolkit.px2dip(this, width);
			mSearchLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mEpisodeView.setVisibility(View.VISIBLE);
	}
	
	// 根据不用的搜索主题查询结果，找到搜索的主题名称
	private void findThemeName() {
		// Loads the ids each topic needs from mBundle and sets the title. The values set here
		// (mSectionId, mStarId, mBusinessId, mMediaInfoId) and mVipPrefectureManage are read later
		// by SearchResultTask, so this must run before the first search.
		Resources resources;
		switch (mSearchTopic) {
		// 点播普通搜索主题
		case 0:
			mSectionId = mBundle.getInt("sectionId");
			mSearchPlatform.setText(mPlatformCategoryManage.findSection(mSectionId).getName());
			break;
		// 明星搜索主题
		case 1:
			mSearchPlatform.setText(getResources().getString(R.string.star_name));
			break;
		// 明星作品搜索主题
		case 2:
			mSectionId = mBundle.getInt("sectionId");
			mStarId = mBundle.getInt("starId");
			Star star = mStarManage.getStar(mStarId);
			mSearchPlatform.setText(star.getUserName());
			break;
		// 合作商作品搜索主题
		case 3:
			mSectionId = mBundle.getInt("sectionId");
			mBusinessId = mBundle.getInt("businessId");
			Business business = mBusinessManage.getBusiness(mBusinessId);
			Section section = mBusinessManage.getSection(mBusinessId, mSectionId);
			mSearchPlatform.setText(business.getName() + " " +section.getName());
			break;
		// 内容即将上线搜索主题
		case 4:
			mSectionId = mBundle.getInt("sectionId");
			Section upComingsection = mUpcomingManage.getSection(mSectionId);
			// Only topic 4 checks for a missing section; without one the title is left unset.
			if (upComingsection != null) {
				mSearchPlatform.setText(mUpcomingManage.getUpComingName() + " " + upComingsection.getName());
			}
			break;
	    // 浏览记录搜索主题
		case 5:
			mMediaInfoId = mBundle.getInt("mediaInfo");
			MediaInfo mediaInfo = mMediaInfoDao.findById(mMediaInfoId);
			mSearchPlatform.setText(mediaInfo.getName());
			// The handler must exist before initProxyData starts the thread that posts to it.
			initPlatformSearchHandler();
			initProxyData();
			break;
		case 6:
			ChargeTool chargeTool = (ChargeTool) mBundle.getSerializable("chargetoll");
			// mVipPrefectureManage is created only for topic 6, and only topic 6's search reads
			// it.
			mVipPrefectureManage = new VipPrectureManageImpl(chargeTool);
			mSearchPlatform.setText(mVipPrefectureManage.findVipPrefectureName() + " " +chargeTool.getName());
			break;
		case 7:
			resources = getResources();
			mSearchText.setTextColor(resources.getColor(R.color.search_topic));
			mSearchText.setTextSize(resources.getInteger(R.integer.search_topic_text));
			break;
		case 8:
			String str = getString(R.string.backlook) + " "+ getString(R.string.channel);
			mSearchPlatform.setText(str);
			break;
		default: break;
		}
	}

	private void initPlatformSearchHandler() {
		// Created on the UI thread during onCreate, so every case runs there. Messages 6000 and
		// 6001 come from queryPlayPermission, 1001 and 1000 from MediaProxyThread; arg1 holds a
		// result or error code.
		mProxyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case 6000:
						mLoading.dismiss();
						int resultCode = msg.arg1;
						int position = msg.arg2;
						Logger.getLogger().d("Query play premission resultCode------------->"+resultCode);
						Logger.getLogger().d("position------------->"+position);
						// Code 0 plays the content at arg2, 1045 opens purchase for the same
						// position, and any other code is shown as the error text RCMap gives for
						// it.
						if (resultCode==0) {
							play(position);
						} else if(resultCode==1045){
							buyFilm(position);
						}else{
							showErr(RCMap.getJniMsg(resultCode));
						}
						break;
				case 6001:
					mLoading.dismiss();
					showErr(RCMap.getJniMsg(msg.arg1));
					break;
					//查询网关数据成功
					case 1001:
						Logger.getLogger().d("获取网关数据成功msgCode--->"+msg.what);
						// The bean's bookmark list decides where play() may resume.
						mMediaInfoBean = (MediaInfoBean) msg.obj;
						if(mMediaInfoBean != null){
							showBookmarkInfo();
						}
						break;
					//查询网关数据出错
					case 1000:
						Logger.getLogger().e("获取媒资网关数据出错msgCode--->"+RCMap.getJniMsg(msg.arg1));
						break;
				default: break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 显示书签信息
	 */
	private void showBookmarkInfo() {
		// Keeps the first bookmark with a nonzero file id. A null or empty list returns before
		// mBookMarkInfo is reset, so an earlier bookmark stays; a list holding only zero file ids
		// clears it.
		List<BookMarkInfo> bookMarkInfos =  mMediaInfoBean.getBookMarkInfoList();
		if(bookMarkInfos == null || bookMarkInfos.isEmpty()){
			return;
		}
		int size	= bookMarkInfos.size();
		mBookMarkInfo = null;
		for(int i = 0; i < size; i++){
			BookMarkInfo bmi = bookMarkInfos.get(i);
			if(bmi.getFileId() != 0){
				mBookMarkInfo = bmi;
				break;
			}
		}
	}
	/**
	 * 初始化代理数据
	 */
	private void initProxyData() {
			// A new helper per call; queryPlayPermission later builds its pay manager on whichever
			// helper is current.
			mHelper = NMSProxyHelper.newInstance();
			mMediaProxyManage = new MediaProxyManageImpl(mHelper);
			new MediaProxyThread(mProxyHandler, mMediaProxyManage,
					mMediaInfoId).start();
	}
	
	// 显示搜索后的结果内容 resultSize 搜索结果总数
	private void showResult(int searchTopic,int resultSize) {
		// Shows the formatted total and the column titles for the topic.
		mResultTopicLayout.setVisibility(View.VISIBLE);
		mResultSum.setText(String.format(getString(R.string.search_result_sum), resultSize));
		showResultTitleByTopic(searchTopic);
	}
	
	//显示搜索结果title
	private void showResultTitleByTopic(int searchTopic) {
		// Topic 1 gets a star-name column and topic 8 a channel-name column, each with an empty
		// second column; every other topic gets media name and time.
		if(mResultTitleLayout != null){
			TextView c1 = (TextView) mResultTitleLayout.findViewById(R.id.result_title_c1);
			TextView c2 = (TextView) mResultTitleLayout.findViewById(R.id.result_title_c2);
			if(searchTopic == 1){
				c1.setText(R.string.result_title_starName);
				c2.setText("");
			}else if(searchTopic == 8){
				c1.setText(R.string.result_title_channelName);
				c2.setText("");
			}else{
				c1.setText(R.string.result_title_mediaName);
				c2.setText(R.string.result_title_rtime);
			}
			mResultTitleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	//显示搜索结果title
	private void showResultTitleBySectionId(int sectionId) {
		// Like showResultTitleByTopic but keyed by a sort-bar section id: 8 gets channel columns,
		// any other id media columns.
		if(mResultTitleLayout != null){
			TextView c1 = (TextView) mResultTitleLayout.findViewById(R.id.result_title_c1);
			TextView c2 = (TextView) mResultTitleLayout.findViewById(R.id.result_title_c2);
			if(sectionId == 8){
				c1.setText(R.string.result_title_channelName);
				c2.setText("");
			}else{
				c1.setText(R.string.result_title_mediaName);
				c2.setText(R.string.result_title_rtime);
			}
			mResultTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	private List<MediaInfo> turnMeidaBean(List<Channel> channels) {
		// Wraps each channel as a MediaInfo with type 1, the value that updateFrameDetail and the
		// topic 7 click handler treat as a channel; the int id becomes a string that those places
		// parse back.
		List<MediaInfo> result = new ArrayList<MediaInfo>();
		for (Channel channel : channels) {
			MediaInfo info = new MediaInfo();
			info.setId(channel.getId()+"");
			info.setName(channel.getName());
			info.setKey(channel.getKey());
			info.setImage(channel.getImage());
			info.setType(1);
			result.add(info);
		}
		return result;
	}
	
	// 显示搜索后的结果内容 size 搜索结果总数
	private void showSearchCount(int size) {
		// The count view is looked up on first use and kept.
		if(mListResult == null){
			mListResult = (TextView) mEpisodeView.findViewById(R.id.search_list_result);
		}
		mListResult.setVisibility(View.VISIBLE);
		mListResult.setText(getString(R.string.search_count,size));
	}

	/**
	 * 热门搜索item点击
	 * @param hotSearch
	 */
	private void hotSearchItemClick(HotSearch hotSearch) {
		// The display style comes from the first section in the cached document containing this
		// ref; if none does, the previous mShowMode and mShowType are used. A detail already in
		// the panel with the same id is passed instead of the id. Nothing happens when the
		// document was never parsed.
		int mediaId = hotSearch.getRef();
		MediaDetail mediaDetail = mDetailView.getmMediaDetail();
		if(EPGData.hotSearchDocument == null){
			return;
		}
		List<SearchSection> sections = EPGData.hotSearchDocument.getSections();
		outer:
		for (SearchSection s : sections) {
			List<HotSearch> hotSearchs = s.getHotSearchs();
			for (HotSearch hs : hotSearchs) {
				if(mediaId == hs.getRef()){
					Style style = s.getStyle();
					mShowMode =  style.getShowmode();
					mShowType = style.getShowtype();
					break outer;
				}
			}
		}
		if (mediaDetail != null
				&& mediaId == mediaDetail.getId()) {
			MediaDetailUtil.showDetail(this, mediaDetail, mShowMode, mShowType);
		} else {
			MediaDetailUtil.showDetail(this, mediaId, mShowMode, mShowType);
		}
	}

	/**
	 * 非全平台，点击item跳转详情
	 * @param mediaId
	 */
	private void itemClick(int mediaId) {
		// Opens with whatever mShowMode and mShowType the last search set; the panel's detail is
		// reused when its id matches.
		MediaDetail mediaDetail = mDetailView.getmMediaDetail();
		if (mediaDetail != null
				&& mediaId == mediaDetail.getId()) {
			MediaDetailUtil.showDetail(this, mediaDetail, mShowMode, mShowType);
		} else {
			MediaDetailUtil.showDetail(this, mediaId, mShowMode, mShowType);
		}
	}
	/**
	 * 全平台，点击item跳转详情
	 * @param mediaId
	 */
	private void allItemClick(int mediaId,int pid) {
		// The style comes from the section with the row's pid; when that section or its style is
		// missing, the earlier mode and type stay.
		MediaDetail mediaDetail = mDetailView.getmMediaDetail();
		Section section = mPlatformCategoryManage.findSection(pid);
		Style style = null;
		if (section != null) {
			style = section.getStyle();
		}
		if (style != null) {
			mShowMode = style.getShowmode();
			mShowType = style.getShowtype();
		}
		
		if (mediaDetail != null
				&& mediaId == mediaDetail.getId()) {
			MediaDetailUtil.showDetail(this, mediaDetail, mShowMode, mShowType);
		} else {
			MediaDetailUtil.showDetail(this, mediaId, mShowMode, mShowType);
		}
	}
	
	private void showAllSortsView() {
		// Rebuilds the sort bar from mSortSections after each topic 7 search. Each item's tag is
		// its section id string, which clearSelSortBg and sortsRequestFocus look up with
		// findViewWithTag. The first item, "all" with id 7, becomes the selection again and gets
		// the normal underline.
		mAllSortsOutLayout.setVisibility(View.VISIBLE);
		mAllSortsLayout.setVisibility(View.VISIBLE);
		LinearLayout sortsLayout = (LinearLayout) findViewById(R.id.sorts_layout);
		sortsLayout.removeAllViews();
		for ( int i = 0; i < mSortSections.size(); i++ ) {
			LinearLayout itemLayout = (LinearLayout) mInflater.inflate(R.layout.search_all_sort_item,null);
			TextView item = (TextView) itemLayout.findViewById(R.id.search_all_sort_item);
			item.setText(mSortSections.get(i).getName());
			item.setTag(mSortSections.get(i).getId());
			if(i == 0){
				mSectionIdSel = 7;
				View bg = itemLayout.findViewById(R.id.search_all_sorts_down_bg);
				bg.setBackgroundResource(R.drawable.sorts_item_bg_nor);
			}
			sortsLayout.addView(itemLayout);
			item.setOnFocusChangeListener(mOnFocusChangeListener);
			item.setOnClickListener(mOnClickListener);
			setViewOnKeyListener(item);
		}
	}

	/**
	 * 全平台内容显示排序
	 */
	public void sortAllPlatMedias() {
		// Runs on SearchResultTask's background thread. Only type 0 rows are grouped, by pid; type
		// 1 rows stay only in the full list. mSortSections gets "all" (id 7) first, then one
		// section per non-empty group in the fixed order below, and mSortLastSectionsId ends as
		// the last one added. Example: hits with pids 10003 and 10006 give [7, 10003, 10006] and
		// last id 10006. An empty hit list leaves only "all"; a null one returns at once and keeps
		// the previous sections.
		if(mAllPlatMedias == null){
			return;
		}
		if (mSortSections == null) {
			mSortSections = new ArrayList<Section>();
		} else {
			mSortSections.clear();
		}
		mChannelsSort = new ArrayList<MediaInfo>();
		mTvsSort = new ArrayList<MediaInfo>();
		mMovesSort = new ArrayList<MediaInfo>();
		mSpotrecordsSort = new ArrayList<MediaInfo>();
		mMusicsSort = new ArrayList<MediaInfo>();
		mVarietysSort = new ArrayList<MediaInfo>();
		mCartoonsSort = new ArrayList<MediaInfo>();
		for (MediaInfo m : mAllPlatMedias) {
			int type = m.getType();
			if(type == 0){
				int pid = m.getPid();
				switch (pid) {
				case 10003:
					mTvsSort.add(m);
					break;
				case 10004:
					mMovesSort.add(m);
					break;
				case 10005:
					mSpotrecordsSort.add(m);
					break;
				case 10006:
					mMusicsSort.add(m);
					break;
				case 10007:
					mVarietysSort.add(m);
					break;
				case 10015:
					mCartoonsSort.add(m);
					break;
				}
			}
		}
		mSortSections.add(0,new Section(String.valueOf(7), mSectionAllName));
		mSortLastSectionsId = 7;
		if (!mTvsSort.isEmpty()) {
			// The section is looked up from the group's first row, since every row in a group
			// shares its pid.
			Section section = mPlatformCategoryManage.findSection(mTvsSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
		
		if (!mMovesSort.isEmpty()) {
			Section section = mPlatformCategoryManage.findSection(mMovesSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
		
		if (!mSpotrecordsSort.isEmpty()) {
			Section section = mPlatformCategoryManage.findSection(mSpotrecordsSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
		
		if (!mMusicsSort.isEmpty()) {
			Section section = mPlatformCategoryManage.findSection(mMusicsSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
		if (!mVarietysSort.isEmpty()) {
			Section section = mPlatformCategoryManage.findSection(mVarietysSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
		if (!mCartoonsSort.isEmpty()) {
			Section section = mPlatformCategoryManage.findSection(mCartoonsSort.get(0).getPid());
			mSortSections.add(section);
			mSortLastSectionsId = Integer.valueOf(section.getId());
		}
	}

	/**
	 * Returns null rather than an empty list when the array is empty, skips null values, and keeps
	 * the array's key order.
	 */
	private List<MediaInfo> getListFromSparseArray(SparseArray<MediaInfo> mediaMaps) {
		List<MediaInfo> mediainfos;
		if(Toolkit.isEmpty(mediaMaps)){
			mediainfos = null;
		}else{
			mediainfos = new ArrayList<MediaInfo>();
			for(int i = 0; i < mediaMaps.size(); i++){
				MediaInfo m = mediaMaps.valueAt(i);
				if(m != null){
					mediainfos.add(m);
				}
			}
		}
		return mediainfos;
	}
	
	/**
	 * 保存浏览记录 适用页面：浏览记录
	 */
	private void addVisitedRecord(int position, View v) {
		// Saves the visit for this media and the clicked node, then recolors the row's name and
		// time at once. Example: position 12 with first visible position 10 recolors child 2.
		ContentNode cn = (ContentNode) mSearchResultLV
				.getItemAtPosition(position);
		// 保存浏览记录
		IVisitedRecordManage visitedRecordManage = new VisitedRecordManageImpl(
				this);
		visitedRecordManage.saveOrUpdate(mMediaInfoId, cn.getId());
		// 更改浏览记录列表中的字体颜色，子View下标需减去首个可见项位置
		View view = this.mSearchResultLV.getChildAt(position - mSearchResultLV.getFirstVisiblePosition());
		TextView name = (TextView) view.findViewById(R.id.episode_name);
		TextView time = (TextView) view.findViewById(R.id.episode_time);
		name.setTextColor(getResources().getColor(R.color.recorded_text));
		time.setTextColor(getResources().getColor(R.color.recorded_text));

	}
	
	
	/**
	 * 查询权限 mediaId = 媒资id position = 放片点
	 */
	private void queryPlayPermission(final long mediaId,final int position) {
		// The check runs on a new thread; mProxyHandler receives 6000 with the code and position,
		// or 6001 with the exception's error code, and dismisses the loading dialog shown here.
		// mHelper is set only through initProxyData, that is for topic 5.
		final IMediaPayManage mMediaPayManage = new MediaPayManageImpl(mHelper);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.arg1 = mMediaPayManage.queryPlayPermission(mediaId, 0);
					msg.arg2 = position;
					msg.what = 6000;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = 6001;
				}
				mProxyHandler.sendMessage(msg);
			}
		}).start();
		mLoading.show();
	}

	private void buyFilm(int position) {
		// Hands the detail id, the current bookmark and the content index to PayUtil.
		PayUtil.buyFilm(this, mMediaDetail.getId(), 0, mBookMarkInfo,position);
	}

	private void play(int position) {
		// pos is the index of the bookmarked node in the media detail's contents, or -1 without a
		// bookmark. The bookmark is resumed only when the chosen episode is that node.
		int pos = -1;
		if(mBookMarkInfo!=null){
			MediaDetailManageImpl mediaDetailManage =  new MediaDetailManageImpl();
			pos = mediaDetailManage.findContentNodePosByFileID(mMediaDetail, mBookMarkInfo.getFileId());
		}
		ContentNode cotentNode = mMediaDetail.getContentInfos().get(position);
		// A node with more than one file opens a definition dialog that dismisses itself after a
		// choice; a single file plays at once, from the bookmark only when it belongs to this
		// node.
		if (cotentNode.getFiles().size() > 1) {
			final DefinitionDialog mDefiDlg = new DefinitionDialog(this);
			mDefiDlg.setContentPos(position);
			mDefiDlg.setMediaDetail(mMediaDetail);
			if (mBookMarkInfo != null && pos ==position) {
				mDefiDlg.setBookMarkInfo(mBookMarkInfo);
			}
			mDefiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {

				@Override
				public void click() {
					if (mDefiDlg != null) {
						mDefiDlg.dismiss();
					}
				}
			});
			mDefiDlg.show();
		} else {
			if (mBookMarkInfo != null && pos ==position) {
				VideoPlayerUtils.playMedia(this, mMediaDetail, mBookMarkInfo);
			} else {
				VideoData videoData = new VideoData(mMediaDetail.getId(),
						position);
				VideoPlayerUtils.playMedia(this, videoData);
			}
		}
	}

	private void absListViewFocus(View... views) {
		for (View view : views) {
			setViewOnKeyListener(view);
		}
	}

	/**
	 * Selecting a row stores its position as the list tag and refreshes the detail panel. The row
	 * class depends on the topic: Star for 1, MediaInfoBean for 2, ContentNode for 5, Channel for
	 * 8, MediaInfo for the rest, and topic 7 goes through updateFrameDetail.
	 */
	private AdapterView.OnItemSelectedListener absListViewSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// 在选中时刷新listview，当前这个为了设置选中listview的item的背景颜色集成（索引是放在Tag中）
			if (parent.getId() == R.id.search_list_horizontal) {
				mSearchResultLV.setTag(position);
				mSearchResultLV.invalidateViews();
				if (mSearchTopic == 1) {
					Star star = (Star) mSearchResultLV
							.getItemAtPosition(position);
					FrameDetailUtil.updateFrameDetail(mDetailView, star);
				} else if(mSearchTopic == 2){
					MediaInfoBean mediaInfoBean = (MediaInfoBean)mSearchResultLV.getItemAtPosition(position);
					int mediaId = mediaInfoBean.getMediaInfoId();
					FrameDetailUtil.updateFrameDetail(mDetailView, mediaId,mShowMode);
				} else if(mSearchTopic == 5){
					ContentNode contentNode = (ContentNode) mSearchResultLV.getItemAtPosition(position);
					if (contentNode != null) {
						FrameDetailUtil.updateFrameDetail(mDetailView, contentNode, 0);
					}
				}else if(mSearchTopic == 7) {
					updateFrameDetail(position);
				}else if(mSearchTopic == 8){
					Channel channel = (Channel) mSearchResultLV.getItemAtPosition(position);
					FrameDetailUtil.updateFrameDetailWithChannel(mDetailView, channel);
				}else{
					MediaInfo mediaInfo  = (MediaInfo) mSearchResultLV.getItemAtPosition(position);
					int busMediaId = Integer.parseInt(mediaInfo.getId());
					FrameDetailUtil.updateFrameDetail(mDetailView, busMediaId,mShowMode);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	};
    
    //ListView点击监听,gridview点击监听，热门搜索的点击监听
	private AdapterView.OnItemClickListener absListViewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// One listener for three views, told apart by id: the letter grid appends its letter
			// to mBuf and echoes it, the result list acts per topic, and the hot-search grid opens
			// a detail.
			int parentId = parent.getId();
			if (parentId == R.id.search_gridview) {
				// 类的类型参数 Object 遮蔽了 java.lang.Object，需写全名
				mBuf.append((java.lang.Object) mSearchGridView.getItemAtPosition(position));
				mLetterShow.setText(mBuf);
			} else if (parentId == R.id.search_list_horizontal) {
				if (mSearchTopic == 1) {
					final Star star = (Star) mSearchResultLV
							.getItemAtPosition(position);
					final int starId = star.getStarId();
					mLoading.show();
					// The program list is fetched off the UI thread. A network failure shows an
					// error dialog instead of opening the star page.
					new Thread() {
						List<StarProgram> starPrograms;
						@Override
						public void run() {
							 try {
								starPrograms = mStarManage.queryStarMovieList(starId);
							} catch (NMSProxyException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mLoading.dismiss();
										AlertUtil.showErrorDlg(SearchActivity.this,
												RCMap.getTerminalMsg("20014"), null);
									}
								});
								return;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoading.dismiss();
									if(!Toolkit.isEmpty(starPrograms)){
										Intent intent = new Intent(
												SearchActivity.this,
												StarProductionTabActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("starId", starId);
										intent.putExtras(bundle);
										startActivity(intent);
									}else{
										CustomToast.makeText(SearchActivity.this, RCMap.getTerminalMsg("20008"),
												Toast.LENGTH_SHORT,CustomToast.MsgType.WARN).show();
									}
								}
							});
							super.run();
						}
					}.start();
				} else if (mSearchTopic == 2) {
					MediaInfoBean mibr = (MediaInfoBean) mSearchResultLV
							.getItemAtPosition(position);
					int mediaId	=	mibr.getMediaInfoId();
					itemClick(mediaId);
				} else if (mSearchTopic == 4) {
                    MediaInfo mediaInfo = (MediaInfo) mSearchResultLV.getItemAtPosition(position);
					int mediaId = Integer.parseInt(mediaInfo.getId());
					itemClick(mediaId);
				} else if (mSearchTopic == 5) {
					addVisitedRecord(position, view);
					ContentNode cn = (ContentNode) mSearchResultLV
							.getItemAtPosition(position);
					// position is converted to an index in the media detail's contents, because
					// play() and the permission result use that index rather than the list row.
					int p = mMediaDetail.getContentInfos().indexOf(cn);
					queryPlayPermission(mMediaDetail.getId(), p);
				}else if (mSearchTopic == 7) {
					MediaInfo mediaInfo = (MediaInfo) mSearchResultLV
							.getItemAtPosition(position);
					int type = mediaInfo.getType();
					// Type 0 rows are media and open a detail with their section's style; type 1
					// rows are channels and open the channel screen, named by class string, with
					// the id in the bundle.
					if(type == 0){
						int mediaId = Integer.parseInt(mediaInfo.getId());
						allItemClick(mediaId,mediaInfo.getPid());
					}else if(type == 1){
						try {
							int channelId = Integer.parseInt(mediaInfo.getId());
							Intent intent = new Intent();
							// The screen is started by component name, so a failure such as a
							// missing activity is only logged.
							intent.setComponent(new ComponentName(SearchActivity.this,
							        "com.sydevan.tv.lookback.activity.ChannelActivity"));
							Bundle bundle = new Bundle();
							bundle.putInt("channel_id_bundle", channelId);
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (Exception e) {
							Logger.getLogger().e(e.getMessage());
						}
					}
				}else if (mSearchTopic == 8) {
					try {
						Channel channel = (Channel) mSearchResultLV.getItemAtPosition(position);
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(SearchActivity.this,
						        "com.sydevan.tv.lookback.activity.ChannelActivity"));
						Bundle bundle = new Bundle();
						bundle.putSerializable("channel_bundle", channel);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						Logger.getLogger().e(e.getMessage());
					}
				} else {
					MediaInfo mediaInfo = (MediaInfo) mSearchResultLV.getItemAtPosition(position);
					int mediaId = Integer.parseInt(mediaInfo.getId());
					itemClick(mediaId);
				}
			}else if(parentId == R.id.search_hot_gridview){
				HotSearch hotSearch = (HotSearch) mHotSearchsGV.getItemAtPosition(position);
				hotSearchItemClick(hotSearch);
			}
		}
	};
	//按钮及排序条的点击监听
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// Handler for the toast throttle, created on the UI thread on the first empty OK press.
		Handler mHandler;

		@Override
		public void onClick(View v) {
			if (Product.isCH_MT5396()) {
				mBuf.delete(0, mBuf.length());
				mBuf.append(mLetterShow.getText().toString());
			}
			switch (v.getId()) {
			// 点击删除按钮
			case R.id.search_delete:
				// Removes the last character, if any, and moves the cursor to the end.
				int length = mBuf.length();
				if (length > 0) {
					mBuf.deleteCharAt(length - 1);
				}
				mLetterShow.setText(mBuf);
				mLetterShow.setSelection(mBuf.length());
				break;
			// 点击搜索按钮
			case R.id.search_ok:
				Logger.getLogger().d("search keyword:" + String.valueOf(mBuf));
				if (mBuf.length() <= 0) {
					// When empty, a warning toast shows and isDelay stays false for 2000 ms; the
					// extra thread only posts the delayed message, which the UI-thread handler
					// then receives.
					if(isDelay){
						CustomToast.makeText(SearchActivity.this, RCMap.getTerminalMsg("20010"),Toast.LENGTH_SHORT,CustomToast.MsgType.WARN).show();
						isDelay = false;
						mHandler = new Handler() {
							public void handleMessage(Message msg) {
								if (msg.what == 6) {
									isDelay = true;
								}
							};
						};
						new Thread() {
							public void run() {
								Message msg = mHandler.obtainMessage();
								msg.what = 6;
								mHandler.sendMessageDelayed(msg, 2000);
							};
						}.start();
					}
				} else {
					// Hot searches are hidden on the first search; resetting mListViewFocusChange
					// makes focus enter the new list at row 0.
					if(mHotSearchView != null && mHotSearchView.isShown()){
						hideHotSearchs();
					}
					mListViewFocusChange = 0;
					if(mDetailView != null){
						mDetailView.hideView();
					}
					task = new SearchResultTask();
					task.execute(mBuf);
				}
				break;
			case R.id.search_all_sort_item:
				//清除上一个选中sort的背景
				//当重点击时，应该不刷新列表
				clearSelSortBg(v);
				// Clicking the item already selected only restores its underline; any other item
				// swaps mResult.
				if (Integer.valueOf((String)v.getTag()) != mSectionIdSel) {
					refreshListView(v.getTag());
				}
				changeSortBgIfHasFouce(v);
				break;
			}
		}
	};
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			// Losing focus saves the selected row and clears the tag so no row stays highlighted;
			// regaining focus puts the saved row back as the tag.
			case R.id.search_list_horizontal:
				Logger.getLogger().d("list:hasFocus:"+hasFocus);
				if(!hasFocus){
					mListViewFocusChange = mSearchResultLV.getSelectedItemPosition();
					mSearchResultLV.setTag(null);
				}else{
					mSearchResultLV.setTag(mListViewFocusChange);
				}
				mSearchResultLV.invalidateViews();
				break;
			case R.id.search_gridview:
				if(!hasFocus){
					mGridViewFocusChange = mSearchGridView.getSelectedItemPosition();
				}
				break;
			case R.id.search_all_sort_item:
				// Just moving focus along the sort bar switches the group, so a later click on the
				// same item sees an equal id and does not reload.
				if(hasFocus){
					if (Integer.valueOf((String)v.getTag()) != mSectionIdSel) {
						refreshListView(v.getTag());
					}
					changeSortBgIfHasFouce(v);
				}
				break;	
			case R.id.search_hot_gridview:
				if(!hasFocus){
					mHotSearchGVLostFoucePos = mHotSearchsGV.getSelectedItemPosition();
				}
				break;
			}
		}
	};
    /**
     * One search per instance: the loading dialog opens first, doInBackground builds the list off
     * the UI thread, and onPostExecute installs it.
     */
    class SearchResultTask extends AsyncTask<StringBuffer, Void, List<Object>>{

		@Override
		protected void onPreExecute() {
			mSearchLoading.show();
		}
    	
    	/**
    	 * The keyword is upper-cased into buf, while cases 2, 5 and 8 pass mBuf itself. result
    	 * starts as the shared immutable empty list, so onPostExecute can take size() when a
    	 * search finds nothing or throws. Several cases also set mShowMode, mShowType or
    	 * mMediaDetail for later clicks.
    	 */
    	@Override
    	protected List<Object> doInBackground(StringBuffer...sb) {
    		StringBuffer buf = new StringBuffer();
    		buf.append(sb[0].toString().toUpperCase());
			List<Object> result = Collections.EMPTY_LIST;
			switch (mSearchTopic) {
			case 0:
				mShowMode = mBundle.getInt("showmode");
				mShowType = mBundle.getInt("showtype");
				List<MediaInfo> mediainfos = mMediaInfoDao.findBySectionId(mSectionId);
				List<MediaInfo> platMedias = SearchUtil
						.searchMediaInfo(buf.toString(), mediainfos,this);
				if(!Toolkit.isEmpty(platMedias)){
					result = (List<Object>) platMedias;
				}
				break;
			case 1:
				// Topic 1 skips the network search for an empty keyword; parse and network
				// exceptions are printed and leave the empty list.
				if (buf == null || buf.length() == 0) {
					break;
				}
				List<Star> starResult = null;
				try {
					starResult = SearchUtil.searchStar(buf.toString());
				} catch (JsonInstanceParserException e) {
					e.printStackTrace();
				} catch (NetWorkInfoException e) {
					e.printStackTrace();
				}
				if(!Toolkit.isEmpty(starResult)){
					result = (List<Object>) starResult;
				}
				break;
			case 2:
				List<MediaInfo> starMedias = mStarManage.initMediaInfos(mSectionId);
				List<MediaInfo> starMediaInfos = SearchUtil.searchStarMedia(mBuf.toString(),starMedias);
				Section starSectiones = mStarManage.findStarMediaSection(mSectionId);
				// Topic 2 reads the style of the star's section for later detail views.
				mShowMode = starSectiones.getStyle().getShowmode();
				mShowType = starSectiones.getStyle().getShowtype();
				result	= (List<Object>) starMediaInfos;
				break;
			case 3:
				Section busSectiones =  mBusinessManage.getSection(mBusinessId, mSectionId);
				// Without a business section the result stays empty and the earlier style is kept.
				if(busSectiones!=null){
					List<MediaInfo> busMediaInfo = mBusinessManage.initMediaInfos(mBusinessId,mSectionId);
					List<MediaInfo> busInfos = SearchUtil.searchMediaInfo(buf.toString(),busMediaInfo,this);
					if(!Toolkit.isEmpty(busInfos)){
						result = (List<Object>) busInfos;
					}
					mShowMode = busSectiones.getStyle().getShowmode();
					mShowType = busSectiones.getStyle().getShowtype();
				}
				break;
			case 4:
				List<MediaInfo> mediaInfo = mUpcomingManage.initMediaInfo(mSectionId);
				List<MediaInfo> mediaInfos = SearchUtil.searchMediaInfo(buf.toString(),mediaInfo,this);
				if(!Toolkit.isEmpty(mediaInfos)){
					result = (List<Object>) mediaInfos;
				}
				break;
			case 5:
				IMediaDetailManage mediaDetailManage = new MediaDetailManageImpl();
				try {
					// A failed load nulls mMediaDetail and shows an error on the UI thread, so the
					// result stays empty.
					mMediaDetail = mediaDetailManage.findMediaDetail(mMediaInfoId);
				} catch (JsonInstanceParserException e) {
					onMediaDetailLoadFailed(e);
				} catch (NetWorkInfoException e) {
					onMediaDetailLoadFailed(e);
				} catch (Exception e) {
					onMediaDetailLoadFailed(e);
				}
				if (mMediaDetail != null) {
					List<ContentNode> contentNodes = mMediaDetail.getContentInfos();
					List<ContentNode> searchResultmedia = SearchUtil.searchContentNode(mBuf.toString(),contentNodes);
					result	= (List<Object>) searchResultmedia;
				}
				break;
			case 6:
				mShowMode = mBundle.getInt("showmode");
				mShowType = mBundle.getInt("showtype");
				List<MediaInfo> mediaInfo2 = mVipPrefectureManage.getAllMediaInfos();
				List<MediaInfo> mediaInfos2 = SearchUtil.searchMediaInfo(buf.toString(),mediaInfo2,this);
				if(!Toolkit.isEmpty(mediaInfos2)){
					result	= (List<Object>) mediaInfos2;
				}
				break;
			case 7:
				// Searches the whole media table; sortAllPlatMedias groups the hits here, off the
				// UI thread, for the sort bar.
				SparseArray<MediaInfo> mediaMaps = mMediaInfoDao.findAll();
				List<MediaInfo> allMediainfos = getListFromSparseArray(mediaMaps);
				mAllPlatMedias = SearchUtil.searchMediaInfo(buf.toString(), allMediainfos,this);
				sortAllPlatMedias();
				if (!Toolkit.isEmpty(mAllPlatMedias)) {
					result = (List<Object>) mAllPlatMedias;
				}
				break;
			case 8:
				try {
					List<Channel> channels = SearchUtil.searchChannel(mBuf.toString());
					result = (List<Object>) channels;
				} catch (JsonInstanceParserException e) {
					e.printStackTrace();
				} catch (NetWorkInfoException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
    		return result;
    	}
    	/**
    	 * mResult is set first because findData reads it. The footer is added once before the
    	 * adapter. Each topic sets PAGE_SIZE, a topic-specific adapter and the total count; topic
    	 * 7 also builds the sort bar and shows the count above the list instead of calling
    	 * showResult.
    	 */
    	@Override
    	protected void onPostExecute(List<Object> result) {
    		mSearchLoading.dismiss();
			mResult = result;
			initAndShowDataLoading();
    		switch (mSearchTopic) {
    		// 点播普通搜索主题
			case 0:
				setPageSize(PAGE_SIZE);
				int size = result.size();
				MediaInfoResultAdapter mediaInfoAdapter = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(mediaInfoAdapter);
				SearchActivity.this.init(size, mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			// 明星搜索主题
			case 1:
				setPageSize(PAGE_SIZE);
				//初始化Star的Adapter
				StarResultAdapter star =new StarResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(star);
				SearchActivity.this.init(result.size(), mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			// 明星作品搜索主题
			case 2:
				setPageSize(PAGE_SIZE);
				//初始化明星作品的Adapter
				MediaInfoResultAdapter mibr = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(mibr);
				SearchActivity.this.init(result.size(), mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			// 合作商作品搜索主题
			case 3:
				setPageSize(PAGE_SIZE);
				MediaInfoResultAdapter mira = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(mira);
				SearchActivity.this.init(result.size(), mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			// 内容即将上线搜索主题
			case 4:
				setPageSize(PAGE_SIZE);
				MediaInfoResultAdapter upcomingAdapter = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(upcomingAdapter);
				SearchActivity.this.init(result.size(), mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			// 浏览记录搜索主题
			case 5:
				setPageSize(PAGE_SIZE);
				ContentNodeResultAdapter contentInfoAdapter = new ContentNodeResultAdapter(
						SearchActivity.this);
				mSearchResultLV.setAdapter(contentInfoAdapter);
				SearchActivity.this.init(result.size(), mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			case 6:
				setPageSize(PAGE_SIZE);
				int size2 = result.size();
				MediaInfoResultAdapter mediaInfoAdapter2 = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(mediaInfoAdapter2);
				SearchActivity.this.init(size2, mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
			case 7:
				setPageSize(PAGE_SIZE);
				showAllSortsView();
				int size1 = result.size();
				MediaInfoResultAdapter mediaInfoAdapter1 = new MediaInfoResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(mediaInfoAdapter1);
				SearchActivity.this.init(size1, mSearchResultLV,null, mSearchLayout);
				showResultTitleByTopic(mSearchTopic);
				showSearchCount(size1);
				break;
			case 8:
				setPageSize(PAGE_SIZE);
				int channelSize = result.size();
				ChannelResultAdapter channelAdapter = new ChannelResultAdapter(SearchActivity.this);
				mSearchResultLV.setAdapter(channelAdapter);
				SearchActivity.this.init(channelSize, mSearchResultLV,null, mSearchLayout);
				showResult(mSearchTopic,result.size());
				break;
    		}
    	}
    }
		/**
		 * Returns rows from startRow up to startRow + pageSize of mResult, clipped to the total.
		 * Example: total 120, page size 50, start 100 gives end 150, clipped to 120, so rows 100
		 * to 119. A total of 0 gives null. The page is a subList view of mResult.
		 */
		@Override
		public List<Object> findData(int startRow, int pageSize) {
			int startIndex = startRow;
			int endIndex = startIndex + pageSize;
			if (endIndex > getTotalRows())
				endIndex = getTotalRows();
			return endIndex != 0 ? mResult.subList(startIndex, endIndex) : null;
		}
	
		/**
		 * 左移时更改排序条bg
		 * @param v
		 */
		private void changeSortBgIfLeft(View v){
			// The parent's parent is the inflated sort-item layout holding the underline view; the
			// normal drawable marks the item as selected while focus is elsewhere.
			LinearLayout parent = (LinearLayout) v.getParent().getParent();
			View bg  = parent.findViewById(R.id.search_all_sorts_down_bg);
			bg.setBackgroundResource(R.drawable.sorts_item_bg_nor);
		}
		
		/**
		 * 当排序条上获取焦点时，改变背景
		 * @param v
		 */
		private void changeSortBgIfHasFouce(View v){
			// Same underline view, set to the drawable used while the item has focus.
			LinearLayout parent = (LinearLayout) v.getParent().getParent();
			View bg  = parent.findViewById(R.id.search_all_sorts_down_bg);
			bg.setBackgroundResource(R.drawable.sorts_item_bg_sel);
		}
		
		/**
		 * 清除排序的bg
		 * @param v
		 */
		private void clearSortBg(View v){
			// Removes the underline; a missing view is ignored.
			LinearLayout parent = (LinearLayout) v.getParent().getParent();
			View bg  = parent.findViewById(R.id.search_all_sorts_down_bg);
			if(bg != null){
				bg.setBackgroundDrawable(null);
			}
		}

		/**
		 * 清除mSectionIdSel排序的bg
		 * @param v
		 */
		private void clearSelSortBg(View v){
			// Finds the previously selected item by its tag string and clears its underline.
			TextView sortTitle = (TextView) mAllSortsLayout.findViewWithTag(String.valueOf(mSectionIdSel));
			if(sortTitle != null){
				clearSortBg(sortTitle);
			}
		}
		/**
		 * 设置view的键盘监听
		 * @param view
		 */
		private void setViewOnKeyListener(View view){
			// Only key-down events are handled; up events return false at once, so each press acts
			// once. Returning true consumes the press, and false lets normal focus search use the
			// next-focus ids set in initLayout.
			view.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if(KeyEvent.ACTION_UP == event.getAction()){
						return handled;
					}
					switch (v.getId()) {
					case R.id.search_all_sort_item:
						// Up is swallowed on the sort bar.
						if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
							handled = true;
						}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
							// Down does nothing when the list is empty. Otherwise, if the list is
							// scrolled, focus goes to the row after the first visible one; at the
							// top the default move takes over.
							if(mSearchResultLV == null || mSearchResultLV.getCount() == 0){
								handled = true;
								return handled;
							}
							changeSortBgIfLeft(v);
							int firstVisiblePosition = mSearchResultLV.getFirstVisiblePosition();
							if(firstVisiblePosition != 0){
								mSearchResultLV.requestFocus();
								mSearchResultLV.setSelection(firstVisiblePosition+1);
							}
						}else if(mSectionIdSel == 7 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							// Left from "all" returns to the OK button if focus came from there,
							// otherwise to the remembered letter cell.
							changeSortBgIfLeft(v);
							if(mIsOkLostFocusToRight){
								mSearchOk.requestFocus();
								mIsOkLostFocusToRight = false;	
								mIsLeftFromSection = true;
								handled = true;
							}else{
								mSearchGridView.requestFocus();
								mSearchGridView.setSelection(mGridViewFocusChange);
								mIsLeftFromSection = true;
								handled = true;
							}
						}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
								&& mSectionIdSel!=mSortLastSectionsId){
							// Right with a further item clears this underline, and that item sets
							// its own when it gains focus; on the last item the underline stays.
							clearSortBg(v);
						}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							clearSortBg(v);
						}
						break;
					case R.id.search_hot_gridview:
						if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							// The hot-search grid has two columns by this test: even positions
							// form the left column, and left from there leaves the grid.
							int position = mHotSearchsGV.getSelectedItemPosition();
							//如果是第一列
							if(position%2 == 0){
								if(mIsOkLostFocusToRight){
									mSearchOk.requestFocus();
									mIsOkLostFocusToRight =false;
								}else{
									mSearchGridView.requestFocus();
									mSearchGridView.setSelection(mGridViewFocusChange);
								}
								handled = true;
							}
						}
						break;
					case R.id.search_list_horizontal:
						int positionList;
						positionList = ((AbsListView) v).getSelectedItemPosition();
						// Up from the first row goes to the sort bar; left goes to the OK button
						// or the remembered letter cell.
						if (positionList == 0
								&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							sortsRequestFocus();
							handled = true;
						} else if(v.getId() == mSearchResultLV.getId() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							if(mIsOkLostFocusToRight){
								mSearchOk.requestFocus();
								mIsOkLostFocusToRight = false;
								handled = true;
							}else{
								mSearchGridView.requestFocus();
								mSearchGridView.setSelection(mGridViewFocusChange);
							}
						}
						break;
					case R.id.search_gridview:
						// With 6 columns, positions 5, 11, ..., 35 are the last column and 0, 6,
						// ..., 30 the first. The tests run in order: right to the hot grid, up
						// from the top row to the sort bar, moves with an empty list, then moves
						// with rows.
						int position = ((AbsListView) v).getSelectedItemPosition();
						if ((position + 1) % ROWNUMBER == 0 && mHotSearchsGV != null && mHotSearchsGV.isShown()
								&& mHotSearchsGV.getCount() != 0 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							mHotSearchsGV.requestFocus();
							mHotSearchsGV.setSelection(mHotSearchGVLostFoucePos);
							handled = true;
							return handled;
						} else if (position >= 0
								&& position <= ROWNUMBER - 1
								&& mAllSortsLayout != null
								&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							sortsRequestFocus();
							handled = true;
							return handled;
						} else if (mSearchResultLV != null
								&& mSearchResultLV.getCount() == 0) {
							if ((position + 1) % ROWNUMBER == 0
									&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
								if (mSearchTopic == 7) {
									sortsRequestFocus();
									handled = true;
									return handled;
								}
								// With the list empty, right on the last column wraps to the next
								// row (5 goes to 6), except 35, the last of 36 cells, which goes
								// to OK; topic 7 goes to the sort bar instead.
								if((position + 1) == mSearchBtn.length){
									mSearchOk.requestFocus();
								}else{
									mSearchGridView.requestFocus();
									mSearchGridView.setSelection(position+1);
								}
							}
						} else if ((position + 1) % ROWNUMBER == 0
								&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if(mIsLeftFromSection){
								sortsRequestFocus();
								mIsLeftFromSection = false;
								handled = true;
								return handled;
							}
							// Counts only data rows, leaving out header and footer views.
							if(mSearchResultLV != null &&
									mSearchResultLV.getCount()-mSearchResultLV.getHeaderViewsCount()-mSearchResultLV.getFooterViewsCount()>0){
								mSearchResultLV
									.requestFocus();
								View view = mSearchResultLV.getSelectedView();
								if(view !=null){
									// setSelectionFromTop keeps the selected row at its current
									// offset; topic 7 subtracts the top padding that only that
									// topic keeps on the list.
									if(mSearchTopic == 7){
										mSearchResultLV.setSelectionFromTop(mListViewFocusChange,
												view.getTop()-mSearchResultLV.getPaddingTop());
									}else{
										mSearchResultLV.setSelectionFromTop(mListViewFocusChange,
												view.getTop());
									}
								}
							}
							handled = true;
							return handled;
						}
						// (position + 1) % 6 == 1 matches the first column; left from 0 is
						// swallowed, and from 6 it goes to 5, the end of the previous row.
						if (v.getId() == mSearchGridView.getId()
								&& (position + 1) % ROWNUMBER == ROWNUMBER - 5
								&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							if (position == 0) {
								handled = true;
							} else {
								mSearchGridView.requestFocus();
								mSearchGridView.setSelection(position-1);
							}
						}
						break;
					case R.id.search_ok:
						// Right from OK goes to the sort bar if focus had left it earlier, else to
						// the list if it has rows, else to the hot grid; each path sets
						// mIsOkLostFocusToRight except the sort-bar one, which sets it before.
						if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if(mIsLeftFromSection){
								mIsOkLostFocusToRight = true;
								sortsRequestFocus();
								mIsLeftFromSection = false;
								handled = true;
								return handled;
							}
							if(mSearchResultLV != null &&
									mSearchResultLV.getCount()-mSearchResultLV.getHeaderViewsCount()-mSearchResultLV.getFooterViewsCount()>0){
								mIsOkLostFocusToRight = true;
								mSearchResultLV
									.requestFocus();
								View view = mSearchResultLV.getSelectedView();
								if(mSearchTopic == 7){
									mSearchResultLV.setSelectionFromTop(mListViewFocusChange,
											view.getTop()-mSearchResultLV.getPaddingTop());
								}else{
									mSearchResultLV.setSelectionFromTop(mListViewFocusChange,
											view.getTop());
								}
								Logger.getLogger().d("mListViewFocusChange:"+mListViewFocusChange+",view:"+view+",view:"+view.getTop());
							}else if(mHotSearchsGV != null && mHotSearchsGV.isShown()
									&& mHotSearchsGV.getCount() != 0){
								mHotSearchsGV.requestFocus();
								mHotSearchsGV.setSelection(mHotSearchGVLostFoucePos);
								mIsOkLostFocusToRight = true;
							}else{
								// Nothing to move to, so handled stays false and default focus
								// search applies.
								return handled;
							}
							handled = true;
						}
						break;
					case R.id.search_delete:
						// Left from delete goes to the last letter cell.
						if(v.getId() == mSearchDelete.getId() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							mSearchGridView.requestFocus();
							mSearchGridView.setSelection(mSearchGridView.getCount()-1);
							handled = true;
						}
					default: break;	
					}
					return handled;
				}
			});
		}

		/**
		 * Unwraps the list's adapter, which the footer turns into a HeaderViewListAdapter, to
		 * clear its rows, then picks the group for the id and re-inits paging with it. An empty
		 * group leaves mResult as it was and skips init, though the count is still shown from
		 * mResult. mSectionIdSel then records the choice and row 0's detail is shown a second
		 * later.
		 */
		private void refreshListView(java.lang.Object tag) {
			int sectionId = Integer.valueOf(((String) tag));
			ListAdapter listAdapter = mSearchResultLV.getAdapter();
			ArrayAdapter<Object> adapter;
			if(listAdapter instanceof ThumbnailAdapter){
				 adapter = (ArrayAdapter<Object>) ((ThumbnailAdapter)listAdapter).getWrappedAdapter();
			}else if(listAdapter instanceof HeaderViewListAdapter){
				 adapter = (ArrayAdapter<Object>) ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
			}else{
				  adapter = (ArrayAdapter<Object>) listAdapter;
			}
			
			adapter.clear();
			if (mDetailView != null) {
				mDetailView.removeDelayShowView();
				mDetailView.hideView();
			}
			showResultTitleBySectionId(sectionId);
			
			// Id 7 restores the full hit list.
			if(sectionId == 7){
				if(!Toolkit.isEmpty(mAllPlatMedias)){
					mResult = (List<Object>) mAllPlatMedias;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 8){
				if(!Toolkit.isEmpty(mAllPlatMedias)){
					mResult = (List<Object>) mChannelsSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10003){
				if(!Toolkit.isEmpty(mTvsSort)){
					mResult = (List<Object>) mTvsSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10004){
				if(!Toolkit.isEmpty(mMovesSort)){
					mResult = (List<Object>) mMovesSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10005){
				if(!Toolkit.isEmpty(mSpotrecordsSort)){
					mResult = (List<Object>) mSpotrecordsSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10006){
				if(!Toolkit.isEmpty(mMusicsSort)){
					mResult = (List<Object>) mMusicsSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10007){
				if(!Toolkit.isEmpty(mVarietysSort)){
					mResult = (List<Object>) mVarietysSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}else if(sectionId == 10015){
				if(!Toolkit.isEmpty(mCartoonsSort)){
					mResult = (List<Object>) mCartoonsSort;
					init(mResult.size(), mSearchResultLV,null, mSearchLayout);
				}
			}
			showSearchCount(mResult.size());
			mSectionIdSel = sectionId;
			updateFrameDetailAt0Delay();
		}
		
		/**
		 * Shows row 0's detail after 1000 ms; each call creates its own handler.
		 */
		private void updateFrameDetailAt0Delay(){
			Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					updateFrameDetail(0);
				}
			};
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
		
		private void sortsRequestFocus() {
			// Focuses the currently selected sort item; nothing happens when no item carries that
			// tag, as before any topic 7 search.
			View view = mAllSortsLayout.findViewWithTag(String.valueOf(mSectionIdSel));
			if(view != null){
				view.requestFocus();
			}
		}
		private void showErr(String msg){
			AlertUtil.showErrorDlg(this, msg, null);
		}

		/**
		 * Called from the background thread, so the error dialog is posted to the UI thread.
		 */
		private void onMediaDetailLoadFailed(final Exception e) {
			Logger.getLogger().e("获取媒资详情失败", e);
			mMediaDetail = null;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showErr(RCMap.getTerminalMsg("20014"));
				}
			});
		}
		
		/**
		 * 显示加载布局
		 */
		private void initAndShowDataLoading() {
			// Added only when missing, so repeated searches keep one non-selectable footer; having
			// a footer makes the ListView wrap its adapter, which refreshListView unwraps.
			View footView = mSearchResultLV.findViewById(R.id.loading_layout);
			if(footView == null){
				footView = mInflater.inflate(R.layout.search_list_footer_loading,
						null,false);
				mSearchResultLV.addFooterView(footView,null,false);
			}
		}
		
		private void updateFrameDetail(int position){
			// A type 0 row updates with its section's showmode, kept when the section or style is
			// missing; a type 1 row updates by channel id. An empty list updates nothing.
			if(mSearchResultLV.getCount() != 0){
				MediaInfo mediaInfo  = (MediaInfo) mSearchResultLV.getItemAtPosition(position);
				int type = mediaInfo.getType();
				if(type == 0){
					int busMediaId = Integer.parseInt(mediaInfo.getId());
					Section section = mPlatformCategoryManage.findSection(mediaInfo.getPid());
					Style style = null;
					if (section != null) {
						style = section.getStyle();
					}
					if (style != null) {
						mShowMode = style.getShowmode();
					}
					FrameDetailUtil.updateFrameDetail(mDetailView, busMediaId,mShowMode);
				}else if(type == 1){
					FrameDetailUtil.updateFrameDetailWithChannel(mDetailView, Integer.parseInt(mediaInfo.getId()));
				}
			}
		}
		
		/**
		 * The parsed document is cached in static EPGData.hotSearchDocument, so later instances
		 * skip parsing, while grouping into lists runs each time. Parse errors are logged and
		 * showHotSearch still runs, with null lists if grouping never ran.
		 */
		private class HotSearchsAsyncTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				mLoading.show();
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(Void result) {
				mLoading.dismiss();
				showHotSearch();
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (EPGData.hotSearchDocument == null) {
						EPGData.hotSearchDocument = EPGParser.parseHotSearch();
					}
					if(EPGData.hotSearchDocument != null){
						sortHotSearchs(EPGData.hotSearchDocument);
					}
				} catch (JsonInstanceParserException e) {
					Logger.getLogger().e("解析热门搜索失败",e);
					e.printStackTrace();
				} catch (NetWorkInfoException e) {
					Logger.getLogger().e("解析热门搜索失败",e);
					e.printStackTrace();
				}
				return null;
			}

		}
}
