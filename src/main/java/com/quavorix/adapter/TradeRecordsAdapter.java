/*
 * Shows trade records as fixed-height rows with a type label, amount, date, order number, order
 * status and a detail button. getView inflates a fresh row for each position and hands it to
 * initShowByPageIndex, which turns the record's codes and raw strings into display text. Rows
 * themselves are disabled, so the detail button, which opens TradeRecordDetailsActivity with the
 * record as the "RecordInfo" extra, is the only action.
 */
package com.quavorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavorix.activity.TradeRecordDetailsActivity;
import com.quavorix.model.TradeRecordInfo;
import com.quavorix.util.MyLogger;
import com.quavorix.util.Util;
import com.sydevan.tv.R;

import java.util.ArrayList;

public class TradeRecordsAdapter extends BaseAdapter {

    private MyLogger logger = MyLogger.getLogger();

    private LayoutInflater inflater;

    private ArrayList<TradeRecordInfo> tradeRecordList;

    private Context context;

    public TradeRecordsAdapter(ArrayList<TradeRecordInfo> list, Context context) {
        super();
        this.tradeRecordList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return tradeRecordList == null ? 0 : tradeRecordList.size();
    }

    public Object getItem(int position) {
        return tradeRecordList == null ? position : tradeRecordList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * convertView is ignored: every call inflates a new row and builds a new holder, so no state
     * from an earlier row carries over, at the cost of one inflate per bind.
     */
    public View getView(final int index, View convertView, ViewGroup parent) {
        View v = null;
        v = inflater.inflate(R.layout.a_trade_record_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.typeView = (TextView) v.findViewById(R.id.traderecord_type);
        holder.moneyView = (TextView) v.findViewById(R.id.traderecord_money);
        holder.timeView = (TextView) v.findViewById(R.id.traderecord_time);
        holder.orderIdView = (TextView) v.findViewById(R.id.traderecord_orderno);
        holder.orderSatusView = (TextView) v.findViewById(R.id.traderecord_orderstatus);
        holder.tradeDetailBtn = (Button) v.findViewById(R.id.traderecord_detail);

        // The listener captures index and looks the record up only when clicked, so it gets
        // whatever the list holds at that position at that time.
        holder.tradeDetailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logger.d("查询交易明细---Position==" + index);

                TradeRecordInfo info = tradeRecordList.get(index);
                Intent it = new Intent();
                it.putExtra("RecordInfo", info);
                it.setClass(context, TradeRecordDetailsActivity.class);
                context.startActivity(it);
            }
        });

        v.setTag(holder);

        initShowByPageIndex(index, holder);

        // Row height is fixed from the p28_list_item_h dimension instead of following the content.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, context
                .getResources().getDimensionPixelSize(R.dimen.p28_list_item_h)));
        return v;
    }

    /**
     * getBizType, getTxnDate and getOrderStatus are dereferenced without null checks, so the
     * record must supply all three.
     */
    private void initShowByPageIndex(int index, ViewHolder holder) {

        logger.e("chtf==111111");

        TradeRecordInfo info = tradeRecordList.get(index);

        String type = info.getBizType();

        // Known business codes map to Chinese labels, and any unrecognised code falls back to the
        // same label as "1001".
        if (type.equalsIgnoreCase("1001")) {

            type = "一般消费";

        } else if (type.equalsIgnoreCase("2001")) {
            type = "缴电费";

        } else if (type.equalsIgnoreCase("2002")) {
            type = "手机话费充值";

        } else if (type.equalsIgnoreCase("3001")) {
            type = "信用卡还款";
        } else {
            type = "一般消费";
        }

        // This check runs after the chain above and overrides it: "1001" ends with this shorter
        // label, and "0001", which the chain sent to the fallback, gets its own label.
        if ("1001".equals(info.getBizType())) {
            type = "消费";
        } else if ("0001".equals(info.getBizType())) {
            type = "缴费";
        }

        holder.typeView.setText(type);

        String money = info.getTxnAmount();

        money = Util.translatePurchAmount(money);

        holder.moneyView.setText(money + "元");

        String time = info.getTxnDate();

        String encodeTime;

        String year, month, date;

        // The date is split into four year characters, two month characters and the rest as the
        // day, so "12345678" shows as "1234.56.78"; a string shorter than six characters throws
        // StringIndexOutOfBoundsException.
        year = time.substring(0, 4);

        month = time.substring(4, 6);

        date = time.substring(6);

        encodeTime = year + "." + month + "." + date;

        holder.timeView.setText(encodeTime);

        String orderId = info.getOrderNo();

        // A missing order number, or the literal text "null", is shown as an empty field.
        if (orderId == null || "null".equals(orderId)) {
            orderId = "";
        }
        holder.orderIdView.setText(orderId);

        String orderStatus = info.getOrderStatus();

        // Status codes "0" to "4" become Chinese labels; any other value is shown unchanged.
        if (orderStatus.equalsIgnoreCase("0")) {

            orderStatus = "未支付";

        } else if (orderStatus.equalsIgnoreCase("1")) {
            orderStatus = "支付中";

        } else if (orderStatus.equalsIgnoreCase("2")) {
            orderStatus = "支付成功";

        } else if (orderStatus.equalsIgnoreCase("3")) {
            orderStatus = "支付失败";
        } else if (orderStatus.equalsIgnoreCase("4")) {
            orderStatus = "支付超时";
        }

        holder.orderSatusView.setText(orderStatus);

        logger.e("chtf==22222222");

    }

    static class ViewHolder {
        TextView typeView;
        TextView moneyView;
        TextView timeView;
        TextView orderIdView;
        TextView orderSatusView;
        Button tradeDetailBtn;
    }
}
