/*
 * Runs a debit-card payment screen. It reads an order from the payListXml extra and shows its
 * amount, order number and merchant, then collects a six-digit password through ten on-screen
 * digit buttons whose digits are shuffled. The fengkon extra sets the mode held in bizCtlC_final,
 * "1" by default. The mode decides which layouts are visible, whether an SMS code must be
 * requested and typed, and which check-mode strings go into the request. After their input checks
 * pass, the SMS button and the OK button each start a worker thread: getSMSCheck reports back
 * through handler, while doPayAction sends the payment through processTxn, opens PaySuccesActivity
 * or PayFailActivity and finishes. In mode "3", doPayAction first sends a separate request whose
 * YSTAuthID is copied into the payment request.
 */
package com.quavorix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavorix.model.PayListUseData;
import com.quavorix.model.TraceInfo;
import com.quavorix.model.TvPayUseData;
import com.quavorix.model.TvSMSData;
import com.quavorix.model.YuEChaXunData;
import com.quavorix.util.CardUtil;
import com.quavorix.util.QuavoRix;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.StringUtil;
import com.quavorix.util.Util;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Fields are filled on the main thread by onCreate and processExtras and read again by the worker
 * threads that run doPayAction and getSMSCheck; the click listeners are attached in onCreate after
 * processExtras has run, so they see the parsed order.
 */
public class JJKZhiFuActivity extends ParentActivity {

	private static final MyLogger logger = MyLogger.getLogger();
	/**
	 * Mode from the fengkon extra; onCreate turns null or empty into "1". Modes "0" and "1" skip
	 * the SMS step, "2" and "3" require a code of at least six characters, and "3" also adds the
	 * identity request in doPayAction.
	 */
	String bizCtlC_final;
	/**
	 * Mobile number from key_phonenum; written into the mobile element of every request built here
	 * and shown in the toast after a successful SMS request.
	 */
	String phoneNumStr;
	LinearLayout linearLayout22;
	LinearLayout linearLayout7;
	/**
	 * These three SMS rows are hidden in modes "0" and "1"; mode "0" also hides linearLayout7 and
	 * linearLayout22.
	 */
	LinearLayout linearLayoutjjkyanz;
	LinearLayout linearLayoutjjkyanz1;
	LinearLayout linearLayoutjjkyanz2;
	/**
	 * Parsed from the payListXml extra; when it is null, doPayAction does nothing but dismiss the
	 * loading dialog.
	 */
	PayListUseData payListUseData;
	String businessType;
	/**
	 * Amount text as the order delivers it: shown with the 元 suffix and forwarded unchanged as
	 * truepay, while doPayAction converts it with Util.getPurchAmount for the purchAmount element.
	 */
	String purchAmounts = "";
	/**
	 * Card number from the cardNo extra; shown through CardUtil.getAcctNum and sent both in
	 * acctNum and as the cardno argument of processTxn.
	 */
	String cardNo = "";
	String orderNums = "";
	String orderInfoS;
	Button surebutton;
	Button yanzhenma;
	private SharedPreferences preference;
	
	/***
	 * 传递下来的商品数据
	 ******/
	String shoporderInfo ="";
	/**
	 * Together with shoporderInfo, copied into every result bundle so the success or failure
	 * screen can show the order again.
	 */
	String shopmerName ="";
	
	MyLogger myLogger = MyLogger.getLogger();
	
	/**
	 * Taken from the order and forwarded in every result bundle as pakagename and classname.
	 */
	String pakageName = "";
	String className = "";
	
	String payTypeTitle = "";
	int index_fail = 0;
	int index_success = 0;
	/**
	 * Never reassigned in this class, so failure bundles carry paytypecard 0, the same value the
	 * success bundle writes as a literal.
	 */
	int cardTypes = 0;
	/**
	 * Reshuffles the keypad: numS gets a new permutation and each button's image is reset from it,
	 * so a button's picture and the digit doaddpsw receives for it stay in step. Needs imageButton
	 * filled, which onCreate does.
	 */
	public void reinitButton() {
		numS = getRandomArry(10);
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i].setImageResource(imageID[numS[i]]);
		}
	}
	/**
	 * Returns a random permutation of 0..nums-1. The first allsize slots of temp2 hold the values
	 * not yet drawn; each pass takes one of them and shifts the tail left over the gap. For nums 3
	 * and picks 1, 1, 0: [0,1,2] yields 1 and becomes [0,2,2], then yields 2, then yields 0,
	 * giving [1,2,0].
	 */
	public int[] getRandomArry(int nums) {
		int[] temp = new int[nums];
		int[] temp2 = new int[nums];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = i;
			temp2[i] = i;
		}
		int allsize = nums;
		for (int i = 0; i < temp.length; i++) {
			// Math.abs of the remainder keeps the index in 0..allsize-1 when nextInt is negative,
			// e.g. -7 % 3 is -1, which becomes 1.
			int temp1 = Math.abs(random.nextInt() % allsize);
			temp[i] = temp2[temp1];
			for (int j = temp1 + 1; j < temp2.length; j++) {
				temp2[j - 1] = temp2[j];
			}
			allsize--;
		}
		return temp;
	}

	TextView textview_title;
	TextView shopInfo_left0;
	TextView shopInfo_left1;
	TextView shopInfo_left2;
	TextView shopInfo_left3;
	/**
	 * Parses the order and writes both the amount/card labels and the four shopInfo_left labels,
	 * so onCreate has to find those four views before calling it. Null extras leave every field at
	 * its initial value. The title test is written as "3".equals because bizCtlC_final is not
	 * defaulted yet and may still be null.
	 */
	private void processExtras(Bundle extras) {		
		if (extras != null) {	
			bizCtlC_final = extras.getString("fengkon");
			phoneNumStr = extras.getString("key_phonenum");
			qianMingString = extras.getString("Signature");
			payListOrder = extras.getString("payListXml");
			payListUseData = MyXmlPullParser.parse_Pay_params(payListOrder);
			businessType = payListUseData.getBusinessType();
			purchAmounts = payListUseData.getPurchAmounts();
			cardNo = extras.getString("cardNo");
	
			orderNums = payListUseData.getOrderNum();
			orderInfoS = payListUseData.getOrderInfo();
			logger.d("............orderInfos:"+orderInfoS);
			payTypeTitle = orderInfoS;
			noticeURL = payListUseData.getNoticeURL();
			textview_title = (TextView)findViewById(R.id.zhifutitle_jjk);
			((TextView)findViewById(R.id.zfmoneytextView1_jjk)).setText(purchAmounts+"元");
			((TextView)findViewById(R.id.zfcardjjknumtextView)).setText(CardUtil.getAcctNum(cardNo));

			pakageName = payListUseData.getPakageName();
			className = payListUseData.getClassName();		
			/***
			 * 上层刷新界面数据
			 * */
			shoporderInfo = payListUseData.getOrderInfo();
			shopmerName = payListUseData.getMerName();
			shopInfo_left0.setText(payListUseData.getOrderInfo());
			shopInfo_left1.setText(payListUseData.getPurchAmounts()+"元");
			shopInfo_left2.setText(payListUseData.getOrderNum());
			shopInfo_left3.setText(payListUseData.getMerName());
					
			
			/***
			 * 相应模式改变显示结果
			 * */
			if("3".equals(bizCtlC_final))
			{
				textview_title.setText("认证支付（免开通有卡就能付）");
			}else{
				textview_title.setText("常用卡支付（下次支付更便捷）");
			}
		}
	}

	
	
	public JJKZhiFuActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = getSharedPreferences("default",
				Context.MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zf_jjcard);
		// Shuffled before the buttons receive their images, so the digit positions differ each
		// time the screen is created.
		numS = getRandomArry(10);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
	
	
		bundle = getIntent().getExtras();
		shopInfo_left0 = (TextView)findViewById(R.id.pay_merchandise_info);
		shopInfo_left1 = (TextView)findViewById(R.id.pay_true_money);
		shopInfo_left2 = (TextView)findViewById(R.id.pay_form_number);
		shopInfo_left3 = (TextView)findViewById(R.id.pay_merchant_info);
		processExtras(bundle);
		yanzhenma = (Button) findViewById(R.id.jjkimageButton1_check);
		yanzhenma.setOnClickListener(getCheckButtonOnclikListenter);
		surebutton = (Button) findViewById(R.id.okButton);
		surebutton.setOnClickListener(getCheckButtonOnclikListenter);
		linearLayoutjjkyanz = (LinearLayout) findViewById(R.id.linearLayoutjjkyanz);
		linearLayoutjjkyanz1 = (LinearLayout) findViewById(R.id.linearLayoutjjkyanz1);
		linearLayoutjjkyanz2 = (LinearLayout) findViewById(R.id.linearLayoutjjkyanz2);
		linearLayout7 = (LinearLayout) findViewById(R.id.linearLayout7);
		linearLayout22 = (LinearLayout) findViewById(R.id.linearLayout22);
		if (bizCtlC_final == null || bizCtlC_final.equals(""))
			bizCtlC_final = "1"; // 默认为1
		// Mode "1" hides the SMS rows; mode "0" hides them plus linearLayout7 and linearLayout22;
		// "2" and "3" keep everything. INVISIBLE still reserves the space, so the layout does not
		// shift.
		if (bizCtlC_final.equals("1")) {
			linearLayoutjjkyanz.setVisibility(View.INVISIBLE);
			linearLayoutjjkyanz1.setVisibility(View.INVISIBLE);
			linearLayoutjjkyanz2.setVisibility(View.INVISIBLE);
		} else if (bizCtlC_final.equals("0")) {
			linearLayout7.setVisibility(View.INVISIBLE);
			linearLayoutjjkyanz.setVisibility(View.INVISIBLE);
			linearLayoutjjkyanz1.setVisibility(View.INVISIBLE);
			linearLayoutjjkyanz2.setVisibility(View.INVISIBLE);
			linearLayout22.setVisibility(View.INVISIBLE);
		}
		// Button i shows imageID[numS[i]] and, through getSoftButtonOnclikListenter, types
		// numS[i]; with numS starting [3,0,...] the first button shows key3 and appends "3".
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i] = (ImageButton) findViewById(imageButtonID[i]);
			imageButton[i].setImageResource(imageID[numS[i]]);
			imageButton[i].setOnClickListener(getSoftButtonOnclikListenter);
		}
		editText_jjkpsw = (EditText) findViewById(R.id.editText1_jjkpsw);
		// Starts the password empty, because doaddpsw appends to whatever text the field already
		// holds.
		editText_jjkpsw.setText(null);
		((ImageButton) findViewById(R.id.softkeyimageButton11_clear_zf))
				.setOnClickListener(getSoftButtonOnclikListenter);
		((ImageButton) findViewById(R.id.softkeyimageButton12_sure_zf))
				.setOnClickListener(getSoftButtonOnclikListenter);
		
		// The SMS code field starts disabled and is re-enabled only by a "00" reply to the SMS
		// request.
		findViewById(R.id.jjkeditText1_check).setEnabled(false);
		((EditText)findViewById(R.id.jjkeditText1_check)).addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Eight characters in the SMS code field move focus to the OK button; the OK
				// button itself accepts any code of six characters or more.
				if (s.length() == 8) {
					surebutton.requestFocus();  
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			
		});

	}
	
	/**
	 * Copied from cardNo by doYanZhenSMS just before getSMSCheck reads it on the worker thread.
	 */
	String cardNumStr;
	/**
	 * Written by the OK click and by doYanZhenSMS on the main thread, then read by doPayAction or
	 * getSMSCheck on the worker thread those calls start.
	 */
	String passwords;

	/**
	 * One listener serves the OK and SMS buttons, told apart by view id.
	 */
	View.OnClickListener getCheckButtonOnclikListenter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == surebutton.getId()) {
				passwords = ((EditText) findViewById(R.id.editText1_jjkpsw))
						.getText().toString().trim();
				// Empty and too-short passwords get separate toasts; the keypad's length filter
				// keeps the field at six characters at most, so six is the only accepted length.
				if (passwords.length() == 0) {
					showTost("请输入密码",R.drawable.cha);
				} else if (passwords.length() < 6) {
					showTost("密码输入有误",R.drawable.cha);
				} else {
					
					// Only modes "2" and "3" read the SMS code here; in the other modes Duanxinyz
					// stays "" and is sent empty.
					if (bizCtlC_final.equals("3")||bizCtlC_final.equals("2")) {
						Duanxinyz = ((EditText) findViewById(R.id.jjkeditText1_check))
								.getText().toString().trim();
						// A code shorter than six characters stops here, before the dialog or any
						// thread is started.
						if (Duanxinyz == null || Duanxinyz.equals("") || Duanxinyz.length()<6) {
							showTost("请输入短信验证码！",R.drawable.jinggao);
							return;
						}
					}										
					showDialog(1);
					// doPayAction calls processTxn with an address, port and timeout, so it runs
					// on a worker thread. sleep(100) comes after showDialog(1). An exception only
					// dismisses the loading dialog and leaves this screen open.
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(100);
								doPayAction();

							} catch (Exception e) {
								dismissLoadingDialog(1);
							} finally {
								isCanPressCheckButton = true;
							}
						}
					}.start();
				}
			} else if (v.getId() == yanzhenma.getId()) {
				// The flag is false while an SMS request is running, so further presses start no
				// second request.
				if (isCanPressCheckButton) {
					doYanZhenSMS();
				}
			}

		}

	};

	/**
	 * Requires a non-empty password before requesting the SMS; the OK button further requires six
	 * characters. On any exception the dialog is dismissed and a what=2 message with null obj is
	 * posted, which handler turns into the failure toast.
	 */
	private void doYanZhenSMS() {
		cardNumStr = cardNo;
		passwords = ((EditText) findViewById(R.id.editText1_jjkpsw)).getText()
				.toString().trim();
		if (passwords == null || passwords.equals("")) {
			showTost("请输入密码！",R.drawable.jinggao);
			return;
		} else {
			isCanPressCheckButton = false;
			showDialog(1);
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(100);
						getSMSCheck();
						isCanPressCheckButton = true;

					} catch (Exception e) {
						dismissLoadingDialog(1);
						handler.sendMessage(handler.obtainMessage(2, null));
					} finally {
						isCanPressCheckButton = true;
					}
				}
			}.start();
		}
	}

	/**
	 * SMS code typed by the user; the OK click reads it in modes "2" and "3", and doPayAction
	 * sends it as dynamicpasswd in both of its requests.
	 */
	String Duanxinyz = "";

	/**
	 * Builds the SMS-code request from the Consts merchant values rather than from the order. It
	 * sends that request through processTxn with the card number, password and six random digits,
	 * then posts the reply's respCode to handler as what=2, so the toast and the enabling of the
	 * code field happen on the main thread.
	 */
	private void getSMSCheck() {
		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;
		int cardType = 0;
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;
		String pubKeyIndex = Consts.pubKeyIndex;
		String termStatus = Consts.termStatus;
		// traceNum and date come from Util.getTraceInfo when it returns an object; otherwise
		// traceNum is empty and date keeps the value from Util.getDate().
		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = ""; // 交易序列号
		String date = Util.getDate(); // 交易日期
		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}
		String merId = Consts.merId_general;
		String merName = Consts.merName_general;
		String acqBIN = Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		String tp = Consts.tp_general;
		String termID = Consts.termID_general;
		String cardno = cardNumStr;

		String mobile = phoneNumStr;
		int timeout = 30;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;
		myLogger.e("sendSmS traceNum===" + traceNum);
		myLogger.e("sendSmS 00000000000000000===");

		String termTypeID = Consts.termTypeID;
		String tranCheckMode_tmp = "1010000010000000"; // 位图方式

		String EntryCode = "011";

		// acctNum is left empty in this XML, and the card number travels as the separate cardno
		// argument of processTxn. Only the mobile value goes through escapeXml in this request.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?>"
				+ "<TVPay>"
				+ "<TVPaybody>"
				+ "<Msg>"
				+ "<version>1000</version>"
				+ "<typeID>0200</typeID>"
				+ "</Msg>"
				+ "<cardType>"
				+ cardType
				+ "</cardType>"
				+ "<TermStatus>"
				+ termStatus
				+ "</TermStatus>"
				+ "<ProcessingCode>340000</ProcessingCode>"
				+ "<EntryCode>"
				+ EntryCode
				+ "</EntryCode>"
				+ "<PosCondCode>00</PosCondCode><acctNum></acctNum>"
				+ "<Merchant>"
				+ "<termUnitNo>" + termUnitNo + "</termUnitNo>" + "<termTypeID>"
				+ termTypeID + "</termTypeID>" + "<acqBIN>" + acqBIN
				+ "</acqBIN>" + "<fwdBIN>" + fwdBIN + "</fwdBIN>" + "<userID>"
				+ userID + "</userID>" + "<merID>" + merId + "</merID>"
				+ "<name>" + StringUtil.rightPaddingSpace(merName, 40) + "</name>"
				+ "</Merchant>" + "<Purchase>" + "<icCondCode>0</icCondCode>"
				+ "<termAcAbility>0</termAcAbility>" + "<termID>" + termID
				+ "</termID>" + "<traceNum>" + traceNum + "</traceNum>"
				+ "<date>" + date + "</date>"
				+ "</Purchase>"
				+ "<CntInfo>" + "<mobile>" + escapeXml(mobile) + "</mobile>"
				+ "</CntInfo>" + "<PubKeyIndex>" + pubKeyIndex
				+ "</PubKeyIndex>" + "<tranCheckMode>" + tranCheckMode_tmp
				+ "</tranCheckMode>"

				+ "</TVPaybody>"
				+ "<SecureData></SecureData>"
				+ "<Mac></Mac>" + "</TVPay>";

		// Six decimal digits, each Math.abs(nextInt() % 10) and so in 0..9; a draw of -17 gives 7.
		// Every request builds a fresh string.
		String aucRandomNum = ""
				+ (Math.abs(random.nextInt() % 10))
				+ ""
				+ (Math.abs(random.nextInt() % 10))
				+ ""
				+ (Math.abs(random.nextInt() % 10))
				+ ""
				+ (Math.abs(random.nextInt() % 10))
				+ ""
				+ (Math.abs(random.nextInt() % 10))
				+ ""
				+ (Math.abs(random.nextInt() % 10));
		// Empty strings fill the processTxn arguments this request leaves unused; only cardno,
		// passwd and aucRandomNum carry values.
		String aucAccountIn = "";
		String passwd = passwords;
		String validate = "";
		String CVN2 = "";
		String dynamicpasswd = "";

		String jjkCheckNumResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, xml, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);

		myLogger.e("sendSmS 11111111111111111111===" + jjkCheckNumResourtString);
		TvSMSData tvSMSData = MyXmlPullParser
				.parse_checkNum(jjkCheckNumResourtString);
		myLogger.e("sendSmS 2222222222222222222===");
		// An exception anywhere in this method is caught in doYanZhenSMS, which posts a null obj,
		// so a failed parse also ends in the failure toast.
		String respCode = tvSMSData.getRespCode();
		dismissLoadingDialog(1);
		myLogger.e("sendSmS 333333333333333===" + respCode);
		Message msg = handler.obtainMessage(2, respCode);
		handler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor while the activity object is created on the main
	 * thread, so handleMessage runs there and may touch views. Only what=2 is handled: obj "00"
	 * enables and focuses the SMS code field, and any other value, null included, shows the retry
	 * toast.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 2) {
				if ("00".equals(msg.obj)) {
					showTost("已经成功发送到" + phoneNumStr + "!",R.drawable.jinggao);
					findViewById(R.id.jjkeditText1_check).setEnabled(true);// 获取验证码之后，输入短信验证码的文本框可用
					findViewById(R.id.jjkeditText1_check).requestFocus();
				} else {
					showTost("获取验证码失败,请重新发送!",R.drawable.jinggao);
				}
			}
		}

	};

	boolean commonUse;
	EditText editText_jjkpsw;
	/**
	 * One SecureRandom serves both the keypad shuffle and every six-digit aucRandomNum.
	 */
	Random random = new SecureRandom();
	/**
	 * Taken from the order; written after SecureData in the payment XML, outside TVPaybody.
	 */
	String noticeURL = "";
	
	/**
	 * Appends one digit. From the second press on, the LengthFilter installed here is already
	 * active, so setText keeps only the first six characters and a seventh digit is dropped. At
	 * six digits, focus moves to the SMS button in mode "3" and to OK in the other modes.
	 */
	public void doaddpsw(int currentNum) {
		String TmepStr = editText_jjkpsw.getText().toString().trim();
		TmepStr = TmepStr + String.valueOf(currentNum);
		editText_jjkpsw.setText(TmepStr);
		editText_jjkpsw.setCursorVisible(false);
		editText_jjkpsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});  
		if (TmepStr.length() >= 6) {
			if(bizCtlC_final.equalsIgnoreCase("3"))
			{
				yanzhenma.requestFocus();      
			}else{
				surebutton.requestFocus();   
			}			
		}

	}

	/**
	 * Removes the last character; an empty field is left as it is.
	 */
	public void docleanpsw() {
		String TmepStr = editText_jjkpsw.getText().toString().trim();
		if (!TmepStr.equals("")) {
			TmepStr = TmepStr.substring(0, TmepStr.length() - 1);
			editText_jjkpsw.setText(TmepStr);
		}
	}

	/**
	 * Maps the mode to the tranCheckMode bitmap of the payment request. "2" and "3" share one
	 * string, and any other value gives "". getSMSCheck and the identity request write their own
	 * fixed strings instead.
	 */
	private String getTranCheckMode(String bizCtrlC)
	{
		String tranCheckMode_tmp = "";
		// bizCtrlC must be non-null; doPayAction passes bizCtlC_final, which onCreate has already
		// defaulted.
		if (bizCtrlC.equals("0"))
		{
			tranCheckMode_tmp = "0000000000000000"; // 位图方式
		} else if (bizCtrlC.equals("1")) {
			
			tranCheckMode_tmp = "1000000000000000"; // 位图方式
		} else if (bizCtrlC.equals("2")) { // 常用卡
			tranCheckMode_tmp = "1000000010000000"; // 位图方式
		} else if (bizCtrlC.equals("3")) { // 认证支付
			tranCheckMode_tmp = "1000000010000000"; // 位图方式
		}
		return tranCheckMode_tmp;
	}
	/**
	 * Mode "0" or "1" gives "1", "2" gives "3", "3" gives "2", and any other value gives "". The
	 * identity request in doPayAction writes safetyVerifyMode 0 whatever the mode.
	 */
	private String getSafetyVerifyMode(String bizCtrlC)
	{
		String SafetyVerifyMode_tmp = "";
		if (bizCtrlC.equals("0"))
		{
			SafetyVerifyMode_tmp = "1";
		} else if (bizCtrlC.equals("1")) {
			SafetyVerifyMode_tmp = "1";
		} else if (bizCtrlC.equals("2")) { // 常用卡
			SafetyVerifyMode_tmp = "3";
		} else if (bizCtrlC.equals("3")) { // 认证支付
			SafetyVerifyMode_tmp = "2";
		}
		return SafetyVerifyMode_tmp;
	}

	/**
	 * Replaces the five XML special characters, for example "A&B<" becomes "A&amp;B&lt;". Null is
	 * returned as null, which string concatenation writes into the XML as "null".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}



	/**
	 * Runs on the OK button's worker thread. With an order present, it builds the payment XML from
	 * the order, the mode and the entered values, sends it through processTxn, starts
	 * PaySuccesActivity for respCode "00" or PayFailActivity otherwise, and finishes. In mode "3"
	 * the identity request goes first.
	 */
	private void doPayAction() {
		if (payListUseData != null) {
			String tppAddress = Consts.tppAddress;
			int tppPort = Consts.tppPort;
			String cardType = "0";
			String termUnitNo = Consts.termUnitNo;
			String userID = Consts.userId;
			String pubKeyIndex = payListUseData.getPubKeyIndex();
			
			String tranCheckMode_tmp = getTranCheckMode(bizCtlC_final);
			String SafetyVerifyMode_tmp =getSafetyVerifyMode(bizCtlC_final);			
			
			String tranCheckMode = tranCheckMode_tmp;
			String termStatus = payListUseData.getTermStatus();
			String orderNum = payListUseData.getOrderNum();
			// Util.getTraceInfo is tried a second time when the first call returns null; if both
			// return null, traceNum is sent empty.
			TraceInfo traceInfo_yst = Util.getTraceInfo();

			String traceNum_tmp = "";
			if (traceInfo_yst != null) {
				traceNum_tmp = traceInfo_yst.getTraceNum();
				String date_tmp = traceInfo_yst.getDate();
			} else {
				traceInfo_yst = Util.getTraceInfo();

				if (traceInfo_yst != null) {
					traceNum_tmp = traceInfo_yst.getTraceNum();
					String date_tmp = traceInfo_yst.getDate();
				}
			}
			String safetyVerifyMode = SafetyVerifyMode_tmp;

			String traceNum = traceNum_tmp; // 交易序列号

			String merId = payListUseData.getMerID();
			String merName = payListUseData.getMerName();
			String orderInfo = payListUseData.getOrderInfo();
			String date = payListUseData.getDate();
			// A null result from Util.getPurchAmount becomes "", because escapeXml returns null
			// for null and concatenation would then write the text "null" into purchAmount.
			String purchAmount_tmp = Util.getPurchAmount(purchAmounts);
			String purchAmount =purchAmount_tmp;
			if(purchAmount_tmp ==null)
			{
				purchAmount = "";
			}
			logger.e("........................... purchAmounts:"+purchAmounts+":trans:"+purchAmount+":end");
			String currency = payListUseData.getCurrency();
			String acqBIN = payListUseData.getAcqBIN();
			String fwdBIN = payListUseData.getFwdBIN();
			String tp = payListUseData.getTp();
			String termID = payListUseData.getTermID();
			// cardNo and passwords stay null when the extra or the field was never set; both
			// become "" here before going into the XML and processTxn.
			String cardno = "";
			if (cardNo != null)
				cardno = cardNo;
			else
				cardno = "";
			String passwd = "";
			if (passwords != null) {
				passwd = passwords;
			} else {
				passwd = "";
			}
			String validate = "";
			String CVN2 = "";
			// Empty in modes "0" and "1", where the OK click never reads the SMS field.
			String dynamicpasswd = Duanxinyz;
			int timeout = payListUseData.getTimeout();
			String bizCtlCd = bizCtlC_final;
			String extension = payListUseData.getExtension();

			// Card number, password and SMS code are written only as asterisks in this log line.
			logger.d("tppAddress:" + tppAddress + ",tppPort:" + tppPort
					+ ",cardType:" + cardType + ",termUnitNo:" + termUnitNo
					+ ",userID:" + userID + ",pubKeyIndex:" + pubKeyIndex
					+ ",tranCheckMode:" + tranCheckMode + ",termStatus:"
					+ termStatus + ",orderNum:" + orderNum + ",traceNum:"
					+ traceNum + ",merId:" + merId + ",merName:" + merName
					+ ",orderInfo:" + orderInfo + ",date:" + date
					+ ",purchAmount:" + purchAmount + ",currency:" + currency
					+ ",acqBIN:" + acqBIN + ",fwdBIN:" + fwdBIN + ",tp:" + tp
					+ ",termID:" + termID + ",cardno:***" + ",passwd:******"
					+ ",validate:" + validate + ",CVN2:" + CVN2
					+ ",dynamicpasswd:******" + ",timeout:"
					+ timeout + ",bizCtlCd:" + bizCtlCd + ",extension:"
					+ extension);
			String aucRandomNum = ""
					+ (Math.abs(random.nextInt() % 10))
					+ ""
					+ (Math.abs(random.nextInt() % 10))
					+ ""
					+ (Math.abs(random.nextInt() % 10))
					+ ""
					+ (Math.abs(random.nextInt() % 10))
					+ ""
					+ (Math.abs(random.nextInt() % 10))
					+ ""
					+ (Math.abs(random.nextInt() % 10));
			String YSTAuthID = "";
			// Mode "3" only. A request with ProcessingCode 300000, xclass BQ and reqYSTAuthID 1 is
			// sent with its own trace number and random digits, and its reply's YSTAuthID goes
			// into the payment XML. In the other modes YSTAuthID stays "" and that element is
			// written empty.
			if (bizCtlC_final.equalsIgnoreCase("3")) {
				/***
				 * 余额查询
				 ***/
				TraceInfo traceInfo_yue = Util.getTraceInfo();
				String traceNum_yue = "";
				String date_yue = "";
				if (traceInfo_yue != null) {
					traceNum_yue = traceInfo_yue.getTraceNum();
					date_yue = traceInfo_yue.getDate();
				}
				String yuEChaXunString = "<?xml version='1.0' encoding='UTF-8' ?>"
						+ "<TVPay>"
						+ "<TVPaybody>"
						+ "<TermStatus>0</TermStatus>"
						+ "<Msg>"
						+ "<version>1000</version>"
						+ "<typeID>0200</typeID>"
						+ "</Msg>"
						+ "<ProcessingCode>300000</ProcessingCode>"                                  
						+ "<EntryCode>011</EntryCode>"
						+ "<PosCondCode>00</PosCondCode>"
						+ "<xclass>BQ</xclass>"
						+ "<acctNum>"+escapeXml(cardno)+"</acctNum>"
						+ "<cardType>0</cardType>"
						+ "<safetyVerifyMode>0</safetyVerifyMode>"
						+ "<Merchant>"
						+ "<acqBIN>"
						+ escapeXml(acqBIN)
						+ "</acqBIN>"
						+ "<fwdBIN>"
						+ escapeXml(fwdBIN)
						+ "</fwdBIN>"
						+ "<termUnitNo>"
						+ termUnitNo
						+ "</termUnitNo>"
						+ "<userID>"
						+ userID
						+ "</userID>"
						+ "<termTypeID>"
						+ Consts.termTypeID
						+ "</termTypeID>"
						+ "<merID>"
						+ escapeXml(merId)
						+ "</merID>"
						+ "<name>"
						+ escapeXml(StringUtil.rightPaddingSpace(merName, 40))
						+ "</name>"
						+ "</Merchant>"
						+ "<Purchase>"
						+ "<termID>"
						+ termID                                        
						+ "</termID>"
						+ "<termAcAbility>0</termAcAbility>"
						+ "<icCondCode>0</icCondCode>"
						+ "<traceNum>"
						+ traceNum_yue
						+ "</traceNum>"
						+ "<date>"
						+ date_yue
						+ "</date>"
						+ "<currency>156</currency>"
						+ "</Purchase>"
						+ "<ChInfo><certType>01</certType><number></number><name></name></ChInfo>"
						+ "<CntInfo><mobile>"
						+ escapeXml(phoneNumStr)
						+ "</mobile>"															
						+ "</CntInfo>"
						+ "<SecRelContInfo>"
						+ Consts.secRelContInfo
						+ "</SecRelContInfo>"
						+ "<PubKeyIndex>"
						+ Consts.pubKeyIndex
						+ "</PubKeyIndex>"
						+ "<Extension>0</Extension>"
						+ "<tranCheckMode>1000000010000000</tranCheckMode>"
						+ "<channelType>"
						+ Consts.channelType
						+ "</channelType>"
						+ "<reqYSTAuthID>1</reqYSTAuthID>"

						+ "</TVPaybody>" + "<SecureData></SecureData><Mac></Mac>"
						+ "</TVPay>";

				// Fresh digits for this request, separate from the aucRandomNum of the payment
				// request.
				String aucRandomNum_yue = "" + (Math.abs(random.nextInt() % 10))
						+ "" + (Math.abs(random.nextInt() % 10)) + ""
						+ (Math.abs(random.nextInt() % 10)) + ""
						+ (Math.abs(random.nextInt() % 10)) + ""
						+ (Math.abs(random.nextInt() % 10)) + ""
						+ (Math.abs(random.nextInt() % 10));

				String aucAccountIn_yue = "";
				String passwd_yue = passwd;
				String validate_yue = "";
				String CVN2_yue = "";
				String dynamicpasswd_yue = dynamicpasswd;

				String yuEChaXunResString = QuavoRix.getInstance()
						.processTxn(tppAddress, tppPort, timeout,
								yuEChaXunString, cardno, aucAccountIn_yue,
								passwd_yue, validate_yue, dynamicpasswd_yue,
								aucRandomNum_yue, CVN2_yue);
				YuEChaXunData yuEChaXunUseData = MyXmlPullParser
						.parse_yuEChaXun(yuEChaXunResString);
				YSTAuthID = yuEChaXunUseData.getYSTAuthID();
				// Any respCode other than "00", null included, opens PayFailActivity with that
				// code and finishes here, so no payment request is sent.
				if (!"00".equals(yuEChaXunUseData.getRespCode())) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("payfail", "很抱歉，身份验证失败！");
					bundle.putInt("paytypecard", cardTypes);
					bundle.putString("businesstype", businessType);
					bundle.putString("pakagename", pakageName);
					bundle.putString("classname", className);
					bundle.putString("dingdannum", orderNums);
					bundle.putString("truepay", purchAmounts);
					bundle.putString("respCode", yuEChaXunUseData.getRespCode());
					bundle.putString("shoporderInfo", shoporderInfo);
					bundle.putString("shopmerName", shopmerName);
					
					intent.setClass(JJKZhiFuActivity.this,
							PayFailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					return;
				}
			}			
			// 将余额查询得到的YSTAuthID放入<YSTAuthID>标签中
			String xml = "<?xml version='1.0' encoding='UTF-8' ?>"
					+ "<TVPay>"
					+ "<TVPaybody>"
					+ "<Msg>"
					+ "<version>1000</version>"
					+ "<typeID>0200</typeID>"
					+ "</Msg>"
					+ "<TermStatus>"
					+ escapeXml(termStatus)
					+ "</TermStatus>"
					+ "<ProcessingCode>000000</ProcessingCode>"
					+ "<EntryCode>011</EntryCode>"
					+ "<xclass>XF</xclass>"
					+ "<PosCondCode>81</PosCondCode>"
					+ "<orderNum>"
					+ escapeXml(orderNum)
					+ "</orderNum>"
					+ "<acctNum>"
					+ escapeXml(cardno)
					+ "</acctNum>"
					+ "<cardType>"
					+ 0
					+ "</cardType>"
					+ "<safetyVerifyMode>"
					+ safetyVerifyMode
					+ "</safetyVerifyMode>"
					+ "<Merchant>"
					+ "<termUnitNo>" + termUnitNo + "</termUnitNo>"
					+ "<termTypeID>" + Consts.termTypeID + "</termTypeID>"
					+ "<acqBIN>" + escapeXml(acqBIN) + "</acqBIN>" + "<fwdBIN>" + escapeXml(fwdBIN)
					+ "</fwdBIN>" + "<userID>" + userID + "</userID>"
					+ "<merID>" + escapeXml(merId) + "</merID>" + "<name>"
					+ escapeXml(StringUtil.rightPaddingSpace(merName, 40)) + "</name>" + "<tp>"
					+ escapeXml(tp) + "</tp>" + "<OrderInfo>" + escapeXml(orderInfo) + "</OrderInfo>"
					+ "</Merchant>" + "<Purchase>" + "<termID>" + escapeXml(termID)
					+ "</termID>" + "<termAcAbility>0</termAcAbility>"
					+ "<icCondCode>0</icCondCode>" + "<traceNum>" + traceNum
					+ "</traceNum>" + "<date>" + escapeXml(date) + "</date>"
					+ "<purchAmount>" + escapeXml(purchAmount) + "</purchAmount>"
					+ "<currency>156</currency>" + "</Purchase>"
					+ "<channelType>" + Consts.channelType + "</channelType>"
					+ "<PubKeyIndex>" + escapeXml(pubKeyIndex) + "</PubKeyIndex>"
					+ "<tranCheckMode>" + tranCheckMode + "</tranCheckMode>"
					+ "<SecRelContInfo>" + Consts.secRelContInfo + "</SecRelContInfo>" + "<Extension>"
					+ escapeXml(extension) + "</Extension>" + "<Signature>"
					+ escapeXml(qianMingString) + "</Signature>" + "<YSTAuthID>"
					+ escapeXml(YSTAuthID) + "</YSTAuthID>" + "<CntInfo>" + "<mobile>"
					+ escapeXml(phoneNumStr) + "</mobile>"
					+ "</CntInfo>"
					+ "</TVPaybody>"
					+ "<SecureData></SecureData>"
					+ "<noticeURL>" + escapeXml(noticeURL) + "</noticeURL>"
					+ "<Mac></Mac>"
					+ "</TVPay>";

			// The payment request reuses the password, SMS code and aucRandomNum gathered above;
			// its second account argument is a literal empty string.
			String currentResourtString = QuavoRix.getInstance()
					.processTxn(tppAddress, tppPort, timeout, xml, cardno,
							"", passwd, validate, dynamicpasswd,
							aucRandomNum, CVN2);

			// A null reply throws here; the OK button's thread catches it by only dismissing the
			// loading dialog, and the screen stays open.
			logger.d("............currentResourtString length:" + currentResourtString.length());
			TvPayUseData retData = MyXmlPullParser
					.parse_TvPay(currentResourtString);
			String respCode = retData.getRespCode();
			// Null or empty respCode and any code other than "00" both go to PayFailActivity with
			// the Consts.errorCode text appended; only the non-"00" branch also puts respCode into
			// the bundle.
			if (respCode == null || respCode.equals("")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("payfail", "很抱歉，支付失败！"
						+ Consts.errorCode.get(respCode));
				bundle.putInt("paytypecard", cardTypes);
				bundle.putString("dingdannum", orderNums);
				bundle.putString("truepay", purchAmounts);
				bundle.putString("shoporderInfo", shoporderInfo);
				bundle.putString("shopmerName", shopmerName);
				bundle.putString("businesstype", businessType);
				bundle.putString("pakagename", pakageName);
				bundle.putString("classname", className);
				intent.setClass(JJKZhiFuActivity.this, PayFailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// "00" is the only code treated as success; its message text is also looked up in
				// Consts.errorCode.
				if (respCode.equals("00")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("paysuccess",
							Consts.errorCode.get(respCode));
					bundle.putString("dingdannum", orderNums);
					bundle.putString("truepay", purchAmounts);
					bundle.putString("shoporderInfo", shoporderInfo);
					bundle.putString("shopmerName", shopmerName);
					bundle.putInt("paytypecard", 0);
					bundle.putString("businesstype", businessType);
					bundle.putString("pakagename", pakageName);
					bundle.putString("classname", className);
					intent.setClass(JJKZhiFuActivity.this,
							PaySuccesActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("payfail", "很抱歉，支付失败！"
							+ Consts.errorCode.get(respCode));
					bundle.putInt("paytypecard", cardTypes);
					bundle.putString("businesstype", businessType);
					bundle.putString("respCode", respCode);
					bundle.putString("dingdannum", orderNums);
					bundle.putString("truepay", purchAmounts);
					bundle.putString("shoporderInfo", shoporderInfo);
					bundle.putString("shopmerName", shopmerName);
					bundle.putString("pakagename", pakageName);
					bundle.putString("classname", className);
					intent.setClass(JJKZhiFuActivity.this, PayFailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			// Runs after every outcome, so the result screen replaces this one; startActivity and
			// finish are both called from the worker thread.
			finish();
		}
		// Also reached without an order, where it is the only action.
		dismissLoadingDialog(1);
	}

	/**
	 * Button i types numS[i], the digit its image shows. Clear deletes one character, and the sure
	 * key only moves focus to OK; it does not submit.
	 */
	View.OnClickListener getSoftButtonOnclikListenter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == imageButtonID[0]) {
				doaddpsw(numS[0]);
			} else if (v.getId() == imageButtonID[1]) {
				doaddpsw(numS[1]);
			} else if (v.getId() == imageButtonID[2]) {
				doaddpsw(numS[2]);
			} else if (v.getId() == imageButtonID[3]) {
				doaddpsw(numS[3]);
			} else if (v.getId() == imageButtonID[4]) {
				doaddpsw(numS[4]);
			} else if (v.getId() == imageButtonID[5]) {
				doaddpsw(numS[5]);
			} else if (v.getId() == imageButtonID[6]) {
				doaddpsw(numS[6]);
			} else if (v.getId() == imageButtonID[7]) {
				doaddpsw(numS[7]);
			} else if (v.getId() == imageButtonID[8]) {
				doaddpsw(numS[8]);
			} else if (v.getId() == imageButtonID[9]) {
				doaddpsw(numS[9]);
			}
			else if (v.getId() == R.id.softkeyimageButton11_clear_zf) {
				docleanpsw();
			} else if (v.getId() == R.id.softkeyimageButton12_sure_zf) {				
				surebutton.requestFocus();  
			}

		}

	};

	String qianMingString = "";
	String payListOrder = "";
	/**
	 * Replaced in onCreate by the intent's extras, which may be null; the result branches build
	 * local bundles with the same name.
	 */
	Bundle bundle = new Bundle();


	/**
	 * Filled in onCreate; numS holds 0..9 in order until onCreate shuffles it.
	 */
	ImageButton[] imageButton = new ImageButton[10];
	int[] numS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * Indexed by digit value: imageID[d] is the picture for digit d.
	 */
	int[] imageID = { R.drawable.key0, R.drawable.key1, R.drawable.key2,
			R.drawable.key3, R.drawable.key4, R.drawable.key5,
			R.drawable.key6, R.drawable.key7, R.drawable.key8,
			R.drawable.key9,
		};
	/**
	 * Position i here matches imageButton[i] and the id checks in getSoftButtonOnclikListenter.
	 */
	int[] imageButtonID = { R.id.softkeyimageButton1_zf,
			R.id.softkeyimageButton2_zf, R.id.softkeyimageButton3_zf,
			R.id.softkeyimageButton4_zf, R.id.softkeyimageButton5_zf,
			R.id.softkeyimageButton6_zf, R.id.softkeyimageButton7_zf,
			R.id.softkeyimageButton8_zf, R.id.softkeyimageButton9_zf,
			R.id.softkeyimageButton10_zf,
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 按返回键时返回到指定的其他app
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and only when Consts.packagenameforback and
		// Consts.classnameforback are both non-empty. It opens that explicit component with a
		// payResultXml in which only orderNum, from Consts.orderNumforback, is filled, then
		// finishes; the event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& Consts.packagenameforback != null
				&& !Consts.packagenameforback.equals("")
				&& (Consts.classnameforback != null && !Consts.classnameforback
						.equals(""))) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			String payResultXml_trans_tmp = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
					+ "<payResultInfo>" + "<rechargeResult></rechargeResult>"
					+ "<orderNum>" +Consts.orderNumforback + "</orderNum>"
					+ "<userAccount></userAccount>"
					+ "<purchAmounts></purchAmounts>"

					+ "</payResultInfo>";
			bundle.putString("payResultXml", payResultXml_trans_tmp);
			intent.setClassName(Consts.packagenameforback,
					Consts.classnameforback);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bg123 background set in onCreate, so the root layout no longer holds that
		// drawable.
		rootLayout.setBackgroundResource(0);
	}
	
	/**
	 * Set false by doYanZhenSMS when a request starts and set back to true in the worker thread's
	 * finally block.
	 */
	boolean isCanPressCheckButton = true; // 是否可以点击获取短信校验码按钮

}
