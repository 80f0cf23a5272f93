/*
 * Pages data of type T into a list or grid as the user scrolls. A subclass calls init with the
 * total row count and its views, and init binds an AutoScrollListener. That listener's callback
 * starts a LoadDataThread, which calls findData(startRow, pageSize) off the UI thread and keeps
 * the result in mSecData. The returnRes runnable then runs on the UI thread: it appends the rows
 * to the adapter, drops the loading footer after the last page and advances mCurrPage. The
 * mIsLoading flag is set by the callback and cleared only by returnRes, so loads never overlap.
 */
package com.sydevan.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.R;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.adapter.AutoScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页抽象基类，只用列表项进行分页的数据加载。
 */
public abstract class PaginationActivity<T> extends KSActivity implements IPaginationable<T> {

	private static final String TAG = "PaginationActivity";// 记入日志

	private int mCurrPage = 1; // 当前页码

	private int mPageSize = 8; // 每页显示记录条数

	private int mTotalPages; // 总页数

	private int mTotalRows; // 总记录数

	private boolean mIsLoading; // 是否正在加载

	private List<T> mSecData; // 二级数据

	private AbsListView mAbsListView;// ListView对象

	private LinearLayout mLoadingLayout; // 加载数据提示布局

	private AutoScrollListener mAutoScrollListener; // GridView大屏电视自动滚动功能实现类

	private View mContainerView; // 根据tab主机界面去判断焦点的上下左右移动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void init(int totalRows, AbsListView absListView, LinearLayout loadingLayout, View containerView) {
		mAbsListView = absListView;
		mLoadingLayout = loadingLayout;
		mContainerView = containerView;
		mCurrPage = 1;
		mTotalRows = totalRows;
		// This is ceiling division: 20 rows at 8 per page gives 2 + 1 = 3 pages, and 16 rows gives
		// exactly 2. mPageSize is read only here, so setPageSize must be called before init.
		mTotalPages = (mTotalRows / mPageSize) + (mTotalRows % mPageSize == 0 ? 0 : 1);
		// With no rows, the footer is hidden and removed and no scroll listener is bound, so
		// findData is never called.
		if (0 == mTotalPages) { // 无记录
			if (mAbsListView instanceof ListView) {
				ListView lv = (ListView) mAbsListView;
				View v = lv.findViewById(R.id.loading_layout);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				// removeFooterView is only attempted once the adapter is wrapped for a header or
				// footer.
				if (lv.getAdapter() instanceof HeaderViewListAdapter) {
					lv.removeFooterView(v);
				}
			}
		} else {
			// 绑定自动滚动监听器
			bindScrollListener();
		}
	}

	private void bindScrollListener() {
		// The listener is created once and reused on later init calls; its callback reads the
		// fields at run time, so new totals take effect.
		if (null == mAutoScrollListener) {
			mAutoScrollListener = new AutoScrollListener(this, mContainerView, new AutoScrollListener.AutoScrollCallBack() {
				public void execute() {
					// The page counter runs past the last page: with 3 pages it loads pages 1, 2
					// and 3, and the counter then reaches 4 and stops.
					if (mCurrPage <= mTotalPages && !mIsLoading) {
						mIsLoading = true;
						if (mLoadingLayout != null) {
							mLoadingLayout.setVisibility(View.VISIBLE);
						}
						new LoadDataThread().start();
					}
				}
			});
		}
		mAbsListView.setOnScrollListener(mAutoScrollListener);
	}

	public int getStartRow() {
		// Example: page 3 at 8 rows per page starts at row 16.
		return (mCurrPage - 1) * mPageSize;// 数据库起始行编号=(页码-1)*页面大小
	}

	class LoadDataThread extends Thread {
		@Override
		public void run() {
			super.run();
			// findData runs on this worker thread, so an implementation must not touch views.
			mSecData = findData(getStartRow(), getPageSize());
			runOnUiThread(returnRes);
		}
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if (!Toolkit.isEmpty(mSecData)) {
				List<T> newDatas = new ArrayList<T>();
				newDatas.addAll(mSecData);
				ArrayAdapter<T> adapter = null;
				// The list's adapter, once unwrapped from ThumbnailAdapter or
				// HeaderViewListAdapter, must be an ArrayAdapter of T for these casts to hold.
				ListAdapter listAdapter = (ListAdapter) mAbsListView.getAdapter();
				if (listAdapter instanceof ThumbnailAdapter) {
					adapter = (ArrayAdapter<T>) ((ThumbnailAdapter) listAdapter).getWrappedAdapter();
				} else if (listAdapter instanceof HeaderViewListAdapter) {
					adapter = (ArrayAdapter<T>) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
				} else {
					adapter = (ArrayAdapter<T>) listAdapter;
				}
				for (T t : newDatas) {
					if (adapter != null) adapter.add(t);
				}
				if (adapter != null) adapter.notifyDataSetChanged();
			}
			if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
			// mCurrPage has not been incremented yet, so this test is true when the page just
			// loaded is the last one.
			if (mAbsListView instanceof ListView && (mCurrPage == mTotalPages || mTotalPages == 1)
					&& mAbsListView.getAdapter() instanceof HeaderViewListAdapter) {
				ListView mListView = (ListView) mAbsListView;
				View v = mListView.findViewById(R.id.loading_layout);
				if (v != null) v.setVisibility(View.GONE);
				if (mListView.getAdapter() instanceof HeaderViewListAdapter) mListView.removeFooterView(v);
			}
			// An empty result leaves the page number unchanged, so the next scroll callback asks
			// for the same page again.
			if (!Toolkit.isEmpty(mSecData)) mCurrPage++;
			// Cleared last, so the scroll callback can start a new load only after the adapter
			// update is finished.
			mIsLoading = false;
		}
	};

	public int getCurrPage() {
		return mCurrPage;
	}

	public void setCurrPage(int currPage) {
		this.mCurrPage = currPage;
	}

	public int getTotalPages() {
		return mTotalPages;
	}

	public void setTotalPages(int totalPages) {
		this.mTotalPages = totalPages;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	public int getTotalRows() {
		return mTotalRows;
	}

	public void setTotalRows(int totalRows) {
		this.mTotalRows = totalRows;
	}

	public boolean isIsLoading() {
		return mIsLoading;
	}

}
