/*
 * Binds a list of Collection entries to collection_list_item rows on a CollectActivity, each
 * showing the media name, a new-content icon, the formatted collection time and a delete button.
 * getView recycles rows through CollectionViewHolder and rebinds click, key and focus listeners
 * for the current position on every call. Focusing a row refreshes the shared FrameDetailView.
 * Clicking a row clears its update mark and opens the media detail, first waiting on a background
 * thread if EPGData has no index data yet. Clicking delete asks for confirmation before the
 * activity deletes that position, and the isFinishCollect flag set from outside lets key handling
 * swallow D-pad and enter keys.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CollectActivity;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.model.Collection;
import com.sydevan.tv.model.CollectionViewHolder;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

/**
 * 收藏列表适配器
 */
public class CollectListAdapter extends BaseAdapter {
    private static final String TAG = "CollectListAdapter";
    private LayoutInflater mInflater;
    private IMediaDetailManage mMediaDetailManage;
    private IContentUpdateManage mContentUpdateManage;
    /**
     * Backing list, held by reference and replaceable through setCollects; it may be null, which
     * getCount reports as zero rows.
     */
    private List<Collection> mCollects;
    /**
     * The constructor casts its Context to CollectActivity, so any other Context type fails there
     * with a ClassCastException; the adapter calls back into this activity for loading info,
     * initCollect and deletion.
     */
    private CollectActivity mContext;
    /**
     * While false, CollectFocusHandler consumes the D-pad and enter keys, so rows can be neither
     * moved through nor opened; starts true.
     */
    private boolean isFinishCollect = true;
    /**
     * Detail panel shared by all rows, refreshed whenever a row or its delete button gains focus.
     */
    private FrameDetailView mDetailView;
    private ICollectionManage mCollectionManage;

    public CollectListAdapter(Context context, List<Collection> listData, ICollectionManage collectionManage,FrameDetailView detailView) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMediaDetailManage = new MediaDetailManageImpl();
        mContentUpdateManage = new ContentUpdateManageImpl(context);
        mContext = (CollectActivity) context;
        mDetailView = detailView;
        mCollectionManage = collectionManage;
        this.mCollects = listData;
    }

    @Override
    public int getCount() {
    	return (mCollects == null) ? 0 : mCollects.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; the list view redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setCollects(List<Collection> collects) {
        this.mCollects = collects;
    }

    public void setFinishCollect(boolean isFinishCollect){
    	this.isFinishCollect = isFinishCollect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        CollectionViewHolder holder;
        // A fresh row is inflated and its child views looked up once into a holder stored as the
        // view tag; recycled rows read that holder back.
        if (rowView == null) {
        	holder = new CollectionViewHolder();
            rowView = mInflater.inflate(R.layout.collection_list_item, null);
            holder.collectListLayout = (LinearLayout) rowView.findViewById(R.id.collect_list_layout);
            holder.name = (TextView) rowView.findViewById(R.id.name);
            holder.newIconView = (ImageView) rowView.findViewById(R.id.newIcon);
            holder.collectTime = (TextView) rowView.findViewById(R.id.collection_time);
            holder.delBtn = (Button) rowView.findViewById(R.id.btn);
            holder.mLinearLayout = (LinearLayout) rowView.findViewById(R.id.collect_btn_layout);
            holder.mLinearLayoutItem = (LinearLayout) rowView.findViewById(R.id.collect_item_linear);
            rowView.setTag(holder);
        }else{
        	holder = (CollectionViewHolder) rowView.getTag();
        }
        Collection c = (Collection)getItem(position);
        holder.name.setText(c.getMediaInfoName()+"");
        // The new icon depends on whether the content-update store holds this media id, so it is
        // rechecked on every bind.
        showUpdateSign(holder, position);
        String collectTime = c.getCollectionTime();
        holder.collectTime.setText(Toolkit.formatDate(collectTime));
        // The listeners capture the position, so they are replaced on every bind; otherwise a
        // recycled row would act on the item it showed before.
        bindWidgetListener(holder,position);
        return rowView;
    }

    private void showUpdateSign(CollectionViewHolder holder,int position) {
        mContext.getResources();
        Collection c = (Collection)getItem(position);
        int mediaId = c.getMediaInfoId();
        boolean isExist = mContentUpdateManage.isExist(mediaId);
        // Hidden with GONE rather than INVISIBLE, so the icon takes no space when the media has no
        // update entry.
        if(isExist){
            holder.newIconView.setVisibility(View.VISIBLE);
        }else {
            holder.newIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 进入媒体详情
     *
     * @param position
     */
    private void enterMediaDetail(int position) {

        Collection c = (Collection)getItem(position);
        final int mediaInfoId = c.getMediaInfoId();
        // Opening the detail deletes the media's update entry, so the new icon is gone on the next
        // bind.
        boolean isExist = mContentUpdateManage.isExist(mediaInfoId);
        if (isExist) {
            mContentUpdateManage.delete(mediaInfoId);
        }
        // If the index is already parsed the detail opens at once; otherwise a background wait is
        // started.
        if (EPGData.hasIndexData()) {
            enterDetailSync(mediaInfoId , c);
        }else {
            enterDetailAsync(mediaInfoId,c);
        }
    }

    /**
     * 异步进入媒体详情页面
     *
     * @param mediaInfoId
     * @param c
     */
    private void enterDetailAsync(final int mediaInfoId, final Collection c) {
        new Thread(){
            public void run() {
                // Polls every 100 ms; the loop ends only once index data is present, and the rest
                // then runs on the UI thread.
                while (!EPGData.hasIndexData()) {
                    Logger.getLogger().d("The mediaInfos file have not parse complete, wait for 100ms!");
                     Toolkit.sleep(100);
                }

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips opening the detail if the activity began finishing during the
                        // wait.
                        if (!mContext.isFinishing()) {
                             mContext.removeLoadingInfo();
                             enterPlatform(mediaInfoId,c);
                        }

                    }
                });
            }
        }.start();
        // This runs on the UI thread after start(), and the posted runnable cannot run before this
        // method returns, so the loading info is always shown before removeLoadingInfo clears it.
        mContext.showLoadingInfo();
    }

    /**
     * 同步进入媒体详情页面
     *
     * @param mediaInfoId
     * @param c
     */
    private void enterDetailSync(final int mediaInfoId, final Collection c) {
        enterPlatform(mediaInfoId , c);
    }


    /**
     * 平台方法调用
     *
     * @param mediaInfoId
     * @param c
     */
    private void enterPlatform(int mediaInfoId, final Collection c) {
        // showType stays 0 when the media has no style or its style has no show type.
        int showMode,showType=0;
        // Items that isShelfCollect rejects only produce an error toast; no detail is opened for
        // them.
        if (!mCollectionManage.isShelfCollect(c)) {
            CustomToast.makeText(mContext, R.string.shelfed_media, 1,CustomToast.MsgType.ERROR).show();
        } else {
            Style style = mMediaDetailManage.getStyleByMediaId(mediaInfoId);

            // A null show mode is treated as 0, the same default ShowCollectDetail uses.
            if (c.getShowMode() == null) {
                showMode = 0;
            } else {
                showMode = c.getShowMode();
            }

            if (!(style == null) && style.getShowtype() != null) {
                showType = style.getShowtype();
            }

            // When the detail dialog closes, the activity's initCollect is called.
            OnDialogCloseListener returnDialog = new OnDialogCloseListener(){
                @Override
                public void onClose() {
                    mContext.initCollect();
                }
            };
            MediaDetailUtil.showDetail(mContext, mediaInfoId, showMode, showType, returnDialog);

        }
    }

    /**
     * 注册监听器
     *
     * @param holder
     * @param position
     */
    private void bindWidgetListener(final CollectionViewHolder holder,final int position) {
        // The row and its delete button share handlers of the same types, which tell the two apart
        // by view id.
        holder.collectListLayout.setOnClickListener(new CollectItemClick(position));
        holder.delBtn.setOnClickListener(new CollectItemClick(position));
        holder.collectListLayout.setOnFocusChangeListener(new ShowCollectDetail(position,holder));
        holder.collectListLayout.setOnKeyListener(new CollectFocusHandler(position,holder));
        holder.delBtn.setOnKeyListener(new CollectFocusHandler(position,holder));
        holder.delBtn.setOnFocusChangeListener(new ShowCollectDetail(position,holder));
    }

    /**
     * Key listener for one position, attached to both the row and its delete button; returning
     * true consumes the event.
     */
    public class CollectFocusHandler implements View.OnKeyListener{
        private int position;
        private CollectionViewHolder mHolder;

        public CollectFocusHandler(int position,CollectionViewHolder holder) {
            this.position = position;
            mHolder = holder;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // While the parent tab activity reports loading, every key is consumed. A non-null
            // parent is cast to CommonTabActivity, so it must be one.
            CommonTabActivity pActivity = (CommonTabActivity) mContext.getParent();
            if (pActivity != null) {
                boolean isFullLoading = pActivity.getIsLoading();
                if (isFullLoading) {
                    return true;
                }
            }

            boolean isBlock = false;
            boolean isKeyCodeSupported = keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER;
            // While collecting is unfinished, the six navigation and confirm keys fall through to
            // return isBlock, which is true; other keys go on to the checks below.
            if(!isFinishCollect && isKeyCodeSupported){
            	isBlock = true;
            }else
            	
            if(position > 0 || event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP){
        		// Left on a row leaves the list: the parent activity is shown and focus moves to
        		// its current tab view, consuming the event.
        		if( v.getId() == R.id.collect_list_layout && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mContext.getParent() != null){
            		
        			CommonTabActivity parentActivity = (CommonTabActivity) mContext.getParent();
        			TabHost tabHost = (TabHost) parentActivity.findViewById(R.id.main_tab_host);
        			View currView = tabHost.getCurrentTabView();
            		parentActivity.show();
            		currView.requestFocus();
                    return true;
            	}else if( v.getId() == R.id.collect_list_layout && event.getAction() == KeyEvent.ACTION_DOWN && 
            			KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
            		// Right on a row moves focus to that row's delete button; returning false lets
            		// the event continue.
            		mHolder.delBtn.requestFocus();
            		return false;
            	}else if(v.getId() == R.id.btn && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode ){
            		// On the delete button, up and down are consumed only at the list ends; e.g.
            		// with 5 rows, down on position 4 is consumed since 4 + 1 equals the count.
            		return position == 0?true:false;
            	}else if(v.getId() == R.id.btn && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode ){
            		return (position + 1) == CollectListAdapter.this.getCount()? true:false;
            	}else if(v.getId() == R.id.collect_list_layout && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode ){
            		// Down on the last row and up on the first are consumed so focus stays in the
            		// list; on other rows focus is requested and the event passes on.
            		if( (position + 1) == CollectListAdapter.this.getCount()){
            			return true;
            		}else{
            			mHolder.collectListLayout.requestFocus(position + 1);
            			return false;
            		}
            	}else if(v.getId() == R.id.collect_list_layout && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode){
    				if( position == 0){
    					return true;
    				}else{
    					mHolder.collectListLayout.requestFocus(position - 1);
    					return false;
    				}
            	}
            }else if(position <= 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
            	return true;
            }
            // Reached for blocked keys and for any event no branch above returned for; false
            // leaves it to the view system.
            return isBlock;
        }
    }

    /**
     * Click listener for one position, used by both the row and its delete button.
     */
    public class CollectItemClick implements View.OnClickListener{
        private int position;

        public CollectItemClick(int position) {
		    this.position = position;
		}
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.collect_list_layout){
                enterMediaDetail(position);
            }else if (id == R.id.btn) {
                // The delete button shows a confirmation with the terminal message RCMap returns
                // for its code; cancel passes a null listener.
                AlertUtil.showAlert(mContext, RCMap.getTerminalMsg("20005"),
                        mContext.getResources().getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {

                            @Override
                            public void onClick() {
                            	// Deletion by position is left to the activity.
                            	mContext.deleteCollect(position);
                            }
                        }, mContext.getResources().getString(R.string.cancel), null);
            }
        }

    }

    /**
     * Focus listener for one position, attached to both the row and its delete button.
     */
    public class ShowCollectDetail implements View.OnFocusChangeListener{
        private int position;
        private CollectionViewHolder mHolder;

        public ShowCollectDetail(int position, CollectionViewHolder holder) {
			this.position = position;
			mHolder = holder;
		}

        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            if(hasFocus){
                // On gaining focus the delete button's background and label are reset, and the
                // shared detail panel shows this item, with a null show mode taken as 0.
                mHolder.delBtn.setBackgroundResource(R.drawable.common_btn_bg);
                mHolder.delBtn.setText(mContext.getResources().getText(
                        R.string.media_del_collect));
                Collection c = (Collection) getItem(position);
                int mediaId = c.getMediaInfoId();
                int showMode = c.getShowMode() == null ? 0 : c.getShowMode();
                FrameDetailUtil.updateFrameDetail(mDetailView, mediaId, showMode);
                // Only the row itself turns its text white; focus on the delete button leaves the
                // text colors as they were.
                if(v.getId() == R.id.collect_list_layout){
                    mHolder.name.setTextColor(Color.WHITE);
                    mHolder.collectTime.setTextColor(Color.WHITE);
                }
            }else{
                // Losing focus puts the row text back to its fixed unfocused color; the button
                // losing focus changes no text color.
                if(v.getId() == R.id.collect_list_layout){
                    mHolder.name.setTextColor(0XFF262E3A);
                    mHolder.collectTime.setTextColor(0XFF262E3A);
            }

            }
        }
    }
}
