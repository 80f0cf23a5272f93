/*
 * Shows a list of account cards in rows, each filled from one map of string values, and wires keys
 * and clicks on every row. getView inflates a row once, keeps its views in an
 * AccountCardViewHolder stored as the row's tag, and binds the current position's values and
 * listeners on every call. A CardFocusListener on each row part stops D-pad up at the top row and
 * sends D-pad left from the row body to the selected tab of the enclosing tab host. The click and
 * focus handlers only write log lines.
 */
package com.sydevan.tv.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.model.AccountCardViewHolder;
import com.sydevan.tv.utils.Logger;

import java.util.List;
import java.util.Map;

public class AccountCardListAdapter extends BaseAdapter {
    /**
     * Marks a listener as belonging to the row body; BTN_FLAG marks the two buttons, and only
     * ITEM_FLAG listeners react to D-pad left.
     */
    private int ITEM_FLAG=0;
    private int BTN_FLAG=1;
    private LayoutInflater mInflater;    
    /**
     * Each map is read under the keys "cardId", "cardNum", "bank" and "cardType"; a null list is
     * reported as zero rows by getCount.
     */
    private List<Map<String, Object>> mList;
    private Context mContext;

    public AccountCardListAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;

    }

    public int getCount() {
        return (mList == null)?0:mList.size();
    }

    /**
     * Returns the position itself, not the map at that position.
     */
    public Object getItem(int itemPostion) {
        return itemPostion;
    }

    public long getItemId(int itemPostion) {
        return itemPostion;
    }

    public View getView(int itemPostion, View itemView, ViewGroup arg2) {
        AccountCardViewHolder accountCardViewHolder=null;
        // A recycled row already holds its holder in its tag, so the findViewById lookups happen
        // only when a row is first inflated.
        if (itemView == null)
        {
            accountCardViewHolder = new AccountCardViewHolder();
            itemView = mInflater.inflate(R.layout.account_card_item, null);
            accountCardViewHolder.layout = (LinearLayout)itemView.findViewById(R.id.layout);
            accountCardViewHolder.cardId = (TextView) itemView.findViewById(R.id.cardId);
            accountCardViewHolder.cardNum = (TextView) itemView.findViewById(R.id.cardNum);
            accountCardViewHolder.bank = (TextView) itemView.findViewById(R.id.bank);
            accountCardViewHolder.cardType = (TextView) itemView.findViewById(R.id.cardType);
            accountCardViewHolder.showBalance = (Button) itemView.findViewById(R.id.showBalance);
            accountCardViewHolder.delBtn = (Button) itemView.findViewById(R.id.delBtn);
            itemView.setTag(accountCardViewHolder);
        }else{
            accountCardViewHolder = (AccountCardViewHolder)itemView.getTag();
        }
        // Each value is cast to String, so a non-String value under one of these keys throws
        // ClassCastException.
        accountCardViewHolder.cardId.setText((String)mList.get(itemPostion).get("cardId"));
        accountCardViewHolder.cardNum.setText((String)mList.get(itemPostion).get("cardNum"));
        accountCardViewHolder.bank.setText((String)mList.get(itemPostion).get("bank"));
        accountCardViewHolder.cardType.setText((String)mList.get(itemPostion).get("cardType"));
        // Listeners are bound again on every call because a recycled row may have shown another
        // position, and each listener captures the position it was made for.
        bindListener(accountCardViewHolder, itemPostion);
        
        return itemView;
    }
    private void bindListener(final AccountCardViewHolder accountCardViewHolder, final int itemPostion){
        accountCardViewHolder.layout.setOnKeyListener(new CardFocusListener(ITEM_FLAG, itemPostion));
        accountCardViewHolder.showBalance.setOnKeyListener(new CardFocusListener(BTN_FLAG, itemPostion));
        accountCardViewHolder.delBtn.setOnKeyListener(new CardFocusListener(BTN_FLAG, itemPostion));
        accountCardViewHolder.showBalance.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Logger.getLogger().d("点击了显示余额按钮");
            }
        });
        accountCardViewHolder.delBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Logger.getLogger().d("点击了删除按钮");
            }
        });
        accountCardViewHolder.layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Logger.getLogger().d("点击了详情");
            }
        });
        accountCardViewHolder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.getLogger().d("焦点改变");
            }
        });
    }

    public class CardFocusListener implements View.OnKeyListener{
        private int flag=0;
        private int position;
        public CardFocusListener(int flag,int position){
            this.flag = flag;
            this.position = position;
        }
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean hasProcess=false;
            // Applies to both the row and its buttons: on the first row a D-pad up press is
            // swallowed, so focus stays inside the list.
            if(this.position<=0&&event.getAction()==KeyEvent.ACTION_DOWN
                &&keyCode==KeyEvent.KEYCODE_DPAD_UP){
                hasProcess=true;
            }else if(flag==ITEM_FLAG&&event.getAction()==KeyEvent.ACTION_DOWN
                &&keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                // Needs the adapter's context to be an Activity whose parent is a
                // CommonTabActivity; any other context makes this cast throw ClassCastException.
                CommonTabActivity mainTab = (CommonTabActivity)((Activity)mContext).getParent();
                TabHost mainTabHost = (TabHost)mainTab.findViewById(R.id.main_tab_host);
                View currView = mainTabHost.getCurrentTabView();
                currView.requestFocus();
                hasProcess=true;
            }
            return hasProcess;
        }
    }
}
