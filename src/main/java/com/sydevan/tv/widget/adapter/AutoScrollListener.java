/*
 * Scroll listener that shows a divider image beside a container view only when every data row fits
 * on screen, and hides it once some rows are scrolled out of view. The divider is created on the
 * first show and added to the container's parent: after the container in a LinearLayout, or
 * aligned to its right edge in a RelativeLayout. Later shows and hides only change its visibility.
 * Separately, a callback runs on each scroll event in which the last item is visible.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sydevan.tv.R;

/**
 * 
 * 功能:自动隐藏最后一项分割线
 * 
 */
public class AutoScrollListener implements AbsListView.OnScrollListener {
    /**
     * May be null; when set, it runs on every onScroll call in which the last position is visible,
     * so it can run many times for one visit to the end of the list.
     */
    private AutoScrollCallBack mCallBack;

    private Context mContext;
    /**
     * When null, divider handling is skipped and only the callback check runs.
     */
    private View mContainerView;
    /**
     * Stays null until showDivider first succeeds in adding it to a LinearLayout or RelativeLayout
     * parent.
     */
    private ImageView mDivider;

    public interface AutoScrollCallBack {
        public void execute();
    }

    public AutoScrollListener(Context context, View containerView,
            AutoScrollCallBack callBack) {
        mContext = context;
        mContainerView = containerView;
        mCallBack = callBack;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (mContainerView != null) {
            // 显示 最底部分割线
            if (view instanceof ListView) {
                // Header and footer views are left out of the count. For example, 12 total - 1
                // header - 1 footer - 10 visible data rows = 0, so the divider is shown.
                int firstData = Math.max(firstVisibleItem, ((ListView) view).getHeaderViewsCount());
                // Stops the visible range at the first footer, so footers never count as visible
                // data.
                int endData = Math.min(firstVisibleItem + visibleItemCount,
                        totalItemCount - ((ListView) view).getFooterViewsCount());
                // Math.max keeps the visible data count at zero when only headers or footers are
                // on screen, where endData can fall below firstData.
                if (totalItemCount
                        - ((ListView) view).getHeaderViewsCount()
                        - ((ListView) view).getFooterViewsCount()
                        - Math.max(0, endData - firstData) > 0) {
                    hideDivider();

                } else {
                    showDivider(view);
                }

            } else {
                // Other list types have no header or footer views, so every item counts as data.
                if (totalItemCount - visibleItemCount > 0) {
                    hideDivider();

                } else {
                    showDivider(view);
                }
            }
        }
        if ((view.getLastVisiblePosition() == totalItemCount - 1) && mCallBack != null) {
            mCallBack.execute();
        }
    }

    private void showDivider(AbsListView view) {

        // Parents of any other type get no divider, and mDivider stays null, so the attempt is
        // made again on the next scroll.
        if (mDivider == null) {
            ViewParent parent = mContainerView.getParent();
            if (parent != null) {
                if (parent instanceof LinearLayout) {
                    LinearLayout root = (LinearLayout) parent;
                    int index = root.indexOfChild(mContainerView);
                    mDivider = createDivider();
                    mDivider.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Insert at index + 1 so the divider sits right after the container.
                    root.addView(mDivider, index + 1);
                    mDivider.setVisibility(View.VISIBLE);

                } else if (parent instanceof RelativeLayout) {
                    RelativeLayout root = (RelativeLayout) parent;

                    mDivider = createDivider();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    lp.addRule(RelativeLayout.ALIGN_RIGHT, mContainerView.getId());

                    mDivider.setLayoutParams(lp);
                    root.addView(mDivider);
                    mDivider.setVisibility(View.VISIBLE);

                }

            }
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

    }

    private void hideDivider() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }

    // 创建 分割线VIEW
    private ImageView createDivider() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.divide_line);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Starts invisible; showDivider makes it visible after adding it.
        imageView.setVisibility(View.INVISIBLE);
        return imageView;
    }

}
