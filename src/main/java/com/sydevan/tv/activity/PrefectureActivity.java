/*
 * Shows a paged grid of Business entries loaded through a BusinessManageImpl, with a detail panel
 * that follows the grid selection. onCreate builds the views, then layoutData creates the manager,
 * passes the total count, grid and loading views to the PaginationActivity base via init, and
 * wraps a BusinessAdapter in a ThumbnailAdapter that loads poster images through the application
 * cache. The base class asks for pages through findData, which needs mIBusinessManage to be set
 * first. Selecting an item refreshes the detail panel, clicking opens BusinessTabActivity, and a
 * key listener stops an up press on the top row from taking focus out of the grid.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.utils.AnimationUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.BusinessAdapter;
import com.sydevan.tv.xml.Business;

import java.util.List;

public class PrefectureActivity extends PaginationActivity<Business>
{
    private final static String TAG = "PrefectureActivity";
    
    private GridView mMediaGridView;
    
    // 网格列数
    private int mNumOfColumns = 4;
    
    /* 媒体信息面板 */
    private FrameDetailView mDetailView;
    
    /* 顶端平台分类布局 */
    private LinearLayout mPlatformCategoryLayout;
    
    private LinearLayout mBtnLinear;
    
    /* 展示媒体视频的视图 */
    private LinearLayout mMediaListLayout;
    
    private LinearLayout mLoadingLayout;
    
    /* 媒体数量 */
    private TextView mMediaCount;
    
    /* 媒体系统栏目名称 */
    private TextView mCategoryName;
    
    private AnimationUtil mAnimationUtil;
    
    private LinearLayout mAlphaLinearLayout;
    
    private LinearLayout foregroundLayout;
    
    private TextView mPrefectureName;
    
    private IBusinessManage mIBusinessManage;
    
    /**
     * @Title：onCreate
     * @Description: 页面初始化
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ResourceHelper.updateConfig(this);
        setContentView(R.layout.prefecture);
        initLayout();
        layoutData();
        // Views, the manager and pagination are all prepared before the base onCreate runs, and
        // listeners are bound only after it, once the grid and its adapter exist.
        super.onCreate(savedInstanceState);
        bindWidgetListener();
    }
    
    @Override
    protected void onDestroy()
    {
        // mThumbs stays null if onCreate stopped before layoutData; otherwise pending thumbnail
        // tasks are dropped first and then the adapter is closed.
        if(mThumbs != null)
        {
            AsyncTaskEx.clearQueue();
            mThumbs.close();
        }
        super.onDestroy();
    }
    
    /**
     * @Title: initLayout
     * @Description: 初始化界面控件
     * @return void
     */
    private void initLayout()
    {
        
        // 媒体总界面
        mAlphaLinearLayout = (LinearLayout)findViewById(R.id.media_layout_Id);
        
        // 媒体信息面板
        int[] layoutSizes = getResources().getIntArray(R.array.layout_size);
        // Converts the first layout_size entry from dp to pixels and rounds it, so 300 at density
        // 1.5 gives 450.
        int mediaInfoLayoutWidth = Math.round(layoutSizes[0] * getResources().getDisplayMetrics().density);
        
        // 平台分类
        mPlatformCategoryLayout = (LinearLayout)findViewById(R.id.platform_category_layout);
        
        mBtnLinear = (LinearLayout)findViewById(R.id.find_opt_layout);
        
        // 平台分类名称
        mPrefectureName = (TextView)findViewById(R.id.platform_name);
        
        // 基本系统分类名称
        mCategoryName = (TextView)findViewById(R.id.platform_category_name);
        // 媒体数量
        mMediaCount = (TextView)findViewById(R.id.media_count);
        
        // 媒体信息面板
        mDetailView = new FrameDetailView(this, 0);
        
        // 媒体具体列表
        mMediaListLayout = (LinearLayout)findViewById(R.id.media_list_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent and added to the list layout by hand, so the grid and loading
        // views are looked up inside this inflated view rather than the activity root.
        View view = layoutInflater.inflate(R.layout.media_gridview_horizontal, null);
        mMediaListLayout.addView(view);
        mMediaGridView = (GridView)view.findViewById(R.id.media_grid_view);
        
        mLoadingLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
        
        mAnimationUtil = new AnimationUtil(this);
        
        layoutData();
        mBtnLinear.setVisibility(View.GONE);
        // 缺省需要选中
        mMediaGridView.requestFocus();
        mMediaGridView.setSelection(0);
    }
    
    /** 缩略图适配器 */
    private ThumbnailAdapter mThumbs;
    
    private static final int CLUMN_NUMS_HORIZONTAL = 4;
    
    private static final int PAGE_SIZE = 50;
    
    /* (non-Javadoc)
     * @see com.sydevan.tv.activity.PaginationActivity#findData(int, int)
     */
    @Override
    public List<Business> findData(int startRow, int pageSize)
    {
        // Relies on mIBusinessManage, which layoutData assigns, so it must not be reached before
        // layoutData has run.
        return this.mIBusinessManage.businessPages(startRow, pageSize);
    }
    
    private void layoutData()
    {
        
        //从上个页面传递过来的数据
        int mBusinessId = this.getIntent().getIntExtra("sectionId", 0);
        
        mIBusinessManage = new BusinessManageImpl();
        
        // Only for this id are the prefecture name and the formatted media count filled in and the
        // platform category bar shown; any other id leaves them as the layout defines them.
        if(-100 == mBusinessId)
        {
            mPrefectureName.setText(mIBusinessManage.getmIPrefectureDao().findPrefectureName());
            String count = String.format(getString(R.string.media_count), mIBusinessManage.businessCount());
            mMediaCount.setText(count);
            mPlatformCategoryLayout.setVisibility(View.VISIBLE);
        }
        
        // Set before init, which receives the total business count from the manager.
        setPageSize(PAGE_SIZE);
        
        //此时Thumbs 还没有出来
        super.init(mIBusinessManage.businessCount(), mMediaGridView, mLoadingLayout, mMediaListLayout);
        
        BusinessAdapter businessAdapter = new BusinessAdapter(this);
        // Pending thumbnail loads are dropped before a new ThumbnailAdapter is created; it fills
        // the views with id poster, using the application-wide cache.
        AsyncTaskEx.clearQueue();
        
        mThumbs = new ThumbnailAdapter(PrefectureActivity.this, businessAdapter, ((Application)getApplication()).getCache(), new int[] {R.id.poster});
        mMediaGridView.setAdapter(mThumbs);
        
    }
    
    /**
     * @Title: bindWidgetListener
     * @return void
     */
    private void bindWidgetListener()
    {
        bindGridViewListener();
    }
    
    /**
     * @Title: bindGridViewListener
     * @Description: 给 GridView 各控件绑定事件
     * @return void
     */
    private void bindGridViewListener()
    {
        mMediaGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The selected position is stored as the grid's tag and every cell is redrawn, so
                // views that read the tag reflect the new selection.
                parent.setTag(Integer.valueOf(position));
                
                mMediaGridView.invalidateViews();
                
                Logger.getLogger().d("选中位置position:" + position);
                
                Business businessSelected = (Business)mMediaGridView.getItemAtPosition(position);
                
                // The id string is parsed as an int; a non-numeric id throws NumberFormatException
                // here.
                int prefectureId = Integer.parseInt(businessSelected.getId());
                
                FrameDetailUtil.updateFrameDetailWithBusiness(mDetailView, prefectureId);
                
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
                Logger.getLogger().d("onNothingSelected");
                
            }
            
        });
        
        /************* 媒体网格选中点击事件 *************/
        mMediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Business tempBusiness = (Business)mMediaGridView.getItemAtPosition(position);
                
                Intent intent = new Intent();
                // 跳转到对应的媒体详情
                intent.setClass(PrefectureActivity.this, BusinessTabActivity.class);
                // Passed as an int extra named businessId, parsed the same way as in the selection
                // listener.
                intent.putExtra("businessId", Integer.parseInt(tempBusiness.getId()));
                startActivity(intent);
            }
        });
        
        /** 首行时拦截向上键 */
        mMediaGridView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                GridView gridView = (GridView)view;
                int selectIndex = gridView.getSelectedItemPosition();
                int selectCount = gridView.getCount();
                // The first row is the positions below mNumOfColumns (4): an up press at position
                // 2 is consumed so focus stays in the grid, while at position 5 this returns false
                // and the grid moves to position 1. Only key-down events are checked.
                if (selectIndex < mNumOfColumns && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // 焦点不移出网格
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            
        });
        
    }
}
