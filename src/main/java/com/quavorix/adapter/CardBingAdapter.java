/*
 * Binds a list of CardInfo records to rows that show a card number and type, an unbind button and,
 * for type "0" cards only, a balance-query button. Rows themselves are disabled, so every action
 * goes through the two shared click listeners. Each listener reads the CardInfo that getView
 * stores in the clicked button's tag and starts the matching activity with card fields as extras.
 */
package com.quavorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavorix.activity.UnBindingJJKActivity;
import com.quavorix.activity.UnBindingXYCActivity;
import com.quavorix.activity.YuEChaXunJJKActivity;
import com.quavorix.model.CardInfo;
import com.quavorix.util.CardUtil;
import com.sydevan.tv.R;

import java.util.List;

public class CardBingAdapter extends BaseAdapter {
	private Context							context;
	private LayoutInflater inflater;

	public CardBingAdapter(Context con, List<CardInfo> list) {
		this.context = con;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * The list passed to the constructor is kept as is, so getCount and getItem always read the
	 * caller's current contents.
	 */
	private List<CardInfo>	list;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position keeps rows from taking item clicks or selection,
		// which leaves the buttons as the only clickable parts.
		return false; //禁止选择
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One listener serves every row's unbind button because the card comes from the button's tag,
	 * not from a position. Card type "0" starts UnBindingJJKActivity and any other type, including
	 * null, starts UnBindingXYCActivity; both receive number, ID number, mobile and accItemID as
	 * string extras.
	 */
	View.OnClickListener	onClickListener1	= new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {

												CardInfo cardInfo = (CardInfo) v.getTag();
												Intent i = new Intent();
												Bundle bk = new Bundle();
												bk.putString("unBindingNumber", cardInfo.getCardNumber());
												bk.putString("unBindingIdCard", cardInfo.getIdNo());
												bk.putString("unBindingPhoneNumber", cardInfo.getMobileNo());
												bk.putString("accItemID", cardInfo.getAccItemID());
												if ("0".equals(cardInfo.getCardType()))
												{
													i.setClass(context, UnBindingJJKActivity.class);	
												} else
												{
													i.setClass(context, UnBindingXYCActivity.class);		
												}
												i.putExtras(bk);
												context.startActivity(i);

											}
										};

	/**
	 * Shared balance-query listener; it passes only the card number, under the key
	 * "jjkchaxunNumber".
	 */
	View.OnClickListener	onClickListener2	= new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												CardInfo cardInfo = (CardInfo) v.getTag();
												Intent i = new Intent();
												Bundle bk = new Bundle();
												bk.putString("jjkchaxunNumber", cardInfo.getCardNumber());
												i.setClass(context, YuEChaXunJJKActivity.class);
												i.putExtras(bk);
												context.startActivity(i);

											}

										};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null)
		{
			v = inflater.inflate(R.layout.cardbing_item_adapter, null);
		}
		// A newly inflated view has no tag, so the holder and the listener wiring are set up once
		// per view and reused when the view is recycled.
		ViewHolder vHolder = (ViewHolder) v.getTag();
		if (vHolder == null)
		{
			vHolder = new ViewHolder();
			vHolder.cardNoTextView = (TextView) v.findViewById(R.id.card_list_manager_list_item_cardno);
			vHolder.cardTypeTextView = (TextView) v.findViewById(R.id.card_list_manager_list_item_cardtype);

			vHolder.unBindButton = (Button) v.findViewById(R.id.card_list_manager_list_item_unbindcard);
			vHolder.unBindButton.setOnClickListener(onClickListener1);
			vHolder.demandButton = (Button) v.findViewById(R.id.card_list_manager_list_item_rechargedemand);
			vHolder.demandButton.setOnClickListener(onClickListener2);
			v.setTag(vHolder);
		}

		CardInfo cardInfo = (CardInfo) list.get(position);
		vHolder.cardNoTextView.setText(CardUtil.getAcctNum(cardInfo.getCardNumber()));
		if ("0".equals(cardInfo.getCardType()))
		{
			vHolder.cardTypeTextView.setText(R.string.jiejicardn);
			vHolder.demandButton.setVisibility(View.VISIBLE);
		} else
		{
			vHolder.cardTypeTextView.setText(R.string.creditcardn);
			// INVISIBLE rather than GONE keeps the button's space, so rows of both card types line
			// up.
			vHolder.demandButton.setVisibility(View.INVISIBLE);
		}

		// These tags must be reset on every bind; otherwise a recycled row would hand its previous
		// card to the listeners.
		vHolder.unBindButton.setTag(cardInfo);
		vHolder.demandButton.setTag(cardInfo);

		return v;
	}

	static class ViewHolder {
		TextView	cardNoTextView;
		TextView	cardTypeTextView;
		Button		unBindButton;
		Button		demandButton;
	}
}
