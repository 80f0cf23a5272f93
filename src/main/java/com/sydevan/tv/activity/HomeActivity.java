/*
 * Builds a TV home screen with four parts: a single-row, horizontally scrolled grid of sections, a
 * recommendation gallery that advances on its own, collection, service and search buttons, and a
 * message line with an update badge. onCreate builds the widgets, starts an upgrade check when an
 * upgrade server path is set, and loads the message box on a background task. One shared key
 * listener moves remote-control focus between these regions by hand and swallows keys at the
 * edges. mLoseFocusPos and mLastSelectedButton remember where focus should return. mRecommendFocus
 * pauses the five-second Timer's gallery advance while the gallery has focus, and isActivityShown
 * stops the timer's UI work between onPause and onResume.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.PageUtil;
import com.sydevan.tv.R;
import com.sydevan.tv.dao.IGalleryCommendDao;
import com.sydevan.tv.dao.impl.GalleryCommendDaoImpl;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.upgrade.SoftwareUpgradeHelper;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.GalleryFlow;
import com.sydevan.tv.widget.HomeDigitalClock2;
import com.sydevan.tv.widget.adapter.RecommendAdapter;
import com.sydevan.tv.widget.adapter.SectionBeanAdapter;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.MessageBox;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.MessageBoxDocument;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends KSActivity {
	
	private static final String TAG = HomeActivity.class.getSimpleName();
	/** the interval of the recommends view scroll automatically  */
	private static final int RECOMMEND_SCROLL_INTERVAL = 1000 * 5;
	/** the sections view number which can show at the same time  */
	private static final int VISIBLE_ITEM_NUM = 7;
	
	/**
	 * Total pixel width of the sections grid, the item count times mColumnWidth, so every column
	 * fits in one row inside the horizontal scroll view.
	 */
	private int mSectionsWidth;
	/**
	 * Width of one section column in pixels, converted from a dp integer resource in
	 * initHomeSection; every scroll offset and arrow threshold below is a multiple of it.
	 */
	private int mColumnWidth;
	private int mItemCount;
	
	private List<SectionBean> allSection;
	
	private GalleryFlow mRecommends;
	private GridView mHomeSections;
	
	private TextView messageBox;
	private TextView serviceTelephone;
	
	private ImageView mSectionLeft;
	private ImageView mSectionRight;
	
	private Timer mTimer;
	
	private LinearLayout rootLayout;
	private FrameLayout mCollectBtnLayout;
	private HomeDigitalClock2 mClock;
	private LinearLayout dotsLayout;
	private Button mCollection;
	private Button mService;
	private Button mSearchBtn;
	private ImageView mLayerTopBg;
	private View mLastSelectedView;
	private TimerTask mAutoScrollTask;
	
	private HorizontalScrollView mHorizontalScrollView;
	private SectionBeanAdapter mSectionAdapter;
	
	/**
	 * True while the recommendation gallery holds focus; the auto-scroll tick skips advancing
	 * while it is set, and the top layer shows its highlight image.
	 */
	private boolean mRecommendFocus = false;
	/**
	 * The bottom button that last sent focus up to the sections, so DPAD_DOWN from the sections
	 * goes back to it instead of always to the collection button.
	 */
	private View mLastSelectedButton;
	/**
	 * Index that the auto-scroll tick advances; it starts at firstSelect() and is resynced to the
	 * gallery selection when focus leaves the gallery downward.
	 */
	private int mCurrentRecommend;
	
	private RecommendAdapter mRecommendAdapter;
	private List<MediaInfo> mGalleryCommends;
	/**
	 * Section position to restore with setSelection when focus comes back to the grid from the
	 * buttons or the gallery.
	 */
	private int mLoseFocusPos;
	/**
	 * Set by requestDefaultFocus so that the first onItemSelected with no previous view resets the
	 * adapter's default item image; cleared once that is done.
	 */
	private boolean isDefaultFocus = false;
    /**
     * Gates the timer task: false between onPause and onResume, so ticks post nothing to the UI
     * thread while the screen is hidden.
     */
    private boolean isActivityShown = true;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Called before super.onCreate and setContentView, so whatever it sets up is in place when
    	// the layout is inflated.
    	ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        initWidget();
        //检测软件升级
        if (!Toolkit.isEmpty(Product.getUpgradeServerPath())) {
            new SoftwareUpgradeHelper().doUpgrade(HomeActivity.this, false, null);
        }
        
        // 其余信息异步加载
        new MessageBoxTask().execute();
    }

    @Override
    protected void onResume() {
    	// Refreshes the update badge each time the screen returns, since the count may have
    	// changed while another activity was on top.
    	createContentUpdateView();
    	isActivityShown = true;
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	isActivityShown = false;
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// Cancelling the timer stops further ticks from posting UI work to a destroyed activity.
    	if (mTimer != null){
    		mTimer.cancel();
    		mAutoScrollTask = null;
    		mTimer = null;
    	}
    	if (mRecommendAdapter != null){
    		mRecommendAdapter.clear();
    	}
    	if(mClock != null){
    		mClock.destoryClock(this);
    		mClock = null;
    	}
    	if (mRecommends != null){
    		for (int i = 0; i < mRecommends.getChildCount(); i++){
    			View v = mRecommends.getChildAt(i);
    			if (v != null && v instanceof ImageView){
    				// Assumes every gallery child drawable is a BitmapDrawable; any other type
    				// throws ClassCastException. Only the callback is detached; the adapter's
    				// clear() has recycled the bitmaps that are not shared resources.
    				BitmapDrawable bd = (BitmapDrawable)((ImageView)v).getDrawable();
    				if (bd != null){
    					 bd.setCallback(null);
    				}
    			}
    		}
    	}
    	if (mLayerTopBg != null && mLayerTopBg.getDrawable() != null){
    		// Same BitmapDrawable assumption as above. The bitmap is a shared resource, so it is
    		// not recycled.
    		BitmapDrawable bd = (BitmapDrawable)mLayerTopBg.getDrawable();
    		 bd.setCallback(null);
    	}
    	super.onDestroy();
    	// Requests a collection after the bitmaps and listeners above are released; the runtime
    	// may ignore the request.
    	System.gc();
    }
	
	private void initWidget() {
		mCollectBtnLayout = (FrameLayout) findViewById(R.id.home_collectbtn_layout);
		mCollection = (Button) findViewById(R.id.home_collection);
		mService = (Button) findViewById(R.id.home_service);
		mSearchBtn = (Button)findViewById(R.id.search_btn);
		messageBox = (TextView) findViewById(R.id.messageBox);
		serviceTelephone = (TextView) findViewById(R.id.service_hotline);
		mLayerTopBg = (ImageView) findViewById(R.id.layer_top_bg);
		mSectionLeft = (ImageView) findViewById(R.id.section_left);
		mSectionRight = (ImageView) findViewById(R.id.section_right);
		mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		dotsLayout = (LinearLayout)findViewById(R.id.dots);
		mClock = (HomeDigitalClock2)findViewById(R.id.clock);
		
		Toolkit.disableOverScrollMode(mHorizontalScrollView);
		
		mCollection.setOnClickListener(onClickListener);
		mService.setOnClickListener(onClickListener);
		mSearchBtn.setOnClickListener(onClickListener);
		
		// The hotline text is looked up in RCMap by a fixed message key.
		serviceTelephone.setText(RCMap.getTerminalMsg("20021"));
		
		// Both init methods must run before focusHandler because they assign mHomeSections and
		// mRecommends; a null view there would throw in setOnKeyListener.
		initHomeSection();
		initRecommends();
		 focusHandler(mCollection, mService, mHomeSections, mRecommends, mSearchBtn);
		 requestDefaultFocus();
	}

	/**
	 * 初始化Sections
	 */
	private void initHomeSection() {
		mHomeSections = (GridView) findViewById(R.id.home_sections);
		allSection = PageUtil.findAllSectionBean();
		mItemCount = allSection.size();
		// The right arrow is made visible only when more than VISIBLE_ITEM_NUM sections exist; the
		// left arrow is not touched here.
		if (mItemCount > VISIBLE_ITEM_NUM){
			mSectionRight.setVisibility(View.VISIBLE);
		}
		// Example: a resource of 150 dp at density 1.5 gives 225 px per column; 10 sections then
		// make the grid 2250 px wide, of which 7 columns (1575 px) are visible.
		mColumnWidth = getResources().getInteger(R.integer.section_item_width);
		float density = getResources().getDisplayMetrics().density;
		mColumnWidth = Math.round(mColumnWidth * density); // dp转换成像素
		mSectionsWidth = mItemCount * mColumnWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSectionsWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mHomeSections.setLayoutParams(params);
		// One column per section forces a single row, which the HorizontalScrollView then scrolls.
		mHomeSections.setNumColumns(allSection.size());
		
		mSectionAdapter = new SectionBeanAdapter(this, allSection);
		mHomeSections.setAdapter(mSectionAdapter);
		mHomeSections.setOnItemSelectedListener(sectionItemSelectedListener);
		mHomeSections.setOnItemClickListener(sectionItemClickListener);
		mHomeSections.setOnFocusChangeListener(onFocusChangeListener);
		
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch scrolling does not change the selection, so the arrows follow the scroll
				// offset. With 10 sections and 225 px columns, invisibleNum is 3: scrollX below
				// 225 hides the left arrow, 225 to 674 shows both, and 675 or more hides the right
				// arrow.
				int scrollX = mHorizontalScrollView.getScrollX();
				int invisibleNum = mHomeSections.getAdapter().getCount() - VISIBLE_ITEM_NUM;
				if (invisibleNum > 0){ // 若没有不可见的Item，则不需要该逻辑
					if (scrollX < mColumnWidth){
						mSectionLeft.setVisibility(View.INVISIBLE);
						mSectionRight.setVisibility(View.VISIBLE);
					}else if (scrollX >= mColumnWidth && scrollX < (mColumnWidth * invisibleNum)){
						mSectionLeft.setVisibility(View.VISIBLE);
						mSectionRight.setVisibility(View.VISIBLE);
					}else if (scrollX >= (mColumnWidth * invisibleNum)){
						mSectionLeft.setVisibility(View.VISIBLE);
						mSectionRight.setVisibility(View.INVISIBLE);
					}
				}
				// Returning false lets the scroll view still handle the touch and scroll.
				return false;
			}
		});
	}  
    
    private AdapterView.OnItemSelectedListener sectionItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A selection can arrive with no view; nothing is updated then.
			if (parent == null || view == null){
				return;
			}
			mRecommendFocus = false;
			// Selecting a section means the gallery no longer has focus, so the flag is cleared
			// (which resumes auto-advance) and the gallery highlight is removed.
			mLayerTopBg.setImageDrawable(null);
			
			// 当上一次有焦点的View时，恢复
			if (mLastSelectedView != null){
				  SectionBeanAdapter.Entity lastEntity = (SectionBeanAdapter.Entity) mLastSelectedView.getTag();
				  // The previous view's position is read from the view itself, so its normal image
				  // comes from the item it shows now.
				  int lastPosition = parent.getPositionForView(mLastSelectedView);
				  SectionBean section = (SectionBean)parent.getItemAtPosition(lastPosition);
				  if (lastEntity != null && section != null){
					  lastEntity.mSectionImg.setImageResource(section.getSection_img_nor());
				  }
			}else{// 第一次加载时，设置第一个Section获取默认焦点时才去掉默认焦点图标
				if (isDefaultFocus){
					// If the default child is not laid out yet, isDefaultFocus stays set and the
					// next selection tries again.
					int defaultPosition = mSectionAdapter.getDefaultPos();
					View defaultView = parent.getChildAt(defaultPosition);
					if (defaultView != null){
						SectionBeanAdapter.Entity lastEntity = (SectionBeanAdapter.Entity) defaultView.getTag();
						SectionBean section = (SectionBean)parent.getItemAtPosition(defaultPosition);
						if (lastEntity != null && section != null){
							lastEntity.mSectionImg.setImageResource(section.getSection_img_nor());
						}
						isDefaultFocus = false;
					}
				}
			}
			
			 SectionBeanAdapter.Entity entity = (SectionBeanAdapter.Entity) view.getTag();
			 SectionBean sb = (SectionBean)parent.getItemAtPosition(position);
			 if (entity != null && sb != null){
				 entity.mSectionImg.setImageResource(sb.getSection_img_sel());
				 mLastSelectedView = view;
				 mLoseFocusPos = position;
			 }
			 
			 // Keeps the selected column inside the 7-column window. With 225 px columns,
			 // selecting position 8 scrolls to 225 × (8 − 7 + 1) = 450, which shows items 2 to 8;
			 // it scrolls only when that target is further right than the current offset.
			 int scrollXBefore = mHorizontalScrollView.getScrollX(); 
			 if (position >= VISIBLE_ITEM_NUM - 1){ // Section最大显示个数
				 int scrollXAfter = (int)(mColumnWidth * (position - VISIBLE_ITEM_NUM + 1));
				 if (scrollXBefore < scrollXAfter){
					 mHorizontalScrollView.smoothScrollTo(scrollXAfter, 0);
				 }
			 }else if (scrollXBefore / mColumnWidth > position){ // 往左移的逻辑
				 int scrollXAfter = (int)(mColumnWidth * position);
				 mHorizontalScrollView.smoothScrollTo(scrollXAfter, 0);
			 }
			 
			 // Section两侧按钮显示隐藏处理
			 if (mSectionAdapter.getCount() > VISIBLE_ITEM_NUM){
				 if (position == 0){
					 mSectionLeft.setVisibility(View.INVISIBLE);
					 mSectionRight.setVisibility(View.VISIBLE);
				 }else if (position == mSectionAdapter.getCount() - 1){
					 mSectionLeft.setVisibility(View.VISIBLE);
					 mSectionRight.setVisibility(View.INVISIBLE);
				 }else{
					 mSectionLeft.setVisibility(View.VISIBLE);
					 mSectionRight.setVisibility(View.VISIBLE);
				 }
			 }
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	private AdapterView.OnItemClickListener sectionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Logger.getLogger().d("MyOnItemClickListener: "+position);
			SectionBean section = (SectionBean) parent.getItemAtPosition(position);
			// The section's id, not its grid position, selects the category page to open.
			int sectionId = section.getSectionId();
			PageUtil.gotoCategory(HomeActivity.this, sectionId);
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Each bottom button opens its own activity; the search button hands off to
			// SearchUtil.
			if (viewId == R.id.home_collection){
				Intent intent = new Intent(HomeActivity.this, ProgramTabActivity.class);
				startActivity(intent);
			}else if (viewId == R.id.home_service){
				Intent intent = new Intent(HomeActivity.this, ServiceActivity.class);
				startActivity(intent);
			}else if(viewId == R.id.search_btn){
				SearchUtil.searchAllMedia(HomeActivity.this);
			}
		}
	};
	
	private void requestDefaultFocus(){
        // Focus is requested before the selection is set; isDefaultFocus is then passed to the
        // adapter so it draws position 0 as the default item until the first real selection clears
        // it.
        mHomeSections.requestFocus();
        int defaultPos = 0;
        mHomeSections.setSelection(defaultPos);
        isDefaultFocus = true;
        mSectionAdapter.setDefaultFocus(isDefaultFocus);
	}
	
	class MessageBoxTask extends AsyncTask<Void, Void, String>{
		
		/**
		 * Positional format: the first argument is the color and the second the body, giving an
		 * HTML font tag for Html.fromHtml.
		 */
		private final String mColorString = "<font color='%1$s'>%2$s</font>";
		
		@Override
		protected String doInBackground(Void... params) {
			// A tab follows each body, so several messages run together as one line of text.
			StringBuffer sb = new StringBuffer();
			try {
				MessageBoxDocument mbDoc = EPGParser.parseMessageBox();
				if (mbDoc == null){
					Logger.getLogger().d("parse messageBox file error,document is null");
					// A null document returns null rather than the accumulated text.
					return null;
				}
				List<MessageBox> list = mbDoc.getMessageBoxes();
				// An empty list is logged and gives an empty string.
				if (Toolkit.isEmpty(list)){
					Logger.getLogger().d("message box is empty");
					return sb.toString();
				}
				for (MessageBox message : list){
					message.getId();
					String color = message.getColor();
					String body = message.getBody();
					// Empty bodies are skipped; a body without a color is appended as plain text.
					if (!Toolkit.isEmpty(body)){
						if (!Toolkit.isEmpty(color)){
							body = String.format(mColorString, color, body);
						}
						sb.append(body).append("\t");
					}
				}
			} catch (JsonInstanceParserException e) {
				Logger.getLogger().e("parse messageBox file error", e);
			} catch (NetWorkInfoException e) {
				Logger.getLogger().e("download messageBox file error", e);
			}
			// On a parse or download exception, the messages appended before it are still
			// returned.
			return sb.toString();
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (!Toolkit.isEmpty(result)){
			messageBox.setText(Html.fromHtml(result));
			// The message box takes focus briefly, then requestDefaultFocus moves focus back to
			// the sections at position 0; none of this runs when there is no text.
			messageBox.requestFocus();
			requestDefaultFocus();
			}
		}
	}
	
	private void initRecommends(){
		mRecommends = (GalleryFlow)findViewById(R.id.home_recommend);
		// Loads the gallery data first, because the adapter is built from this list.
		findGalleryCommend();
		mRecommendAdapter = new RecommendAdapter(this, mGalleryCommends);
		mRecommends.setAdapter(mRecommendAdapter);
		mRecommends.setAnimationDuration(1000);
		Toolkit.isEmpty(mGalleryCommends);
		// 第一次默认显示的位置
		mCurrentRecommend = firstSelect();
		mRecommends.setSelection(mCurrentRecommend);
		// Clearing focus keeps the gallery from starting focused, which matches mRecommendFocus
		// being false, so auto-scroll advances from the start.
		mRecommends.clearFocus();
		
		mRecommends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Logger.getLogger().d("recommendItemClickListener: "+position);
				enterMediaDetail(position);
			}
		});

		mRecommends.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MediaInfo item = (MediaInfo)mRecommendAdapter.getItem(position);
				// The dot index comes from the view's child position in the adapter, not from the
				// raw gallery position.
				int pos = mRecommendAdapter.getChildPosition(view);
				mRecommendAdapter.selDot(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mRecommends.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Resets the image of every section laid out as a child; child i is item first + i.
				if(mHomeSections.isFocused()){
					int first = mHomeSections.getFirstVisiblePosition();
					for(int i=0;i<mHomeSections.getChildCount() && first+i<mItemCount;i++){
						View view = mHomeSections.getChildAt(i);
						ImageView mImageView = (ImageView)view.findViewById(R.id.section_img);
						mImageView.setImageResource(((SectionBean)mHomeSections.getItemAtPosition(first+i)).getSection_img_nor());
					}
				}
				if(mLayerTopBg!=null && event.getAction() == MotionEvent.ACTION_DOWN){
					mRecommends.setFocusable(true);
					mRecommends.setFocusableInTouchMode(true);
					mRecommends.requestFocus();
					mRecommendFocus  = true;
					mLayerTopBg.setImageResource(R.drawable.layer_top_bg_sel);
				}
				// Returning false lets the gallery still handle the touch itself.
				return false;
			}
		});

		// Started after the initial selection is set, so the first tick advances from
		// firstSelect().
		recommendAutoScroll();
	}
	
	/**
	 * Schedules a repeating task on the Timer's own thread, first after one interval and then
	 * every RECOMMEND_SCROLL_INTERVAL; the task posts its work through runOnUiThread because views
	 * may only be changed on the UI thread.
	 */
	private void recommendAutoScroll(){
		mTimer = new Timer();
		mAutoScrollTask = new TimerTask() {
			@Override
			public void run() {
				if (isActivityShown){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
			            if(!mRecommendFocus){ 
			            	mCurrentRecommend += 1; 
			                // Wraps around: when the counter reaches the adapter count it jumps
			                // back to firstSelect() with setSelection; otherwise moveNext steps
			                // the gallery forward by one.
			                if (mCurrentRecommend >= mRecommendAdapter.getCount()){
			                	mCurrentRecommend = firstSelect();
			                    mRecommends.setSelection(mCurrentRecommend);  
			                } else{  
			                    mRecommends.moveNext();  
			                }
			            }
			            // Runs on every tick while the screen is shown, even when the gallery has
			            // focus, so the update badge refreshes about every five seconds.
			            createContentUpdateView();
					}
				});
				}
			}
		};
		mTimer.schedule(mAutoScrollTask, RECOMMEND_SCROLL_INTERVAL, RECOMMEND_SCROLL_INTERVAL);
	}

	
	/**
	 * Picks the starting gallery index near the middle of the adapter count, rounded up to a
	 * multiple of the number of recommendations. Example: a count of 1000 gives 500; with 7
	 * recommendations, delta is 500 % 7 = 3, so the result is 7 − 3 + 500 = 504 = 72 × 7. An odd
	 * count of 999 also gives 499 + 1 = 500. Fewer than 5 recommendations gives 0.
	 */
	private int firstSelect() {
		int selectIndex = 0;
		if (mRecommends != null && !Toolkit.isEmpty(mGalleryCommends)) {
			int count = mRecommends.getCount();
			if(count%2==0){
				selectIndex = count/2;
			}
			else{
				selectIndex = count/2 +1;
			}
			int size = mGalleryCommends.size();
			if (size < 5) {
				// 少于5条推荐的时候，都从第一条开始
				selectIndex = 0;
			} else {
				// 对齐到推荐条数的整数倍
				int delta = selectIndex % size;
				if (delta != 0) {
					selectIndex = size - delta + selectIndex;
				}
			}
		}
		return selectIndex;
	}

	private void findGalleryCommend(){
		IGalleryCommendDao galleryCommendDao = new GalleryCommendDaoImpl();
		// A new DAO is built on each call; the list it returns is shared by the adapter and
		// firstSelect.
		mGalleryCommends = galleryCommendDao.findAllMediaInfo();
	} 
	
	/**
	 * 跳到推荐媒体详情页面
	 * @param position
	 */
	private void enterMediaDetail(int position) {
	       MediaInfo info = (MediaInfo)mRecommendAdapter.getItem(position);
	       // ref must be a decimal integer; Integer.parseInt throws NumberFormatException
	       // otherwise.
	       int mediaInfoId = Integer.parseInt(info.getRef());
	       Style style = info.getStyle();
	       int showMode = 0;
	       int showType = 0;
	       // A missing style, or a null showmode or showtype, falls back to 0.
	       if (style != null){
	    	   if (style.getShowmode() == null){
	    		   showMode = 0;
	    	   }else{
	    		   showMode = style.getShowmode();
	    	   }
	           if (style.getShowtype() == null){
	        	   showType = 0;
	           }else{
	        	   showType = style.getShowtype();
	           }
	       }
	       MediaDetailUtil.showDetail(this, mediaInfoId, showMode, showType);
	}
	
	/**
	 * Resets every laid-out section image to its normal drawable, so no section looks selected
	 * once focus leaves the grid.
	 */
	public void clearSectionsFocus(GridView gridView){
		int count = gridView.getChildCount();
		// Child i is the view for adapter position first + i.
		int first = gridView.getFirstVisiblePosition();
		for(int i=0;i<count;i++){
			View view = gridView.getChildAt(i);
			if (view != null){
				ImageView selImageView=(ImageView)view.findViewById(R.id.section_img);
				SectionBean sb =  (SectionBean) gridView.getAdapter().getItem(first + i);
	            if (selImageView != null && sb != null){
	            	selImageView.setImageResource(sb.getSection_img_nor());
	            }
			}
		}
	}
	
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// This listener is registered only on mHomeSections, so the cast holds.
			GridView gridView = (GridView)v;
			int position  = gridView.getSelectedItemPosition();
			final View view =  gridView.getSelectedView();
			if(view !=null && view.getTag() != null){
				SectionBeanAdapter.Entity entity = (SectionBeanAdapter.Entity)view.getTag();
				SectionBean section =  (SectionBean) gridView.getItemAtPosition(position);
				if(hasFocus){
					// Gaining focus at position 0 clears the tracked view and calls
					// Toolkit.clearGridViewFocus instead of drawing the selected image; any other
					// position is re-selected and drawn as selected.
					if (position == 0){
						mLastSelectedView = null;
						Toolkit.clearGridViewFocus(gridView);
					}else{
					mLastSelectedView = view;
					Toolkit.setGridViewSelection(gridView, position);
					entity.mSectionImg.setImageResource(section.getSection_img_sel());
					}
				}else{
					// Losing focus stores the position so key navigation can restore it later with
					// setSelection.
					mLoseFocusPos = position;
					mLastSelectedView = null;
					entity.mSectionImg.setImageResource(section.getSection_img_nor());
				}
			}
		}
	};
	
	/**
	 * 监听键盘事件
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// consume starts true. Each handled branch returns early, and only unhandled keys
			// reach the bottom, where any key other than a BACK or HOME key-down is passed on.
			boolean consume = true;
			int action = event.getAction();
			if (v.getId() == R.id.search_btn){
				if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					// The search button is made non-focusable here and becomes focusable again
					// only when DPAD_UP leaves the gallery.
					mSearchBtn.setFocusable(false);
                    mRecommends.requestFocus();  
                    mRecommendFocus = true; 
                    mLayerTopBg.setImageResource(R.drawable.layer_top_bg_sel);
                    return consume;
				}else if(action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){
                    return consume;
				}
			}else if(v.getId() == R.id.home_collection || v.getId() == R.id.home_service){
				// 底部按钮按了右键后无效
				if (v.getId() == R.id.home_service && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					return consume;
				}
				// Going back up restores the section at mLoseFocusPos and remembers which button
				// focus left from.
				if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
					mHomeSections.requestFocus();
					mHomeSections.setSelection(mLoseFocusPos);
					mLastSelectedButton = v;
					return consume;
				}
			}else if(v.getId() == R.id.home_sections){
				if (mSectionAdapter != null && mSectionAdapter.isFocusMove()) {
					mSectionAdapter.setImageNor();
				}
				GridView gridView = (GridView)v;
				int position  = gridView.getSelectedItemPosition();
				int count = gridView.getCount();
				
				// Left on the first section or right on the last is swallowed, so focus cannot
				// leave the grid sideways.
				if ((action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0)
						|| (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == count - 1)){
					return consume;
				}else if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					// Both vertical exits from the grid reset the section images before focus
					// moves.
					clearSectionsFocus(mHomeSections);
					if(mLastSelectedButton!=null){
						mLastSelectedButton.requestFocus();
					}else{
					mCollection.requestFocus();
					}
					return consume;
				}else if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
					clearSectionsFocus(mHomeSections);
                	mRecommends.requestFocus();
                	mRecommendFocus  = true;
                	mLayerTopBg.setImageResource(R.drawable.layer_top_bg_sel);
                	return consume;
				}
			}else if(v.getId() == R.id.home_recommend){
				if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					 // Syncing mCurrentRecommend to the gallery's selection makes auto-scroll
					 // resume from where the user stopped.
					 mCurrentRecommend = mRecommends.getSelectedItemPosition();
                     mRecommendFocus = false;
                     mLayerTopBg.setImageDrawable(null);
                     mHomeSections.requestFocus();
                     mHomeSections.setSelection(mLoseFocusPos); //若不手动设置选择项，返回时第一个选项有焦点
                     return consume;
				}else if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
                     mRecommendFocus = false;
                     mLayerTopBg.setImageDrawable(null);
                     // Restores the focusability that was removed when DPAD_DOWN moved focus from
                     // search into the gallery.
                     mSearchBtn.setFocusable(true);
                     mSearchBtn.requestFocus();
                     return consume;
				}
			}
			// A BACK or HOME key-down on any registered view opens the exit confirmation and is
			// consumed.
			if((action == KeyEvent.ACTION_DOWN)&&(keyCode == KeyEvent.KEYCODE_BACK ||keyCode == KeyEvent.KEYCODE_HOME )){
				exit();
			}else{
				consume = false;
			}
			return consume;
		}
	};
	
	/**
	 * Attaches the one shared key listener to each view given; initWidget passes all five focus
	 * regions.
	 */
	private void focusHandler(View... views){
		for(View v : views){
			focusHandler(v);
		}
	}
	
	private void focusHandler(View view){
		view.setOnKeyListener(onKeyListener);
	}
	
	private void exit() {
		// The message text comes from RCMap by key. Only OK exits the app through Toolkit.exitApp;
		// cancel is given a null listener.
		AlertUtil.showAlert(this, RCMap.getTerminalMsg("20003"), getString(R.string.ok),
				new AlertDialog.OnOkBtnClickListener() {
					@Override
					public void onClick() {
						Toolkit.exitApp(HomeActivity.this);
					}
				}, getString(R.string.cancel), null);
	}
	
	/**
	 * Shows the number of content updates as a badge on the collection button layout, adding the
	 * badge when needed and removing it when the count drops to 0.
	 */
	private void createContentUpdateView(){
		if (mCollectBtnLayout != null){
			// A new manager is built on every call, including every timer tick.
			IContentUpdateManage contentUpdateManage = new ContentUpdateManageImpl(this);
			int count = contentUpdateManage.findAllContentUpdate().size();
			// The badge is looked up by id on every call and is inflated and added only when that
			// lookup returns null.
			LinearLayout updateLayout = (LinearLayout)mCollectBtnLayout.findViewById(R.id.update_icon_layout);
			if (count != 0){
				if (updateLayout == null){
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					updateLayout = (LinearLayout) inflater.inflate(R.layout.home_update_icon, null);
					mCollectBtnLayout.addView(updateLayout);
				}
				TextView countText = (TextView) updateLayout.findViewById(R.id.count);
				countText.setText(new StringBuilder(String.valueOf(count)).toString());
			}else{
				if (updateLayout != null){
					mCollectBtnLayout.removeView(updateLayout);
				}
			}
		}
	}
}
