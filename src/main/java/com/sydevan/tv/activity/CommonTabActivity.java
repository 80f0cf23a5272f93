/*
 * Base tab activity group that hosts child activities in a TabHost and lets the content frame
 * slide left to collapse the tab column. onCreate sets the shared frame layout, finds the widgets,
 * builds a CommonTabCreater over the TabHost and local activity manager, and has the subclass add
 * tabs through parseMainTab before focusing the first tab and wiring listeners. The frame
 * collapses or opens through touch drags or hide/show, and only when the current tab view's tag
 * reads "true"; touch drags are ignored while child activities have set the loading flag. A
 * network-disconnect panel can replace the tab content, and its buttons use listeners passed to
 * showNetworkDisconnectView.
 */
package com.sydevan.tv.activity;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.CommonTabCreater;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.TestNetworkThread;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;

public abstract class CommonTabActivity extends KSActivityGroup {
	private static final String TAG = "CommonTabActivity";
	protected Button mBuyBtn;
	protected Button mSearchBtn;
	protected Button mFilterBtn;
	protected Button mBackBtn;
	protected TabHost mTabHost;
	protected TabWidget mTabs;
	protected LinearLayout mOptLayout;
	protected LinearLayout mCategoryInfoLayout;
    protected ProgressBar mLoading;
    protected Button mRefreshBtn;
    protected Button mSetNetworkBtn;
    protected TextView mNetworkTip;
    protected TextView mMediaCount;
    public TextView mPlatformName;
    public TextView mCategoryName;
    protected LinearLayout mNetworkDisconnectView;
	private boolean isTabItemDoUp;
	private CommonTabCreater mTabCreater;
	private ImageView mExpand;
	private boolean mIsOpen = true;
	private LinearLayout mMainFrame;
	private Animation mHideAnim;
	private Animation mShowAnim;
	private static final int SHOW_TAB_NUMS = 8;
    private ImageView mUp;
    private ImageView mDown;
    private boolean mIsLoading = false;
    private ImageView mCover;
    private OnRefreshNetworkListener mOnRefreshNetworkListener;
    private OnDialogCloseListener mOnDialogCloseListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.updateConfig(this);
		setContentView(R.layout.common_frame_tab);
		super.onCreate(savedInstanceState);
		// initWidget must run before parseMainTab because it creates mTabCreater, and
		// requestDefaultFocus must follow parseMainTab because it focuses the first child of the
		// tab widget.
		initWidget();
		parseMainTab(mTabCreater);
		requestDefaultFocus();
		bindWidgetListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only the down arrow is shown here, because the first tab is selected at start; with
		// SHOW_TAB_NUMS (8) or fewer tabs both arrows keep their layout state.
		if (mTabs.getTabCount() > SHOW_TAB_NUMS) {
			mDown.setVisibility(View.VISIBLE);
		}
	}

	private void initWidget() {
        mUp = (ImageView) findViewById(R.id.tab_up);
        mDown = (ImageView) findViewById(R.id.tab_down);        
        mPlatformName = (TextView) findViewById(R.id.platform_name);
        mCategoryName = (TextView) findViewById(R.id.platform_category_name);
        mMediaCount = (TextView) findViewById(R.id.media_count);
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mFilterBtn = (Button) findViewById(R.id.filter_btn);
		mBuyBtn = (Button) findViewById(R.id.buy_btn);
		mOptLayout = (LinearLayout) findViewById(R.id.find_opt_layout);
		mCategoryInfoLayout = (LinearLayout) findViewById(R.id.platform_category_layout);
		mExpand = (ImageView) findViewById(R.id.expand);
		mCover = (ImageView) findViewById(R.id.cover);

		mNetworkDisconnectView = (LinearLayout) findViewById(R.id.network_disconnect_view);
		mSetNetworkBtn = (Button) findViewById(R.id.set_network_btn);
		mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
		mLoading = (ProgressBar) findViewById(R.id.loading);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mNetworkTip = (TextView) findViewById(R.id.network_tip);
		
		mTabHost = (TabHost) findViewById(R.id.main_tab_host);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		
		// The creater is handed to the subclass in parseMainTab; its tabs run as child activities
		// under this group's LocalActivityManager.
		mTabCreater = new CommonTabCreater(this, mTabHost, getLocalActivityManager());
		
		mMainFrame = (LinearLayout) findViewById(R.id.main_frame);
		
		mHideAnim = AnimationUtils.loadAnimation(this, R.anim.main_frame_left);
		mHideAnim.setFillAfter(true);
		mShowAnim = AnimationUtils.loadAnimation(this, R.anim.main_frame_right);
		mShowAnim.setFillAfter(true);
	}
	
	private void bindWidgetListener() {
        if (mSetNetworkBtn != null) {
            mSetNetworkBtn.setOnClickListener(mOnClickListener);
        }
        if (mRefreshBtn != null) {
            mRefreshBtn.setOnClickListener(mOnClickListener);
        }
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(mOnClickListener);
        }
        mTabHost.setOnTabChangedListener(mainTabChange);
        mMainFrame.setOnTouchListener(new View.OnTouchListener() {
			// x position of the last ACTION_DOWN, kept across calls so MOVE and UP can measure
			// drag distance from it.
			int initX;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // While a child activity reports loading, touches do nothing but are still
			    // consumed by the return at the end.
			    if (!mIsLoading) {
                    View view = mTabHost.getCurrentTabView();
                    // The current tab view's tag decides whether the frame may slide;
                    // Boolean.parseBoolean gives false for anything but a case-insensitive "true".
                    boolean couldHide = Boolean.parseBoolean(view.getTag().toString());
                    float covert = getResources().getDisplayMetrics().density;
                    if (couldHide) {
                        // tab_scroll_x is a dp value turned into pixels, e.g. 100 at density 1.5
                        // gives maxDis 150.
                        int maxDis = (int) (getResources().getInteger(R.integer.tab_scroll_x) * covert);
                        int eventType = event.getAction();
                        int curx = (int) event.getX();
                        switch (eventType) {
                        case MotionEvent.ACTION_DOWN:
                            initX = curx;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int moveX = curx - initX;
                            // Collapsed, the frame sits at scroll x = maxDis, so a rightward drag
                            // of 60 with maxDis 150 scrolls to 90; open, a leftward drag of 40
                            // scrolls to 40. Drags past maxDis or in the other direction leave the
                            // frame where it was.
                            if (!mIsOpen) {
                                if (moveX > 0 && moveX <= maxDis)
                                    mMainFrame.scrollTo(maxDis - moveX, 0);
                            } else {
                                if (moveX < 0 && Math.abs(moveX) <= maxDis)
                                    mMainFrame.scrollTo(Math.abs(moveX), 0);
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            moveX = curx - initX;
                            if (!mIsOpen) {
                                // On release the frame snaps: when collapsed, a rightward drag of
                                // at least half of maxDis (75 for 150, using integer division)
                                // opens it; otherwise it snaps shut again.
                                if (moveX >= maxDis / 2) {
                                    show(true);
                                } else {
                                    hide(true);
                                }
                            } else {
                                // When open, a leftward drag of at least half of maxDis collapses
                                // it, otherwise it snaps back open; passing true lets the tab's
                                // hide or show listener react.
                                if ((0 - moveX) >= maxDis / 2) {
                                    hide(true);
                                } else {
                                    show(true);
                                }
                            }
                            break;
                        }
                    }
                }
				return true;
			}
		});
	}

	/**
	 * Hook that subclasses can override; by default it focuses and selects the first tab.
	 */
	protected void requestDefaultFocus() {
		setDefaultFoucus();
	}

	protected void setDefaultFoucus() {
		// With no tabs added there is no child, so neither focus nor the current tab changes.
		View v = mTabs.getChildAt(0);
		if (v != null) {
			v.requestFocus();
			mTabHost.setCurrentTab(0);
		}
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.set_network_btn) {
			    Toolkit.startNetworkSettings(CommonTabActivity.this);
		    } else if (id == R.id.refresh_btn) {
		        // Refresh re-tests connectivity and, once connected, calls the refresh listener
		        // from showNetworkDisconnectView.
		        checkNetwork();
		    } else if (id == R.id.back_btn) {
                // Back is delegated to the close listener given to showNetworkDisconnectView;
                // without one nothing happens.
                if (mOnDialogCloseListener != null) {
                    mOnDialogCloseListener.onClose();
                }
		    }
		}
	};

    private void checkNetwork() {
        // Shows the checking text and spinner; every outcome below puts back the disconnect text
        // and hides the spinner.
        mNetworkTip.setText(R.string.network_checking_info);
        mLoading.setVisibility(View.VISIBLE);
        // The background connection test starts only when Toolkit reports a network; the refresh
        // listener is called only when the test reports a connection, and isLoadData is not read.
        if (Toolkit.isNetworkAvailable(this)) {
            TestNetworkThread tt = new TestNetworkThread(CommonTabActivity.this,
                    new TestNetworkThread.OnNetworkTestComplete() {
                        @Override
                        public void onComplete(boolean isConnect, boolean isLoadData) {
                            mNetworkTip.setText(R.string.network_disconnect_info);
                            mLoading.setVisibility(View.GONE);
                            if (isConnect) {
                                mOnRefreshNetworkListener.onRefresh();
                            }
                        }
                    });
            tt.start();
        } else {
            mNetworkTip.setText(R.string.network_disconnect_info);
            mLoading.setVisibility(View.GONE);
        }
    }

    private final TabHost.OnTabChangeListener mainTabChange = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tab) {
			if (mTabHost != null) {
			    int currTab = mTabHost.getCurrentTab();
                String currentTag = mTabHost.getCurrentTabTag();
				int size = mTabs.getTabCount();
				String platName = mPlatformName.getText().toString();
				// For the "my order" and "service" platforms the category label follows the tag of
				// the current tab.
				if (platName.equals(getResources().getString(R.string.my_order)) || platName.equals(getResources().getString(R.string.service))) {
                    mCategoryName.setText(currentTag);
                }
				// With more than eight tabs the arrows follow the position, but only when the
				// changed tab is the current one: with 10 tabs, index 0 shows only down, index 9
				// only up, and indexes 1 to 8 show both.
				if (size <= SHOW_TAB_NUMS) {
				    mUp.setVisibility(View.INVISIBLE);
				    mDown.setVisibility(View.INVISIBLE);
				} else {
				    if (currentTag.equals(tab)) {
				        if (currTab < size - 1  && currTab > 0) {   
                            mUp.setVisibility(View.VISIBLE);
                            mDown.setVisibility(View.VISIBLE);
                        } else {
                            if (currTab == size - 1) {
                                mUp.setVisibility(View.VISIBLE);
                                mDown.setVisibility(View.INVISIBLE);                                
                            } 
                            if (currTab == 0) {
                                mUp.setVisibility(View.INVISIBLE);
                                mDown.setVisibility(View.VISIBLE);
                            }
                        }
                    }					
				}
			}
		}
	};

	/**
	 * Subclasses add their tabs through the given creater; it is called once from onCreate, after
	 * the widgets are found and before the default focus is set.
	 */
	protected abstract void parseMainTab(final CommonTabCreater tabCreater);
	
	/**
	 * Returns whether a tab item's key is consumed: UP on the first tab only sets isTabItemDoUp
	 * and is not consumed, DOWN on the last tab points the next focus back at itself and is
	 * consumed, CENTER or ENTER press is consumed, and anything else is passed on.
	 */
	public boolean dispatchDefaultKey(View v, int keyCode, KeyEvent event) {
		
		boolean handled = false;
		if (mTabHost.getCurrentTab() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP &&  event.getAction()== KeyEvent.ACTION_DOWN) {
			isTabItemDoUp = true;
		} else if (mTabHost.getCurrentTab() == mTabs.getTabCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		    // 当前焦点在lastItem上，按键down事件结束
			v.setNextFocusDownId(v.getId());
			handled = true;
	    } else if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
	    	handled = true;
		}
		return handled;
	}
	
	/**
	 * Set by child activities around data loading; while true the touch handler ignores drags.
	 */
	public void setIsLoading(boolean loading) {
	    mIsLoading = loading;
	}
	
	public boolean getIsLoading() {
	    return mIsLoading;
	}

	/**
	 * The no-argument hide and show are meant for key-driven calls and skip the tab's hide or show
	 * listener.
	 */
	public void hide() {
		hide(false);
	}
	
	/**
	 * Collapses the frame by tab_scroll_x dp in pixels, marks it closed, switches the expand icon
	 * and hides the cover; nothing changes if the current tab's tag is not "true", and the tab's
	 * hide listener runs only for touch calls.
	 */
	public void hide(boolean isTouch) {
		TabItemLayout tabLayout = (TabItemLayout) mTabHost.getCurrentTabView();
		boolean couldOpenClose = Boolean.parseBoolean(tabLayout.getTag().toString());
		if (couldOpenClose) {
			mIsOpen = false;
			int dis = Math.round(getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.tab_scroll_x));
			mMainFrame.scrollTo(dis, 0);
			mExpand.setImageResource(R.drawable.expand_left_fix);
			hideTabContentCover();
			if (isTouch) {
				TabItemLayout.OnTabHideListener listener = tabLayout.getOnTabHideListener();
				if (listener != null) {
					listener.onHide(tabLayout);
				}
			}
		}
	}

	public void show() {
		show(false);
	}
	
	/**
	 * Opens the frame by resetting the scroll to 0 under the same tag rule as hide, shows the
	 * cover, and notifies the tab's show listener only for touch calls.
	 */
	public void show(boolean isTouch) {
		TabItemLayout tabLayout = (TabItemLayout) mTabHost.getCurrentTabView();
		boolean couldOpenClose = Boolean.parseBoolean(tabLayout.getTag().toString());
		if (couldOpenClose) {
			mIsOpen = true;
			mMainFrame.scrollTo(0, 0);
			mExpand.setImageResource(R.drawable.expand_right);
			showTabContentCover();
            if (isTouch) {
				TabItemLayout.OnTabShowListener listener = tabLayout.getOnTabShowListener();
				if (listener != null) {
					listener.onShow(tabLayout);
				}
			}			
		}
	}

	private void showTabContentCover() {		
		// The cover is toggled only for these three subclasses; for others it keeps its layout
		// visibility.
		if (this instanceof PlatformCategoryActivity || this instanceof BusinessTabActivity || this instanceof StarProductionTabActivity) {
			mCover.setVisibility(View.VISIBLE);
		}	
	}

	private void hideTabContentCover() {
		if (this instanceof PlatformCategoryActivity || this instanceof BusinessTabActivity || this instanceof StarProductionTabActivity) {
			mCover.setVisibility(View.GONE);
		}		
	}

	/**
	 * Swaps the tab content for the disconnect panel, focuses the network-settings button, and
	 * stores the listeners used by the click handler and checkNetwork; a later call replaces them.
	 */
	public void showNetworkDisconnectView(OnRefreshNetworkListener listener, OnDialogCloseListener dlgListener) {
		mNetworkDisconnectView.setVisibility(View.VISIBLE);
		mTabHost.getTabContentView().setVisibility(View.GONE);
		mSetNetworkBtn.requestFocus();
		mOnRefreshNetworkListener = listener;
		mOnDialogCloseListener = dlgListener;
	}
	
	/**
	 * Restores the tab content; the stored listeners are left as they are.
	 */
	public void hideNetworkDisconnectView() {
		mNetworkDisconnectView.setVisibility(View.GONE);
		mTabHost.getTabContentView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * True at start, then tracks the last hide or show that passed the tag check.
	 */
	public boolean isIsOpen() {
		return mIsOpen;
	}

	/**
	 * dispatchDefaultKey only ever sets this flag to true, so clearing it is left to callers of
	 * this setter.
	 */
	public void setTabItemDoUp(boolean isTabItemDoUp) {
		this.isTabItemDoUp = isTabItemDoUp;
	}

	public boolean isTabItemDoUp() {
		return isTabItemDoUp;
	}
	
	public interface OnRefreshNetworkListener {
		void onRefresh();
	}

	/**
	 * Destroys the current child activity of the local manager with finish set to true, and does
	 * nothing when no child is current.
	 */
	public void destoryCurrActivity() {
		LocalActivityManager act = getLocalActivityManager();
		String id = act.getCurrentId();
		if (id != null) {
			act.destroyActivity(id, true);
		}
	}
}
