/*
 * Builds the order screen as three tabs (collection, play record and order record), each hosting
 * its own activity, and hides the buy, filter and search buttons. parseMainTab creates one tab per
 * ProgramTabSort constant in declaration order and reads an optional selectedTab extra.
 * requestDefaultFocus then uses that constant's ordinal as the tab index, or falls back to the
 * default focus.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.sydevan.tv.ProgramTabSort;
import com.sydevan.tv.R;
import com.sydevan.tv.pay.VipConsumeRecordActivity;
import com.sydevan.tv.utils.CommonTabCreater;

import java.io.Serializable;
import java.util.EnumSet;

public class ProgramTabActivity extends CommonTabActivity
{
    private Resources mRes;
    private ProgramTabSort mSelectedTab;
    
    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mRes = getResources();
        // mRes is assigned before the base onCreate runs because getName reads it; if the base
        // class builds tabs during its onCreate, a later assignment would leave it null there.
        super.onCreate(savedInstanceState);
        mBuyBtn.setVisibility(View.GONE);
        mFilterBtn.setVisibility(View.GONE);
        mSearchBtn.setVisibility(View.GONE);
    }
    
    /**
     * 创建收藏、播放记录、消费记录三个tab
     * 
     * @param tabCreater
     */
    @Override
    protected void parseMainTab(CommonTabCreater tabCreater)
    {
        mPlatformName.setText(getName(R.string.my_order));
        
        Serializable tempObject = getIntent().getSerializableExtra("selectedTab");
        
        if(tempObject != null)
        {
            mSelectedTab = (ProgramTabSort)tempObject;
        }
        
        // EnumSet iterates in declaration order, so a tab's index equals its constant's ordinal
        // only while every constant yields exactly one tab below.
        EnumSet<ProgramTabSort> tempProgramTabs = EnumSet.allOf(ProgramTabSort.class);
        
        if(tempProgramTabs != null)
        {
            for(ProgramTabSort programTabSort : tempProgramTabs)
            {
                // 每个tab的tag和name相同
                Intent intent;
                switch(programTabSort)
                {
                    case COLLECT:
                        intent = new Intent(this, CollectActivity.class);
                        tabCreater.createTabHost(getName(R.string.collection), getName(R.string.collection), intent);
                        break;
                    case PLAY_RECORD:
                        intent = new Intent(this, PlayHistoryActivity.class);
                        tabCreater.createTabHost(getName(R.string.play_record), getName(R.string.play_record), intent);
                        break;
                    case CONSUME_RECORD:
                        intent = new Intent(this, VipConsumeRecordActivity.class);
                        tabCreater.createTabHost(getName(R.string.order_record), getName(R.string.order_record), intent);
                        break;
                }
                
            }
        }
    }
    
    /**
     * @Description: 设置默认tab焦点
     * @return void
     */
    @Override
    protected void requestDefaultFocus()
    {
        if(mSelectedTab != null)
        {
            // If no child exists at that index, nothing is focused and the current tab is left
            // unchanged.
            View targetView = mTabs.getChildAt(mSelectedTab.ordinal());
            
            if(targetView != null)
            {
                targetView.requestFocus();
                mTabHost.setCurrentTab(mSelectedTab.ordinal());
            }
            
        }
        else
        {
            setDefaultFoucus();
            // Each tab's tag and name are the same string, so the tag serves as the displayed
            // category name.
            mCategoryName.setText(mTabHost.getCurrentTabTag());
        }
        
    }
    
    private String getName(int id)
    {
        return mRes.getString(id);
    }
    
}
