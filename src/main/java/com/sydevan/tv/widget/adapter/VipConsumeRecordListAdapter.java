/*
 * Backs a TV list of a user's subscription orders and wires each row to its actions. Each row
 * offers a detail view, paying for an unpaid or failed order, buying an expired one again, and
 * deleting the record after confirmation. Focus moves fill a shared detail panel, and D-pad keys
 * are routed between the row, its delete icon, its pay button and the screen's other controls.
 * Network calls run on worker threads (RechargeThread, DeleteOrderRecordThread,
 * LoadMediaDetailThread), which post back through mHandler or runOnUiThread. The posted results
 * then open payment or product screens, show error messages, reload the list or re-enable the
 * delete icon. mFinishDelete and mMediaDetail are shared between those threads and the UI
 * callbacks.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IConsumeRecordManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.ConsumeRecordManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerAfterPay;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.ReChargeInfo;
import com.sydevan.tv.model.SubscribeInfo;
import com.sydevan.tv.pay.Charge1SeleProductActivity;
import com.sydevan.tv.pay.Charge4PayResultActivity;
import com.sydevan.tv.pay.PayBundle;
import com.sydevan.tv.pay.VipChannelListActivity;
import com.sydevan.tv.pay.VipConsumeRecordActivity;
import com.sydevan.tv.pay.VipMediaListActivity;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.Style;

import java.util.List;

public class VipConsumeRecordListAdapter extends BaseAdapter {

    /**
     * Bundle keys shared by RechargeThread, which writes them, and the GET_RECHARGEINFO_SUCESS
     * branch of mHandler, which reads them.
     */
    private static final String KEY_RECHARGE_INFO = "rechargeinfo";
    private static final String KEY_SUBSCRIBE_INFO = "subscribeInfo";
    /**
     * Order state codes compared with SubscribeInfo.getState() in getView, the click handlers and
     * setSubscribeState; showOrderDetail compares against the literal 4, the same value as
     * ORDER_STATE_IS_PAY_FAIL.
     */
    private static final int ORDER_STATE_IS_EXPIRATION = 1;
    private static final int ORDER_STATE_IS_TAKING_EFFECT = 2;
    private static final int ORDER_STATE_IS_NO_PAY = 3;
    private static final int ORDER_STATE_IS_PAY_FAIL = 4;
    /**
     * Message codes for RechargeThread's reply: success carries a Bundle, failure carries the
     * error code in arg1 and the order in obj.
     */
    private final int GET_RECHARGEINFO_SUCESS = 100;
    private final int GET_RECHARGEINFO_FAIL = 101;
    /**
     * These three codes are matched against msg.arg1, the error code taken from the
     * NMSProxyException caught in RechargeThread.
     */
    private final int ORDER_IS_INVALID = 1113;//重新充值的订单无效
    private final int ORDER_MEDIA_NONEED_TOPAY = 1112;//此媒体无需支付（不让重新充值）
    private final int ORDER_HAS_BUY_CHANNELBOX = 1117;//用户已经购买了频道包                    

    /**
     * Message codes for DeleteOrderRecordThread's reply: success carries the server's Boolean in
     * obj, failure the error code in arg1.
     */
    private final int DELETE_ORDER_RECORD_SUCESS = 200;//删除记录
    private final int DELETE_ORDER_RECORD_FAIL = 201;//删除记录
    /**
     * False from the delete confirmation until a failure or false reply arrives; while false, keys on the
     * delete icon are swallowed. On the success reply it stays false unless setFinishDelete is
     * called.
     */
    private boolean mFinishDelete = true;

    private LayoutInflater mInflater;
    private VipConsumeRecordActivity mContext;
    private IConsumeRecordManage mConsumeRecordManage;
    private List<SubscribeInfo> mSubscribeInfos;
    /**
     * Time rows inside the detail panel, looked up once in the constructor and shown or hidden
     * together by showOrderDetail.
     */
    private LinearLayout mOrderTimeLayout;
    private LinearLayout mExpirationTimeLayout;
    private LinearLayout mPayTimeLayout;
    /**
     * Detail panel outside the list; showOrderDetail makes it visible and fills it for the focused
     * row.
     */
    private LinearLayout mContainer;
    private MediaInfoBean mMediaInfoBean;
    private Resources mResources;
    /**
     * Written by LoadMediaDetailThread off the UI thread, then read by setPayBundle and
     * callActivity inside the Runnable that thread posts afterwards, so the read follows the
     * write.
     */
    private MediaDetail mMediaDetail;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * worker replies are handled there, where views and activity calls may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_RECHARGEINFO_SUCESS:
                    Bundle data = msg.getData();
                    // Both objects come back as the same instances RechargeThread stored with
                    // putSerializable under these keys.
                    ReChargeInfo chargeInfo = (ReChargeInfo) data.getSerializable(KEY_RECHARGE_INFO);
                    SubscribeInfo info = (SubscribeInfo) data.getSerializable(KEY_SUBSCRIBE_INFO);
                    goReCharge(chargeInfo, info);
                    break;
                case GET_RECHARGEINFO_FAIL:
                	// arg1 is the proxy error code and obj the SubscribeInfo of the row whose pay
                	// button was pressed.
                	int state = msg.arg1;
                	SubscribeInfo subscribe = (SubscribeInfo) msg.obj;
                	// For example, code 1113 sends the user to product selection, the same screen
                	// an expired order opens.
                	if (state == ORDER_IS_INVALID) {
                		startCharge1SeleProductActivity(subscribe);
                	} else if (state == ORDER_MEDIA_NONEED_TOPAY) {
                		// Type 0 (single media) and type 2 (product package) get different
                		// messages; any other type gets no dialog here, though the loading
                		// indicator is still removed below.
                		if (subscribe.getSubscribeType() == 0) {
                            showNoNeedPayDlg(subscribe, RCMap.getTerminalMsg("21020"));
                		} else if (subscribe.getSubscribeType() == 2) {
                            showNoNeedPayDlg(subscribe, RCMap.getTerminalMsg("21026"));
                		}
                	} else if (state == ORDER_HAS_BUY_CHANNELBOX) {
                		showNoNeedPayDlg(subscribe, RCMap.getTerminalMsg("21021"));
                	} else {
                		// Any code not matched above is passed to the activity's own error
                		// display.
                		mContext.showProxyErrMsg(state);
                	}
                	// Removed for every failure code; on success goReCharge removes it itself,
                	// either directly or from LoadMediaDetailThread's posted Runnable.
                	mContext.removeLoadingInfo();
                	break;
                case DELETE_ORDER_RECORD_SUCESS://删除记录
                	// obj is the Boolean returned by deleteOrderRecord. A false reply is
                	// logged and re-enables the delete icon; the list is not reloaded.
                	boolean deleteSuccess = (Boolean) msg.obj;
                	if (deleteSuccess == true) {
                		// Both flags are set before initData so the reload the activity runs sees
                		// them.
                		mContext.setIsFirst(false);
                		mContext.setDeleteSuccess(true);         		
                		mContext.initData();
                	} else {
                		Logger.getLogger().d("error:业务操作号不能为空");
                		mFinishDelete = true;
                	}
                    mContext.removeLoadingInfo();
                	break;
                case DELETE_ORDER_RECORD_FAIL://删除记录
                	int errorResultCode = msg.arg1;
                	// This path also re-enables key handling on the delete icon.
                	mFinishDelete = true;
                	mContext.removeLoadingInfo();
                	mContext.showProxyErrMsg(errorResultCode);
                	break;
            }
            // Hands the message on to the base Handler after the switch.
            super.handleMessage(msg);
        }   
    };

    /**
     * The container must hold the three time rows looked up below, since showOrderDetail toggles
     * them without null checks.
     */
    public VipConsumeRecordListAdapter(Context context, List<SubscribeInfo> SubscribeInfos,
            LinearLayout container) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be a VipConsumeRecordActivity; any other Context throws
        // ClassCastException here.
        mContext = (VipConsumeRecordActivity) context;
        mResources = mContext.getResources();
        this.mSubscribeInfos = SubscribeInfos;
        this.mContainer = container;
        mOrderTimeLayout = (LinearLayout) mContainer.findViewById(R.id.order_time_layout);
        mExpirationTimeLayout = (LinearLayout) mContainer
                .findViewById(R.id.expiration_time_layout);
        mPayTimeLayout = (LinearLayout) mContainer.findViewById(R.id.pay_time_layout);
        // One manager instance serves the recharge lookup, the delete call and the shelf check in
        // enterDetail.
        this.mConsumeRecordManage = new ConsumeRecordManageImpl();
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged, so the list redraws
     * only when the caller notifies.
     */
    public void setSubscribeInfos(List<SubscribeInfo> SubscribeInfos) {
        this.mSubscribeInfos = SubscribeInfos;
    }

    /**
     * Lets the activity re-enable key handling on the delete icon, which the success reply alone
     * leaves disabled.
     */
    public void setFinishDelete(boolean finishDelete) {
    	this.mFinishDelete = finishDelete;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return this.mSubscribeInfos == null ? 0 : this.mSubscribeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; callers pass positions below getCount.
        return this.mSubscribeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh holder is made each call but replaced by the view's tag when a recycled view is
        // passed in.
        Entity entity = new Entity();
        if (view == null) {
            view = mInflater.inflate(R.layout.vip_consume_record_item, null);
            entity.cosumeRecordListLayout = (LinearLayout) view
                    .findViewById(R.id.comsume_record_item_list_layout);
            entity.deleteOrderRecord = (ImageView) view.findViewById(R.id.delete_order_record);
            entity.name = (TextView) view.findViewById(R.id.name);
            entity.orderTime = (TextView) view.findViewById(R.id.my_order_time);
            entity.payBtn = (Button) view.findViewById(R.id.pay_btn);
            // The holder is stored in the tag so a recycled row skips the findViewById lookups.
            view.setTag(entity);
        } else {
            entity = (Entity) view.getTag();
        }

        SubscribeInfo subscribeInfo = (SubscribeInfo) getItem(position);
        entity.name.setText(subscribeInfo.getMediaName());
        // Label by state: 2 shows "check detail" and hides the delete icon; 4 and 3 show "pay
        // again"; 1 shows "buy again". The icon is visible for every state except 2. Any other
        // state keeps whatever label the recycled view had.
        Integer orderState = subscribeInfo.getState();
        if (orderState == ORDER_STATE_IS_TAKING_EFFECT) {
            entity.payBtn.setText(getName(R.string.vip_center_check_detail));
        	entity.deleteOrderRecord.setVisibility(Button.INVISIBLE);
        }else {
        	if (orderState == ORDER_STATE_IS_PAY_FAIL) {
        		entity.payBtn.setText(getName(R.string.pay_again));
        	}
        	if (orderState == ORDER_STATE_IS_NO_PAY) {
        		 entity.payBtn.setText(getName(R.string.pay_again));
        	}
            if (orderState == ORDER_STATE_IS_EXPIRATION) {
                entity.payBtn.setText(getName(R.string.buy_again));
            }
            entity.deleteOrderRecord.setVisibility(Button.VISIBLE);
		}
       
        
        // The list shows formatDate, while the detail panel uses formatNormalDate for the same
        // order time.
        entity.orderTime.setText(Toolkit.formatDate(subscribeInfo.getOrderTime()));
        // Listeners are rebuilt on every bind so a recycled view acts for its new position, not
        // the old one.
        bindWidgetListener(entity, position);
        Logger.getLogger().d("11" + mContext.getIndex() + "position---------->" + position);
        // The activity's index is set by the click handlers. The first row bound after such a
        // click, whichever position it is, gets an unfocusable delete icon, and the index is reset
        // to -1 so this happens once. ShowOrderDetail makes the icon focusable again when its row
        // gains focus.
        if (mContext.getIndex() != -1) {
        	Logger.getLogger().d("22" + mContext.getIndex() + "position---------->" + position);
            entity.deleteOrderRecord.setFocusable(false);
            mContext.setIndex(-1);
        }
        
        return view;
    }
    /**
     * The row layout, pay button and delete icon share one key handler. Row focus changes recolour
     * the text, while button and icon focus only refresh the panel. Row clicks open the detail
     * screen, and clicks on the button or icon go to buttonClickListnener, which branches on view
     * id.
     */
    private void bindWidgetListener(Entity entity, int position) {
    	entity.deleteOrderRecord.setOnKeyListener(new ComsumeListFocusHandler(entity, position));
    	entity.cosumeRecordListLayout.setOnKeyListener(new ComsumeListFocusHandler(entity, position));
        entity.cosumeRecordListLayout.setOnFocusChangeListener(new ShowOrderDetail(position, entity));
        entity.cosumeRecordListLayout.setOnClickListener(new showDetailClickListener(position, entity));
        entity.payBtn.setOnFocusChangeListener(new ShowDetailListener(position, entity));
        entity.deleteOrderRecord.setOnFocusChangeListener(new ShowDetailListener(position, entity));
        entity.payBtn.setOnKeyListener(new ComsumeListFocusHandler(entity, position));
        entity.payBtn.setOnClickListener(new buttonClickListnener(entity, position));
        entity.deleteOrderRecord.setOnClickListener(new buttonClickListnener(entity, position));
    }
    
    /**
     * Returning true consumes the key; result starts true, so every branch that does not set it
     * false swallows the event.
     */
    private class ComsumeListFocusHandler implements  View.OnKeyListener{
    	private Entity mEntity;
    	private int mPosition;
    	public ComsumeListFocusHandler(Entity entity, int position) {
    		mEntity = entity;
    		mPosition = position;
    	}
    	@Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
    		boolean result = true;
    		// UP on the first row moves focus to the activity's sort view; if that view is null,
    		// the key falls through to the checks below.
    		if((mPosition <= 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP)){
                View sortView2ListView = mContext.getSortView2ListView();
                if(sortView2ListView != null) {
                	sortView2ListView.requestFocus();
                	return result;
                }
            }
    		// DOWN on the last row is swallowed so focus cannot move past the list.
    		if((mPosition >= (getCount()-1) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)){
    			return result;
    		}
            // LEFT on a row goes to its delete icon when shown, otherwise to the current tab of
            // the parent CommonTabActivity, which is shown first; the key is consumed either way.
            if(view.getId() == R.id.comsume_record_item_list_layout && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            	if(mEntity.deleteOrderRecord.isShown()) {
            		mEntity.deleteOrderRecord.requestFocus();
            	}else {
            		CommonTabActivity parentActivity = (CommonTabActivity) mContext.getParent();
                    TabHost tabHost = (TabHost) parentActivity.findViewById(R.id.main_tab_host);
                    View currView = tabHost.getCurrentTabView();
                    parentActivity.show();
                    currView.requestFocus();
            	}
    		}else if(view.getId() == R.id.delete_order_record && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            	mEntity.cosumeRecordListLayout.requestFocus();
            }else if(view.getId() == R.id.delete_order_record && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            	mContext.setNextSelection(mPosition+1, KeyEvent.KEYCODE_DPAD_DOWN);
            }else if(view.getId() == R.id.delete_order_record && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            	mContext.setNextSelection(mPosition-1, KeyEvent.KEYCODE_DPAD_UP);
            }else if(view.getId() == R.id.delete_order_record && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            	// Same move to the tab bar as for the row, but result is false so the framework
            	// still handles the key afterwards.
            	CommonTabActivity parentActivity = (CommonTabActivity) mContext.getParent();
                TabHost tabHost = (TabHost) parentActivity.findViewById(R.id.main_tab_host);
                View currView = tabHost.getCurrentTabView();
                parentActivity.show();
                currView.requestFocus();
                result = false;
            }else if(view.getId() == R.id.pay_btn && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            	// RIGHT from the pay button jumps to the activity's clear-all button.
            	mContext.getClearAllBtn().requestFocus();
            }else{
            	// All other keys, including every ACTION_UP, are left to the framework, except
            	// that the delete icon's D-pad, centre and enter codes (either action) are
            	// swallowed while mFinishDelete is false.
            	if (view.getId() == R.id.delete_order_record) {
            		boolean isKeyDown = keyCode == KeyEvent.KEYCODE_DPAD_DOWN 
                	|| keyCode == KeyEvent.KEYCODE_DPAD_UP
                	|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                	|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                	|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                	|| keyCode == KeyEvent.KEYCODE_ENTER;
            		// Swallow navigation keys while a delete is still in progress
            		if (mFinishDelete == false && isKeyDown) {
            			return result;
            		}
            	}
            	result = false;
            }
            return result;
        }
    }
    

    /**
     * Loads the media detail for a single-media order before opening the payment result screen. A
     * parse failure shows message "20014", and network or any other failure shows "20018". Each
     * failure removes the loading indicator and returns before any bundle is built.
     */
    class LoadMediaDetailThread extends Thread {

        ReChargeInfo chargeInfo;
        SubscribeInfo info;

        public LoadMediaDetailThread(ReChargeInfo chargeInfo, SubscribeInfo info){
            this.chargeInfo = chargeInfo;
            this.info = info;
        }

        public void run() {
            try {
                MediaDetailManageImpl manage = new MediaDetailManageImpl();
                // Stored in the shared field so the Runnable posted below, and callActivity
                // through it, can read the loaded detail.
                mMediaDetail = manage.findMediaDetail(chargeInfo.getSubscribeID());
            } catch (JsonInstanceParserException e) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertUtil.showAlert(mContext,
                                RCMap.getTerminalMsg("20014"));
                        mContext.removeLoadingInfo();
                    }
                });
                return;
            } catch (NetWorkInfoException e) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertUtil.showAlert(mContext,
                                RCMap.getTerminalMsg("20018"));
                        mContext.removeLoadingInfo();
                    }
                });
                return;

            } catch (Exception e) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertUtil.showAlert(mContext,
                                RCMap.getTerminalMsg("20018"));
                        mContext.removeLoadingInfo();
                    }
                });
                return;
            }
            // Posted to the UI thread because it starts an activity and touches the loading view.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    PayBundle payBundle = setPayBundle(chargeInfo, info);
                    Charge charge = setCharge(chargeInfo, info);
                    callActivity(payBundle, charge);

                    mContext.removeLoadingInfo();
                }
            });
        }
    }
    /**
     * Opens product selection for the order's subscription id and type; used for expired orders
     * and when the recharge lookup returns 1113.
     */
    public void startCharge1SeleProductActivity(SubscribeInfo subscribeInfo) {

        Intent intent = new Intent(mContext, Charge1SeleProductActivity.class);

        PayBundle payBundle = new PayBundle();
        payBundle.queryId = subscribeInfo.getSubscribeID();
        payBundle.queryType = subscribeInfo.getSubscribeType();
        intent.putExtra("pay_bundle", payBundle);
        mContext.startActivity(intent);
    }
    /**
     * Fills the detail panel from the order at this position. State 4 hides all three time rows.
     * Any other state shows them, writing two spaces instead of a date when a time string is
     * empty.
     */
    public void showOrderDetail(int position) {
        mContainer.setVisibility(View.VISIBLE);
        TextView mediaName = (TextView) mContainer.findViewById(R.id.media_name);
        TextView orderNO = (TextView) mContainer.findViewById(R.id.order_number);
        TextView fee = (TextView) mContainer.findViewById(R.id.fee);
        TextView payType = (TextView) mContainer.findViewById(R.id.pay_type);
        TextView orderTime = (TextView) mContainer.findViewById(R.id.order_time);
        TextView expirationTime = (TextView) mContainer.findViewById(R.id.expiration_time);
        TextView payTime = (TextView) mContainer.findViewById(R.id.pay_time);

        SubscribeInfo SubscribeInfo = (SubscribeInfo) getItem(position);
        mediaName.setText(SubscribeInfo.getMediaName());
        orderNO.setText(SubscribeInfo.getOrderNo());
        fee.setText(SubscribeInfo.getFee());
        payType.setText(SubscribeInfo.getPayTypeName());
        Integer playType = SubscribeInfo.getState();
        if (playType == 4) {
            mOrderTimeLayout.setVisibility(View.GONE);
            mExpirationTimeLayout.setVisibility(View.GONE);
            mPayTimeLayout.setVisibility(View.GONE);
        } else {
            if (Toolkit.isEmptyString(SubscribeInfo.getOrderTime())) {
                orderTime.setText("  ");
            } else {
                orderTime.setText(Toolkit.formatNormalDate(SubscribeInfo.getOrderTime()));
            }
            if (Toolkit.isEmptyString(SubscribeInfo.getPayTime())) {
                payTime.setText("  ");
            } else {
                payTime.setText(Toolkit.formatNormalDate(SubscribeInfo.getPayTime()));
            }
            if (Toolkit.isEmptyString(SubscribeInfo.getSubscribleTime())) {
                expirationTime.setText("  ");
            } else {
                expirationTime.setText(Toolkit.formatNormalDate(SubscribeInfo.getSubscribleTime()));
            }
            mOrderTimeLayout.setVisibility(View.VISIBLE);
            mExpirationTimeLayout.setVisibility(View.VISIBLE);
            mPayTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The display name depends on subscription type. Type 0 takes it from mMediaDetail and leaves
     * it unset when that is null. Type 2 looks up the charge tool by subscription id, and type 3
     * looks it up by section id 20000. Other types get no name. The pay type name comes from the
     * SubscribeInfo row, and everything else from the recharge reply.
     */
    private PayBundle setPayBundle(ReChargeInfo chargeInfo, SubscribeInfo info) {
        PayBundle payBundle = new PayBundle();
        Integer queryId = chargeInfo.getSubscribeID();
        payBundle.queryId = queryId;
        if (chargeInfo.getSubscribeType() == 0) { // 0:单一媒体.
            if (mMediaDetail != null) {
                payBundle.mediaName = mMediaDetail.getName();
            }
        } else if (chargeInfo.getSubscribeType() == 2) { // 2:产品包.
            IVipPrefectureManage vipPrefectureMange = new VipPrectureManageImpl();
            ChargeTool tool = vipPrefectureMange.getChargeToolById(queryId);
            if (tool != null) {
                payBundle.chargeTollName = tool.getName();
            }
        } else if (chargeInfo.getSubscribeType() == 3) { // 3:频道包
        	// 频道包标识为： 20000
            IVipPrefectureManage vipPrefectureMange = new VipPrectureManageImpl();
            payBundle.chargeTollName = vipPrefectureMange.getChargeToolNameBySectionId(20000);
        }
        payBundle.payMoneyTotal = chargeInfo.getFee();
        payBundle.payTypeId = chargeInfo.getPayTypeID();
        payBundle.productId = chargeInfo.getProductId();
        payBundle.queryType = chargeInfo.getSubscribeType();
        payBundle.payTypeName = info.getPayTypeName();
        return payBundle;
    }

    /**
     * Only fee and order number are filled; the track number is set to an empty string.
     */
    private Charge setCharge(ReChargeInfo chargeInfo, SubscribeInfo info) {
        Charge charge = new Charge();
        charge.setFee(chargeInfo.getFee());
        charge.setOrderNo(info.getOrderNo());
        charge.setTrackNo("");
        return charge;
    }

    /**
     * Vip中心未支付订单付款跳转
     */
    private void goReCharge(ReChargeInfo chargeInfo, SubscribeInfo info) {
        // Only type 0 needs the media detail from the network, so it is fetched on a worker
        // thread; other types build the bundle and open the screen immediately on the handler's
        // thread.
        if (chargeInfo.getSubscribeType() == 0) {
            LoadMediaDetailThread loadMediaDetailThread = new LoadMediaDetailThread(chargeInfo, info);
            loadMediaDetailThread.start();
        } else {
            PayBundle payBundle = setPayBundle(chargeInfo, info);
            Charge charge = setCharge(chargeInfo, info);
            callActivity(payBundle, charge);
            mContext.removeLoadingInfo();
        }
    }

    /**
     * For type 0, the loaded media detail and content node position 0 are put in
     * VideoPlayerAfterPay's static fields before Charge4PayResultActivity starts. The pay bundle,
     * charge and result code 101 are passed as extras under the keys below.
     */
    private void callActivity(PayBundle payBundle, Charge charge) {
        Logger.getLogger().d("callActivity()");
        int queryType = payBundle.queryType;
        if (queryType == 0) {
            VideoPlayerAfterPay.mediaDetail = mMediaDetail;
            VideoPlayerAfterPay.contentNodePos = 0;
            Logger.getLogger().d("保存点击播放的数据:mediaDetail" + VideoPlayerAfterPay.mediaDetail);
        }
        Intent intent = new Intent(mContext, Charge4PayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_bundle", payBundle);
        bundle.putSerializable("charge_info", charge);
        bundle.putInt("pay_resultCode", 101);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Looks up the recharge data for an unpaid or failed order by its order number and reports
     * back through mHandler. Only NMSProxyException is caught, turning into a failure message with
     * its error code.
     */
    private class RechargeThread extends Thread {

        private SubscribeInfo info;

        public RechargeThread(SubscribeInfo subscribeInfo) {
            this.info = subscribeInfo;
        }

        public void run() {
            Message msg = new Message();
            try {
                ReChargeInfo chargeInfo = mConsumeRecordManage
                        .findReChargeInfoByOrderNo(info.getOrderNo());
                Bundle data = new Bundle();
                data.putSerializable(KEY_RECHARGE_INFO, chargeInfo);
                data.putSerializable(KEY_SUBSCRIBE_INFO, info);
                msg.setData(data);
                msg.what = GET_RECHARGEINFO_SUCESS;
            } catch (NMSProxyException e) {
                msg.obj = info;
                msg.arg1 = e.getErrorCode();
                msg.what = GET_RECHARGEINFO_FAIL;
                e.printStackTrace();
            }
            // Sent after either branch, so the handler always removes the loading indicator or
            // proceeds to payment once the lookup returns normally.
            mHandler.sendMessage(msg);
            super.run();
        }
    }

    /**
     * Shows message "20019" in an alert.
     */
    public void showLoadMediaDetailErrorDlg() {
        AlertUtil.showAlert(mContext, RCMap.getTerminalMsg("20019"));
    }

    /**
     * OK opens the order's detail screen through enterDetail; the cancel listener does nothing, so
     * the dialog just closes.
     */
    public void showNoNeedPayDlg(final SubscribeInfo info, String msg) {
        AlertUtil.showAlert(mContext, msg, mContext.getString(R.string.ok),
                new AlertDialog.OnOkBtnClickListener() {
                    @Override
                    public void onClick() {
                        enterDetail(info);
                    }
                }, mContext.getString(R.string.cancel),
                new AlertDialog.OnCancelBtnClickListener() {

                    @Override
                    public void onClick() {
                    }
                });
    }

    // 详情
    private void enterDetail(SubscribeInfo subscribeInfo) {
        // Routing by type. Type 0 shows the shelved-media toast when isShelfedSub returns false,
        // otherwise it opens the media detail in the style's show mode and type. Type 2 opens
        // VipMediaListActivity and type 3 opens VipChannelListActivity for a result with request
        // code 200. Other types do nothing.
        if (subscribeInfo.getSubscribeType() == 0) {
        	if(!mConsumeRecordManage.isShelfedSub(subscribeInfo)){
        		CustomToast.makeText(mContext, R.string.shelfed_media, Toast.LENGTH_LONG, CustomToast.MsgType.ERROR).show();
        		return;
        	}
            MediaDetailManageImpl meidiaDetailManageImpl = new MediaDetailManageImpl();
            Integer mediaID = subscribeInfo.getSubscribeID();
            Style style = meidiaDetailManageImpl.getStyleByMediaId(mediaID);
            MediaDetailUtil.showDetail(mContext, mediaID, style.getShowmode(), style.getShowtype());
        }
        if (subscribeInfo.getSubscribeType() == 2) {
            Intent in = new Intent();
            // CLEAR_TOP brings an existing VipMediaListActivity forward instead of stacking a
            // second one.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setClass(mContext, VipMediaListActivity.class);
            Bundle bundle = new Bundle();
            IVipPrefectureManage vipPrefectureMange = new VipPrectureManageImpl();
            int id = subscribeInfo.getSubscribeID();
            ChargeTool tool = vipPrefectureMange.getChargeToolById(id);
            // An order marked shelved (isShelf 1) or a charge tool that cannot be found stops with
            // the toast before any activity starts.
            if(subscribeInfo.getIsShelf() == 1 || tool ==null){
            	CustomToast.makeText(mContext, R.string.shelfed_media, Toast.LENGTH_LONG, CustomToast.MsgType.ERROR).show();
            	return;
            }
            bundle.putSerializable("chargetoll", tool);
            in.putExtras(bundle);
            mContext.startActivity(in);
        }
        if (subscribeInfo.getSubscribeType() == 3) { // 频道包
            Intent in = new Intent();
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setClass(mContext, VipChannelListActivity.class);
            Bundle bundle = new Bundle();
            IVipPrefectureManage vipPrefectureMange = new VipPrectureManageImpl();
            int id = subscribeInfo.getSubscribeID();
            ChargeTool tool = vipPrefectureMange.getChargeToolById(id);
            if(subscribeInfo.getIsShelf() == 1 || tool ==null){
            	CustomToast.makeText(mContext, R.string.shelfed_media, Toast.LENGTH_LONG, CustomToast.MsgType.ERROR).show();
            	return;
            }
            bundle.putSerializable("chargetoll", tool);// 产品包信息.
            in.putExtras(bundle);
            mContext.startActivityForResult(in, 200);
        }
    }

    /**
     * Resolves a string resource through the Resources taken from the activity in the constructor.
     */
    private String getName(int resId) {
        return mResources.getString(resId);
    }

    /**
     * Row holder kept in each row view's tag so recycled views reuse their child lookups.
     */
    public class Entity {
        public LinearLayout cosumeRecordListLayout;
        public ImageView deleteOrderRecord;
        public TextView name;
        public TextView orderTime;
        public Button payBtn;
    }

    /**
     * On focus gain it re-enables the delete icon's focus, which getView may have turned off,
     * fills the detail panel, highlights the name and order time and starts the name marquee. On
     * loss it restores the normal colours and end ellipsis.
     */
    public class ShowOrderDetail implements View.OnFocusChangeListener {

        private int position;
        private Entity mEntity;

        public ShowOrderDetail(int position, Entity entity) {
            this.position = position;
            mEntity = entity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The list holds the focus itself for a moment while it lays out its rows: ending the marquee then would lay it out again, without end.
            if (!hasFocus && v.isInLayout()) {
                return;
            }
            if (hasFocus) {
            	mEntity.deleteOrderRecord.setFocusable(true);
                showOrderDetail(position);
                mEntity.name.setTextColor(mContext.getResources().getColor(R.color.vip_comsume_record_media_name_sel));
                mEntity.orderTime.setTextColor(mContext.getResources().getColor(R.color.vip_comsume_record_media_name_sel));
                mEntity.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                mEntity.name.setTextColor(mContext.getResources().getColor(R.color.vip_comsume_record_media_name_nor));
                mEntity.orderTime.setTextColor(mContext.getResources().getColor(R.color.vip_comsume_record_media_name_nor));
                mEntity.name.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Attached to the pay button and delete icon so the detail panel follows focus inside a row
     * without changing the row's colours.
     */
    public class ShowDetailListener implements View.OnFocusChangeListener {

        private int position;
        private Entity mEntity;

        public ShowDetailListener(int position, Entity entity) {
            this.position = position;
            this.mEntity = entity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showOrderDetail(this.position);
            }
        }
    }

    /**
     * Remembers the row in the activity, sets the activity's filter flag for this order's state,
     * then opens its detail screen.
     */
    private class showDetailClickListener implements View.OnClickListener {

        private int mPosition;
        private Entity mEntity;

        public showDetailClickListener(int position, Entity entity) {
            this.mPosition = position;
            this.mEntity = entity;
        }

        public void onClick(View v) {
            mContext.setIndex(mPosition);
            SubscribeInfo info = (SubscribeInfo)getItem(mPosition);
            setSubscribeState(info);
            enterDetail(info);
        }
    }

    /**
     * The pay button branches on order state. States 3 and 4 show loading and start
     * RechargeThread, whose reply mHandler handles. State 2 opens the detail screen and state 1
     * opens product selection. Each state first sets an activity flag: the all-orders flag when
     * tab 0 is selected, otherwise the flag for that state.
     */
    private class buttonClickListnener implements View.OnClickListener {

        private int mPosition;
        private Entity mEntity;

        public buttonClickListnener(Entity entity, int position) {
            this.mPosition = position;
            this.mEntity = entity;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.pay_btn) {
                mContext.setIndex(mPosition);
                SubscribeInfo info = (SubscribeInfo) getItem(mPosition);
                Integer state = info.getState();
                if (state == ORDER_STATE_IS_NO_PAY || state == ORDER_STATE_IS_PAY_FAIL) {
                    mContext.showLoadingInfo();
                    if(mContext.getStateIdSel() == 0) {
                    	mContext.setIsAllOrder(true);
                    }else {
                     	mContext.setIsNoPayOrder(true);
                    }
                    synchronized (this) {
                        RechargeThread rechargeThread = new RechargeThread(info);
                        rechargeThread.start();
                    }
                }
                if (state == ORDER_STATE_IS_TAKING_EFFECT) {
                	if (mContext.getStateIdSel() == 0) {
                		mContext.setIsAllOrder(true);
                	}else {
                		mContext.setIsUsefulOrder(true);
                	}
                    enterDetail(info);
                }
                if (state == ORDER_STATE_IS_EXPIRATION) {
                	if (mContext.getStateIdSel() == 0) {
                		mContext.setIsAllOrder(true);
                	} else {
                		mContext.setIsExpiratedOrder(true);
                	}
                    startCharge1SeleProductActivity(info);
                }
            }
            if (viewId == R.id.delete_order_record) {
    			// Tab index to flag: 0 all orders, 1 expired, 2 in effect, 3 unpaid; any other
    			// index sets no flag.
    			switch (mContext.getStateIdSel()) {
    			case 0:
            		mContext.setIsAllOrder(true);
    				break;
    			case 1:
            		mContext.setIsExpiratedOrder(true);
    				break;
    			case 2:
            		mContext.setIsUsefulOrder(true);
    				break;
    			case 3:
                	mContext.setIsNoPayOrder(true);
    				break;
    			default:
    				break;
    			}
            	// A null cancel listener means cancelling leaves mFinishDelete unchanged and
            	// starts nothing.
            	AlertUtil.showAlert(mContext, getName(R.string.confirm_delete_record), mContext.getResources()
    					.getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {

    				@Override
    				public void onClick() {
    					// Cleared before the thread starts so the icon's keys are swallowed until
    					// a reply re-enables them.
    					setFinishDelete(false);
    					mContext.showLoadingInfo();
    					// The order is read again by position when OK is pressed, not when the
    					// icon was clicked.
    					SubscribeInfo info = (SubscribeInfo) getItem(mPosition);
    					DeleteOrderRecordThread deleteOrderRecordThread = new DeleteOrderRecordThread(info);
    					deleteOrderRecordThread.start();
    				}
    			}, mContext.getResources().getString(R.string.cancel), null);
    		
            }
        }
    }
    /**
     * Deletes one order record by its operation id and reports through mHandler: the Boolean reply
     * on success, or the proxy error code when NMSProxyException is thrown.
     */
    private class DeleteOrderRecordThread extends Thread {
    	private SubscribeInfo info; 
    	public DeleteOrderRecordThread(SubscribeInfo info) {
    		this.info = info;
    	}
    	public void run() {
    		Message msg = new Message();
    		try {
    			Logger.getLogger().d("SubscribeInfo---------->"+info);
    			Logger.getLogger().d("OperationID--------------->"+info.getOperationID());
    			boolean flag = mConsumeRecordManage.deleteOrderRecord(info.getOperationID());
    			Logger.getLogger().d("OperationID2--------------->"+info.getOperationID());
    			msg.obj = flag;
    			msg.what = DELETE_ORDER_RECORD_SUCESS;
    		}catch (NMSProxyException e) {
    			int errorCode = e.getErrorCode();
    			msg.arg1 = errorCode;
    			msg.what = DELETE_ORDER_RECORD_FAIL;
    			e.printStackTrace();
    		}
    		mHandler.sendMessage(msg);
    	}
    }
    /**
     * Sets the activity flag matching the current tab and order state. For example, state 4 on tab
     * 3 calls setIsNoPayOrder(true), while any order on tab 0 only sets the all-orders flag.
     */
    private void setSubscribeState(SubscribeInfo info){
    	if (mContext.getStateIdSel() == 0) {
    		mContext.setIsAllOrder(true);
    	} else {
    		if (info.getState() == ORDER_STATE_IS_NO_PAY || info.getState() == ORDER_STATE_IS_PAY_FAIL) {
    			mContext.setIsNoPayOrder(true);
    		}
    		if (info.getState() == ORDER_STATE_IS_TAKING_EFFECT) {
    			mContext.setIsUsefulOrder(true);
    		}
    		if (info.getState() == ORDER_STATE_IS_EXPIRATION) {
    			mContext.setIsExpiratedOrder(true);
    		}
    	}
    }
    private BookMarkInfo getBookmarkInfo() {
        List<BookMarkInfo> list = mMediaInfoBean.getBookMarkInfoList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        int size = list.size();
        BookMarkInfo bookMarkInfo = null;
        for (int i = 0; i < size; i++) {
            BookMarkInfo tempBookMarkInfo = list.get(i);
            if (tempBookMarkInfo.getFileId() != 0) {
                bookMarkInfo = tempBookMarkInfo;
                break;
            }
        }
        return bookMarkInfo;
    }
}
