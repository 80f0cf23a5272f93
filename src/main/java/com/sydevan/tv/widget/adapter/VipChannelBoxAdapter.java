/*
 * Builds the rows of a TV list of paid packages. Each row takes a ChargeTool from the adapter's
 * own items and looks up the matching TollPackageInfo by ID to show price and subscription state.
 * Row views are recycled through an Entity holder kept in the view tag. Row buttons either start a
 * purchase through PayUtil or open a detail list activity, and D-pad keys are passed back to the
 * hosting VipPrefereneActivity to move the selection between rows.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.pay.VipChannelListActivity;
import com.sydevan.tv.pay.VipMediaListActivity;
import com.sydevan.tv.pay.VipPrefereneActivity;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.document.EPGData;

import java.text.DecimalFormat;
import java.util.List;

public class VipChannelBoxAdapter extends ArrayAdapter<ChargeTool> {
	private VipPrefereneActivity mContext; 
	private LayoutInflater mInflater;
	private Resources mRes;
	private List<ProductInfo> mProductInfos; 

    /**
     * Purchase records matched to rows by toll ID. When this is null, query finds nothing and the
     * price and expiry block is skipped. It is replaced through setTollPackageInfos.
     */
    List<TollPackageInfo> mTollPackageInfos;

	/**
	 * View holder for one row, created once per inflated view and stored in its tag so recycled
	 * rows skip the findViewById calls.
	 */
	public class Entity{
		public ImageView mVipChannelBoxImg;
		public TextView mVipChannelBoxName; 
		public ImageView mPayIcon;
		public TextView mVipChannelBoxIntroduction; 
		public TextView mVipChannelBoxFeeType; 
		public TextView mVipChannelBoxExpirationTime; 
		public Button mPayButton; 
		public Button mCheckDetailBtn; 
		public LinearLayout  mPayButtonLayout;
	}
	
	public VipChannelBoxAdapter(Context context, List<TollPackageInfo> tollPackageInfos) {
		// The superclass item list starts empty; rows come from items added to the adapter, not
		// from tollPackageInfos.
		super(context, R.layout.vip_channel_box_item);
		// The cast fails with ClassCastException for any other context; the listeners rely on this
		// activity's setNextSelection and startActivityForResult.
		mContext = (VipPrefereneActivity)context;
        mTollPackageInfos = tollPackageInfos;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRes = mContext.getResources();
	}
	
	@Override
	public View getView(final int position, View convertview, ViewGroup viewGroup) {
		Entity entity = null;
		if (convertview == null) {
			entity = new Entity();
			convertview = mInflater.inflate(R.layout.vip_channel_box_item, null);
			entity.mVipChannelBoxImg = (ImageView) convertview.findViewById(R.id.vip_channel_box_img);
			entity.mVipChannelBoxName = (TextView) convertview.findViewById(R.id.vip_channel_box_name);
			entity.mPayIcon = (ImageView) convertview.findViewById(R.id.purchased);
			entity.mVipChannelBoxIntroduction = (TextView) convertview.findViewById(R.id.vip_channel_box_introduction);
			entity.mVipChannelBoxFeeType = (TextView) convertview.findViewById(R.id.vip_channel_box_fee_type);
			entity.mVipChannelBoxExpirationTime = (TextView) convertview.findViewById(R.id.vip_channel_box_expiration_time);
			entity.mPayButtonLayout = (LinearLayout) convertview.findViewById(R.id.vip_paybutton_layout);
			entity.mPayButton = (Button) convertview.findViewById(R.id.vip_buy);
			entity.mCheckDetailBtn = (Button) convertview.findViewById(R.id.vip_check_detail);
			convertview.setTag(entity);
		} else {
			entity = (Entity) convertview.getTag();
		}
		
		ChargeTool chargeToll = this.getItem(position);
		
		entity.mVipChannelBoxName.setText(chargeToll.getName());
		entity.mVipChannelBoxIntroduction.setText(chargeToll.getRemark());
		
	    // The lookup throws NumberFormatException if the charge tool ID is not a decimal integer.
	    TollPackageInfo tollPackageInfo = query(chargeToll.getId());
		if(tollPackageInfo!=null){
		    DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
		    // The price is divided by 100 and shown with two decimals, so 1500 becomes 15.00.
		    String priceformat = df.format((tollPackageInfo.getPrice() * 1.0f / 100));//返回的是String类型  
		    entity.mVipChannelBoxFeeType.setText(priceformat + getName(R.string.charge_yuan) + getName(R.string.yuan_per_mounth) + tollPackageInfo.getUseTime());
		    int endDay = Toolkit.formatTime(tollPackageInfo.getUsableTime());
		    // A positive value from formatTime marks the package as still owned, so expiry text
		    // and the purchased icon show and the buy controls hide; otherwise the buy controls
		    // show and expiry is hidden.
		    if(endDay > 0){
		        entity.mVipChannelBoxExpirationTime.setVisibility(View.VISIBLE);
		        // At 10 or fewer the remaining count is shown, so 7 gives the surplus text, then
		        // 7, then the end-day text; above 10 the formatted expiration date is shown
		        // instead.
		        if(endDay <= 10){
		            entity.mVipChannelBoxExpirationTime.setText(getName(R.string.surplus)  + endDay + getName(R.string.end_day));
		        }else{
		            entity.mVipChannelBoxExpirationTime.setText(Toolkit.formatDate(tollPackageInfo.getExpirationTime())+ getName(R.string.expiration));
		        	
		        }
		        entity.mPayIcon.setVisibility(View.VISIBLE);
		        entity.mPayButton.setVisibility(View.GONE);
		        entity.mPayButtonLayout.setVisibility(View.GONE);
		    }else{
                entity.mPayIcon.setVisibility(View.GONE);
                entity.mPayButton.setVisibility(View.VISIBLE);
                entity.mPayButtonLayout.setVisibility(View.VISIBLE);
                entity.mVipChannelBoxExpirationTime.setVisibility(View.GONE);
		    }
		}

		
		// The URL is only stored as the image view's tag here. An item without an image gets an
		// empty string, which also replaces any URL left on a recycled view.
		String imageUrl = "";
		Image image = chargeToll.getImage();
		if(image != null){
			imageUrl = EPGData.imageBasePath + image.getSrc();
		}
		entity.mVipChannelBoxImg.setTag(imageUrl);

		// Listeners are rebuilt on every bind so a recycled row's buttons act on the current
		// position, not the one the view was first built for.
		bindWidgetListener(entity, position);
		return convertview;
	}

    /**
     * Linear scan that returns the first package whose toll ID equals the parsed ID, or null when
     * the list is null or has no match.
     */
    private TollPackageInfo query(String id) {
        int tollID = Integer.parseInt(id);
        if(mTollPackageInfos!=null){
            for (TollPackageInfo tpi : mTollPackageInfos) {
                int t = tpi.getTollID();
                if(t == tollID){
                    return tpi;
                }
            }
        }
        return null;
    }
	private void bindWidgetListener(final Entity entity, final int position) {
		entity.mPayButton.setOnClickListener(new buttonClickListener(entity, position));
		entity.mCheckDetailBtn.setOnClickListener(new buttonClickListener(entity, position));
		entity.mPayButton.setOnKeyListener(new keyListner(entity, position));
		entity.mCheckDetailBtn.setOnKeyListener(new keyListner(entity, position));
	}
	
	 private String getName(int res){
            return mRes.getString(res);
     }
	
	/**
	 * Only swaps the reference and does not notify the adapter; rows show the new list on their
	 * next getView.
	 */
	public void setTollPackageInfos(List<TollPackageInfo> tollPackageInfos) {
        mTollPackageInfos = tollPackageInfos;
    }

	/**
	 * Handles both row buttons, told apart by view ID; the item is fetched again at click time
	 * from the stored position.
	 */
	private class buttonClickListener implements View.OnClickListener{
        Entity mEntity;
        int mPosition;
		public buttonClickListener(Entity entity, int position){
			this.mEntity = entity;
			this.mPosition = position;
		}
		
		@Override
		public void onClick(View view) {
			final ChargeTool chargeTool = VipChannelBoxAdapter.this.getItem(mPosition);
			int id = view.getId();
			Integer pid = chargeTool.getPid();
			if(id == R.id.vip_buy) {
				int slaveType = 2;
				// pid is boxed, so the null check avoids an unboxing NullPointerException. pid
				// 20000 selects slave type 3 instead of 2 and, for details, the channel list
				// rather than the media list.
				if(pid!= null && pid == 20000){
					slaveType = 3;
				}
				// The charge tool ID is parsed again here, so it must be numeric.
				PayUtil.buyFilm(mContext, Integer.parseInt(chargeTool.getId()), slaveType, null, -1);
			} else if(id == R.id.vip_check_detail) {
					if(pid!= null && pid == 20000) {
						Intent intent = new Intent();
		                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                intent.setClass(mContext, VipChannelListActivity.class);
		                Bundle bundle = new Bundle();
		                bundle.putSerializable("chargetoll", chargeTool);
		                intent.putExtras(bundle);
		                // Both branches pass the whole charge tool as a Serializable under
		                // "chargetoll" and use request code 200, so the result handler sees the
		                // same code from either list.
		                mContext.startActivityForResult(intent, 200);
					} else {
						Intent intent = new Intent();
	                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    intent.setClass(mContext, VipMediaListActivity.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putSerializable("chargetoll", chargeTool);
	                    intent.putExtras(bundle);
	                    mContext.startActivityForResult(intent, 200);
					}
			}
		}
		
	}
	
	/**
	 * Returning true consumes the key; returning false leaves the default focus search to run.
	 */
	private class keyListner implements View.OnKeyListener{
		 Entity mEntity;
		 int mPosition;
		 public keyListner(Entity entity, int position){
			this.mEntity = entity;
			this.mPosition = position;
		 }
			

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			 // Up/down moves the list selection; horizontal moves off the outer buttons are consumed
			 boolean flag = false;
			 // Down is handled only above the last row and up only below the first, so at either
			 // end the key falls through to the later branches. With 3 rows, down at position 2
			 // and up at position 0 are not handled by these two branches.
			 if((mPosition >= 0) && (mPosition < (getCount() - 1)) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)){
				 Logger.getLogger().d(v.getId() + "");
				 mContext.setNextSelection(mPosition + 1);
				 flag = true;
			 }else if((mPosition > 0) && (mPosition <= (getCount() - 1)) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)){
				 
				 mContext.setNextSelection(mPosition - 1);
				 flag = true;
			 }else if((v.getId() == R.id.vip_buy) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)){
		       flag = true;
			 }else if(((v.getId() == R.id.vip_check_detail) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))){
			   flag = true;
			 }else if(((v.getId() == R.id.vip_check_detail) && (!mEntity.mPayButton.isShown())) && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)){
			   flag = true;
			 }
			return flag;
		}
		
	}
	

}
