/*
 * Collects a credit card's expiry month, expiry year and CVN2 for a card passed in through the
 * intent extras, sends an unbinding request for that card, and opens CardUnBindingResoultActivity
 * with the outcome. onCreate reads the extras and wires the fields and buttons. The confirm
 * handler validates the input and stores it in the xyk_* fields. Only then does it start a
 * background thread that calls doUnbinding, which reads those fields to build the XML request,
 * sends it through QuavoRix.processTxn, parses the reply and finishes this screen.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavorix.model.CardUnBindingUseData;
import com.quavorix.model.TraceInfo;
import com.quavorix.util.QuavoRix;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.StringUtil;
import com.quavorix.util.Util;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.security.SecureRandom;
import java.util.Random;

public class UnBindingXYCActivity extends ParentActivity {
	String accItemID;
	MyLogger myLogger = MyLogger.getLogger();
	TextView textviewCardnum;
	/**
	 * Starts as an empty string, so without extras the card number sent in the request stays empty
	 * rather than null.
	 */
	String unBindingCardNum = "";
	String unBindingIdCard;
	String unBindingPhoneNumber;
	EditText editText_xykpsw_yue, editText_xykpsw_nian, editText_xykpsw_cvn2;
	String xyk_yue, xyk_nian, xyk_cvn2;
	/**
	 * Source of the six random digits that doUnbinding passes to processTxn with each request.
	 */
	Random random = new SecureRandom();
	Button sureButton, backButton;
	Bundle bundle = new Bundle();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.unbindingxyk);
		rootLayout = (LinearLayout)findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);

		// The field's initial Bundle is replaced here and may become null; in that case the card
		// label is never set and the card, ID and phone fields keep their defaults.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			unBindingCardNum = bundle.getString("unBindingNumber");
			unBindingIdCard = bundle.getString("unBindingIdCard");
			unBindingPhoneNumber = bundle.getString("unBindingPhoneNumber");
			textviewCardnum = (TextView) findViewById(R.id.unbindingcardxyknumtextView);
			textviewCardnum.setText(unBindingCardNum);
			accItemID = bundle.getString("accItemID");
		}

		editText_xykpsw_yue = (EditText) findViewById(R.id.editText1_xykyue_unbinding);
		// The three watchers move focus forward once a field is full: month after 2 characters,
		// year after 2, CVN2 after 3 to the confirm button. They refer to fields assigned further
		// down, which works because they only fire on text changes after onCreate has returned.
		editText_xykpsw_yue.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length1 = s.length();
				if (length1 == 2) {
					editText_xykpsw_nian.requestFocus();
				}
			}
		});
		editText_xykpsw_nian = (EditText) findViewById(R.id.editText1_xyknian_unbinding);
		editText_xykpsw_nian.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length1 = s.length();
				if (length1 == 2) {
					editText_xykpsw_cvn2.requestFocus();
				}
			}
		});
		editText_xykpsw_cvn2 = (EditText) findViewById(R.id.editText1_xykcvn2_unbinding);
		editText_xykpsw_cvn2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length1 = s.length();
				if (length1 == 3) {
					sureButton.requestFocus();
				}
			}
		});
		sureButton = (Button) findViewById(R.id.okButton);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order (month, year, CVN2), and the first failure shows a
				// warning toast and stops. Only input that passes all three starts the request.
				xyk_yue = editText_xykpsw_yue.getText().toString().trim();
				if (xyk_yue == null || xyk_yue.equals("")) {
					showTost("请输入银行卡的有效期", R.drawable.jinggao);
				} else {
					// Pads a single digit so the string comparison below works. For example, "5"
					// becomes "05", which lies between "01" and "12" and passes.
					if (xyk_yue.length() == 1) {
						xyk_yue = "0" + xyk_yue;
						editText_xykpsw_yue.setText(xyk_yue);
					}
					// The comparison is lexicographic on the two-character string. "13" is above
					// "12" and "00" is below "01", so both are rejected.
					if (xyk_yue.compareTo("12") > 0
							|| xyk_yue.compareTo("01") < 0) {
						showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);
					} else {
						xyk_nian = editText_xykpsw_nian.getText().toString()
								.trim();
						if (xyk_nian == null || xyk_nian.equals("")) {
							showTost("请输入银行卡的有效期", R.drawable.jinggao);
						} else {
							// Only the length of the year is checked. Any two characters are
							// accepted and later joined with the month.
							if (xyk_nian.length() != 2) {
								showTost("请输入正确的信用卡有效期年份！", R.drawable.jinggao);
							} else {
								xyk_cvn2 = editText_xykpsw_cvn2.getText()
										.toString().trim();
								// The CVN2 must be at least 3 characters; the watcher above only
								// moves focus at exactly 3.
								if (xyk_cvn2 == null || xyk_cvn2.equals("")
										|| xyk_cvn2.length() < 3) {
									showTost("请输入银行卡的CVN2", R.drawable.jinggao);
								} else {

									// The request runs off the UI thread so the network call does
									// not block it. The loading dialog is dismissed whether or not
									// doUnbinding returns normally.
									showDialog(1);
									// If doUnbinding throws, the trace is printed and no result
									// screen is started. This activity also stays open, because
									// its finish call is never reached.
									new Thread() {
										@Override
										public void run() {
											try {
												// Sleeps 100 ms before doUnbinding runs.
												sleep(100);
												doUnbinding();
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												dismissLoadingDialog(1);
											}
										}
									}.start();
								}
							}
						}
					}
				}
			}
		});
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UnBindingXYCActivity.this.finish();
			}
		});
	}

	/**
	 * Relies on the click handler having filled xyk_yue, xyk_nian and xyk_cvn2 before the thread
	 * started.
	 */
	private void doUnbinding() {
		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;
		String aucAccountIn = "";
		int timeout = Consts.timeout;
		String msg = "<?xml version='1.0' encoding='UTF-8' ?>";// 报文头，固定不变不用改。
		String svm = "0";
		String merId = Consts.merId_general;
		String termID = Consts.termID_general;
		// The expiry is sent as year followed by month. For example, year "27" and month "05" give
		// "2705".
		String validate = xyk_nian + xyk_yue;
		String cvn2 = xyk_cvn2;
		String cardno = unBindingCardNum;
		String cardType = "1";
		String ProcessingCode = "940000";
		String EntryCode = "012";// 常量
		String PosCondCode = "00";// 常量
		String merName = Consts.merName_general;
		String fwdBIN = Consts.fwdBIN;
		String acqBIN = Consts.acqBIN_general;
		String mobile = unBindingPhoneNumber;
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;
		String xclass = "TC";// 交易类型
		String pubKeyIndex = Consts.pubKeyIndex;
		String tranCheckMode = "0100010010000000";
		String TermStatus = Consts.termStatus;
		String certType= Consts.certType;
		String certNumber = unBindingIdCard;

		// When getTraceInfo returns null, the request carries an empty traceNum and the date from
		// Util.getDate().
		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";
		String transDate = Util.getDate();
		if (null != traceInfo) {
			traceNum = traceInfo.getTraceNum();
			transDate = traceInfo.getDate();
		}
		// No static or dynamic password is used for unbinding; both are passed to processTxn as
		// empty strings.
		String passwd = "";
		String dynamicpasswd = "";

		String SecRelContInfo = "1000000000000000";
		String Extension = Consts.extension;

		// 证件信息不随解绑请求发送，TermStatus 固定为 0
		String requestMessage = msg + "<TVPay><SecureData>" + svm
				+ "</SecureData><Mac></Mac><TVPaybody><TermStatus>0"
				+ "</TermStatus><ProCode></ProCode><Msg><version>1000</version><typeID>0100</typeID></Msg><ProcessingCode>"
				+ ProcessingCode + "</ProcessingCode><EntryCode>" + EntryCode
				+ "</EntryCode><PosCondCode>" + PosCondCode + "</PosCondCode><xclass>"
				+ xclass + "</xclass><acctNum>" + cardno + "</acctNum><cardType>"
				+ cardType + "</cardType><safetyVerifyMode>1</safetyVerifyMode>"
				+ "<Merchant><acqBIN>" + acqBIN + "</acqBIN><fwdBIN>" + fwdBIN
				+ "</fwdBIN><termUnitNo>" + termUnitNo + "</termUnitNo><userID>"
				+ userID + "</userID><termTypeID>" + Consts.termTypeID
				+ "</termTypeID><merID>" + merId + "</merID><name>"
				+ StringUtil.rightPaddingSpace(merName, 40) + "</name></Merchant>"
				+ "<Purchase><termID>" + termID + "</termID><termAcAbility>0</termAcAbility>"
				+ "<icCondCode>0</icCondCode><traceNum>" + traceNum + "</traceNum>"
				+ "<date>" + transDate + "</date><currency>156</currency></Purchase>"
				+"<channelType>"+Consts.channelType+"</channelType>"
				+ "<ChInfo><certType></certType><number>"
				+ "</number><name>"
				+ "</name></ChInfo><CntInfo><mobile>" + mobile
				+ "</mobile><telephone></telephone><email></email><address></address><postcode></postcode>"
				+ "</CntInfo>"
				+ "<SecRelContInfo>"
				+ SecRelContInfo
				+ "</SecRelContInfo>"
				+ "<PubKeyIndex>"
				+ pubKeyIndex
				+ "</PubKeyIndex>"
				+ "<Extension>"
				+ Extension
				+ "</Extension>"
				+ "<tranCheckMode>"
				+ tranCheckMode + "</tranCheckMode></TVPaybody></TVPay>";

		// Each term yields one digit from 0 to 9. The remainder keeps the sign of nextInt, so
		// Math.abs is needed; for example, -37 % 10 is -7, which becomes "7".
		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10));
		// The card number, expiry and CVN2 are passed separately from the XML message, alongside
		// the random digits.
		String reseultString = QuavoRix
				.getInstance()
				.processTxn(tppAddress, tppPort,timeout, requestMessage,
						cardno, aucAccountIn, passwd, validate, dynamicpasswd,
						aucRandomNum, cvn2);

		CardUnBindingUseData cardUnBindingUseData=MyXmlPullParser.parse_cardunBinding(reseultString);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		myLogger.d("length:" + reseultString.length());
		// Response code "00" is treated as success. Any other code is looked up in
		// Consts.errorCode to build the failure text.
		if (cardUnBindingUseData.getRespCode().equals("00")) {
			myLogger.d("acctNum parsed");
			myLogger.d(cardUnBindingUseData.getCardType());
			myLogger.d("respcode==="+cardUnBindingUseData.getRespCode());
			bundle.putString("bindingsuccess", "恭喜您，常用卡\n "+cardUnBindingUseData.getAcctNum()+"取消成功！");
			// The result screen reads bindingresourt to tell the outcomes apart: 0 here for
			// success, 1 below for failure.
			bundle.putInt("bindingresourt", 0);
			intent.setClass(UnBindingXYCActivity.this, CardUnBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			bundle.putString("bindingsuccess", "很遗憾，常用卡取消失败！"+Consts.errorCode.get(cardUnBindingUseData.getRespCode()));
			bundle.putInt("bindingresourt", 1);
			intent.setClass(UnBindingXYCActivity.this, CardUnBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Finishes on both outcomes, so Back from the result screen does not return to this form.
		UnBindingXYCActivity.this.finish();
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the background drawable that onCreate set on the root layout.
		rootLayout.setBackgroundResource(0);
	}
}
