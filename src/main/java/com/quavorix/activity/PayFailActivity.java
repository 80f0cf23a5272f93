/*
 * Shows the result screen after a failed payment. onCreate reads the order, amount, merchant and
 * return-target details from the launching intent's extras, fills four text views and stores the
 * response code in Consts.resCodeForBack. The on-screen back button and the hardware back key both
 * build the same payResultInfo XML: result code, order number from Consts.orderNumforback, an
 * empty user account and the amount. Each passes it as the payResultXml extra to another activity
 * and then finishes. The button targets the package and class from the extras, and the key targets
 * those held in Consts.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.sydevan.tv.R;

public class PayFailActivity extends ParentActivity {

	
	
	String tsStr;// 支付结果提示
	String dingdannumstr;// 商家的订单号
	String truePayMoney;// 实际付款金额
	
	TextView shopInfo_left0;// 商品信息
	TextView shopInfo_left1;// 实际付款
	TextView shopInfo_left2;// 订单号
	TextView shopInfo_left3;// 商家名称
	/**
	 * Read with getInt, so a missing extra gives 0 and takes the first case of the click handler.
	 */
	int payCardType;
	Button back_button;
	Bundle bundle = new Bundle(); 
	
	String pakageName = "";
	String className = "";
	String businessType = null;
	String rechargeResult = "";
	String orderNum = "";
	String purchAmounts = "";
	String userAccount = "";
	String  payResultXml_trans;
	
	String shoporderInfo;// 商品信息
	String shopmerName;// 商家名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.payfail);
		
		rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		
		shopInfo_left0 = (TextView) findViewById(R.id.pay_merchandise_info);
		shopInfo_left1 = (TextView) findViewById(R.id.pay_true_money);
		shopInfo_left2 = (TextView) findViewById(R.id.pay_form_number);
		shopInfo_left3 = (TextView) findViewById(R.id.pay_merchant_info);

		// getExtras returns null when the intent carries none; the fields then keep their
		// initializers and the views keep their layout text.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			tsStr = bundle.getString("payfail");
			payCardType = bundle.getInt("paytypecard");
			pakageName = bundle.getString("pakagename");
			className = bundle.getString("classname");
			businessType = bundle.getString("businesstype");
			dingdannumstr = bundle.getString("dingdannum");
			truePayMoney = bundle.getString("truepay");
			
			shoporderInfo = bundle.getString("shoporderInfo");
			shopmerName = bundle.getString("shopmerName");
			rechargeResult = bundle.getString("respCode");

			
			TextView textviewts = (TextView) PayFailActivity.this
			.findViewById(R.id.textViewpayfailts);
			textviewts.setText(tsStr);
			
			// Stores the response code in the shared static Consts so it outlives this activity.
			Consts.resCodeForBack = rechargeResult;

			shopInfo_left0.setText(shoporderInfo);
			// Appends the yuan suffix; if the truepay extra is absent, the concatenation shows
			// "null元".
			shopInfo_left1.setText(truePayMoney + "元");
			shopInfo_left2.setText(dingdannumstr);
			shopInfo_left3.setText(shopmerName);
		}
		
		back_button = (Button) this.findViewById(R.id.backButton);
		back_button
		.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNum = dingdannumstr;
				purchAmounts = truePayMoney;
				userAccount = "";
				payResultXml_trans = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
						"<payResultInfo>"+
						"<rechargeResult>"+xmlText(rechargeResult)+"</rechargeResult>"+
						"<orderNum>"+xmlText(Consts.orderNumforback)+"</orderNum>"+
						"<userAccount>"+xmlText(userAccount)+"</userAccount>"+
						"<purchAmounts>"+xmlText(purchAmounts)+"</purchAmounts>"+
						"</payResultInfo>";
				// Cases 0 and 1 differ only in their log lines; any other payCardType leaves the
				// click without effect and the screen open.
				switch (payCardType) {
				case 0:
					MyLogger.getLogger().d("0000000000000==="+businessType);
					// Only an empty businessType starts the activity named by pakageName and
					// className; otherwise the screen just closes.
					if (businessType.equals("")) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("payResultXml", payResultXml_trans);
						intent.setClassName(pakageName, className);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					// Runs in both outcomes, so this screen is removed whether or not the caller
					// was started.
					PayFailActivity.this.finish();
					break;
				case 1:
					MyLogger.getLogger().d("11111111111==="+businessType);
					if (businessType.equals("")) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("payResultXml", payResultXml_trans);
						MyLogger.getLogger().d("zzzzzzz==="+payResultXml_trans);
						intent.setClassName(pakageName, className);
						intent.putExtras(bundle);
						startActivity(intent);
					} 
					PayFailActivity.this.finish();

					break;
				default:
					break;
				}

			}
		});
	}

	// 覆盖返回按键。返回上一个页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only for the back key, and only when both return targets in Consts are non-null and
		// non-empty; other keys or missing targets fall through to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) &&
				(Consts.packagenameforback != null && !Consts.packagenameforback.equals("")) &&
				(Consts.classnameforback != null && !Consts.classnameforback.equals(""))
				){	
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
				orderNum = dingdannumstr;
				purchAmounts = truePayMoney;
			userAccount = "";
			String payResultXml_trans_tmp = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
			"<payResultInfo>"+
			"<rechargeResult>"+xmlText(rechargeResult)+"</rechargeResult>"+
			"<orderNum>"+xmlText(Consts.orderNumforback)+"</orderNum>"+
			"<userAccount>"+xmlText(userAccount)+"</userAccount>"+
			"<purchAmounts>"+xmlText(purchAmounts)+"</purchAmounts>"+
			"</payResultInfo>";
			bundle.putString("payResultXml", payResultXml_trans_tmp);
			intent.setClassName(Consts.packagenameforback,Consts.classnameforback);
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		}

		// Reached even after the caller was started and finish was called, so the default back
		// handling still receives the event.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * String.valueOf turns null into the text "null", and htmlEncode replaces <, >, &, quote and
	 * apostrophe with entities; for example, "A&B" becomes "A&amp;B".
	 */
	private static String xmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Drops the background drawable from the inherited rootLayout once the activity is
        // destroyed.
        rootLayout.setBackgroundResource(0);
    }
}
