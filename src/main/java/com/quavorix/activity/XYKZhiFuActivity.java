/*
 * Collects a card's expiry date, CVN2 and, in one mode, a texted verification code. It then sends
 * XML payment requests through QuavoRix.getInstance().processTxn and opens a success or failure
 * screen. onCreate parses the order from the payListXml extra with MyXmlPullParser and reads the
 * mode string from the fengkon extra into bizCtlC_final; that mode decides which rows show, which
 * inputs doyanzhengAction checks, and the tranCheckMode and safetyVerifyMode sent. The code button
 * runs doYanZhenSMS, whose worker thread calls getSMSCheck and posts the response code to handler.
 * The OK button runs doyanzhengAction, which checks input on the UI thread and then runs
 * doPayAction on a worker thread.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
 * Fields hold the intent values and the user's inputs; doYanZhenSMS and doyanzhengAction write
 * year_inStr, month_inStr and CVN2Str on the UI thread before starting the worker threads that
 * read them.
 */
public class XYKZhiFuActivity extends ParentActivity{

	private static final MyLogger logger = MyLogger.getLogger(); 
	MyLogger myLogger = MyLogger.getLogger();
	String businessType;
	PayListUseData payListUseData;
	String pakageName ="";// 返回请求对方包名
	String className ="";// 返回请求对方类名
	TextView textview_title;
	TextView shopInfo_left0,shopInfo_left1,shopInfo_left2,shopInfo_left3;
	
	/**
	 * purchAmounts and orderNums are shown on screen and passed as truepay and dingdannum to
	 * whichever result screen opens.
	 */
	String purchAmounts ="";
	String cardNo="";
	String orderNums="";
	int cardTypes =1;//用什么卡
	String orderInfoS;
    
	String dingdanNum="";
	/**
	 * Mode string from the fengkon extra, compared against "0" to "3" throughout the class.
	 */
	String bizCtlC_final ;
	/**
	 * Replaced in onCreate by the intent extras, which may be null; each result screen gets a
	 * freshly built bundle instead.
	 */
	Bundle bundle =new Bundle();
	String payListOrder="";
	/**
	 * phoneNumStr comes from key_phonenum and is sent as mobile in every request; cardNumStr,
	 * year_inStr and month_inStr are filled by the input checks.
	 */
	String phoneNumStr;
	String cardNumStr;
	String year_inStr;
	String month_inStr;
	String qianMingString="";
	String Duanxinyz="";
	/**
	 * Cleared before a code request thread starts and restored in its finally block, so taps on
	 * the code button during a request are ignored.
	 */
	boolean isCanPressCheckButton =true;
	
	private SharedPreferences preference;
	/**
	 * Copied to both result screens under the keys shoporderInfo and shopmerName.
	 */
	String shoporderInfo ="";
	String shopmerName="";
	/**
	 * SecureRandom source for the six-digit strings passed to processTxn with each request.
	 */
	Random random = new SecureRandom();
	/**
	 * Taken from the parsed order and sent, escaped, in the payment XML.
	 */
	String noticeURL =""; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = getSharedPreferences("default", MODE_PRIVATE);
		// Window feature and fullscreen flag are set before setContentView, because
		// requestWindowFeature throws once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zf_xycard);
		
		rootLayout =(LinearLayout)findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		
		shopInfo_left0 = (TextView)findViewById(R.id.pay_merchandise_info);
		shopInfo_left1 = (TextView)findViewById(R.id.pay_true_money);
		shopInfo_left2 = (TextView)findViewById(R.id.pay_form_number);
		shopInfo_left3 = (TextView)findViewById(R.id.pay_merchant_info);
		
		// Every order value comes from these extras; with no extras the views keep their layout
		// defaults and bizCtlC_final stays null.
		bundle =getIntent().getExtras();
		if (bundle != null) {
			bizCtlC_final = bundle.getString("fengkon");
			phoneNumStr = bundle.getString("key_phonenum");
			qianMingString= bundle.getString("Signature");
			payListOrder = bundle.getString("payListXml");
			// Parsed once here; payListUseData supplies amount, order number, merchant and the
			// return package and class names, and doPayAction reads it again for the request
			// fields.
			payListUseData= MyXmlPullParser.parse_Pay_params(payListOrder);
			
			businessType = payListUseData.getBusinessType();
			noticeURL = payListUseData.getNoticeURL();
			
			purchAmounts =payListUseData.getPurchAmounts();
			cardNo =bundle.getString("cardNo");
			orderNums =payListUseData.getOrderNum();
			orderInfoS =payListUseData.getOrderInfo();
			logger.d("............orderInfos:"+orderInfoS);
			payTypeTitle =orderInfoS;
			pakageName =payListUseData.getPakageName();
			className =payListUseData.getClassName();
			
			textview_title = (TextView) findViewById(R.id.zhifutitle);
			TextView tv_money = (TextView) findViewById(R.id.zfmoneytextView1);
			tv_money.setText(purchAmounts+"元");
			
			TextView cardNum_tv = (TextView) findViewById(R.id.zfcardxyknumtextView);
			// Shows the card number as returned by CardUtil.getAcctNum; the unchanged cardNo is
			// what the requests carry.
			cardNum_tv.setText(CardUtil.getAcctNum(cardNo));

			yanzhenma = (Button) findViewById(R.id.xykimageButton1_check);
			// Both buttons share getCheckButtonOnclikListenter, which tells them apart by view id.
			yanzhenma.setOnClickListener(getCheckButtonOnclikListenter);
			surebutton = (Button)findViewById(R.id.okButton);
			surebutton.setOnClickListener(getCheckButtonOnclikListenter);
			
			shoporderInfo =payListUseData.getOrderInfo();
			shopmerName=payListUseData.getMerName();
			
			shopInfo_left0.setText(payListUseData.getOrderInfo());
			shopInfo_left1.setText(payListUseData.getPurchAmounts()+"元");
			shopInfo_left2.setText(payListUseData.getOrderNum());
			shopInfo_left3.setText(payListUseData.getMerName());
			
			// Mode "3" gets the first title; every other mode gets the second.
			if(bizCtlC_final.equals("3")){
				textview_title.setText("认证支付（免开通有卡就能付）");
			}else{
				textview_title.setText("常用卡支付（下次支付更便捷）");
			}
		}
		linearLayoutxykyanz= (LinearLayout)findViewById(R.id.linearLayout1xykyanz);
		linearLayoutxykyanz1= (LinearLayout)findViewById(R.id.linearLayout1xykyanz1);
		linearLayoutxykyanz2= (LinearLayout)findViewById(R.id.linearLayout1xykyanz2);
		linearLayout7= (LinearLayout)findViewById(R.id.linearLayout7);
		linearLayout8= (LinearLayout)findViewById(R.id.linearLayout8);
				
		// Mode "1" hides the three linearLayout1xykyanz rows, mode "0" also hides linearLayout7
		// and linearLayout8, and other modes keep every row. INVISIBLE keeps the rows' space in
		// the layout.
		if(bizCtlC_final.equals("1")){
			linearLayoutxykyanz.setVisibility(View.INVISIBLE);
			linearLayoutxykyanz1.setVisibility(View.INVISIBLE);
			linearLayoutxykyanz2.setVisibility(View.INVISIBLE);
		}else if(bizCtlC_final.equals("0")){
			linearLayoutxykyanz.setVisibility(View.INVISIBLE);
			linearLayout7.setVisibility(View.INVISIBLE);
			linearLayout8.setVisibility(View.INVISIBLE);
			linearLayoutxykyanz1.setVisibility(View.INVISIBLE);
			linearLayoutxykyanz2.setVisibility(View.INVISIBLE);
		}
		
		// The four watchers move focus forward once a field reaches its expected length: month 2,
		// year 2, CVN2 3, code 8.
		EditText ed = (EditText)findViewById(R.id.editText1_zfmonth);
		ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}	
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 2){
					EditText et = (EditText)findViewById(R.id.editText2_zf_year);
					et.requestFocus();
				}
			}
		});
		
		EditText ed_year = (EditText)findViewById(R.id.editText2_zf_year);
		ed_year.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}	
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 2){
					EditText et = (EditText)findViewById(R.id.editText1_cvn2);
					et.requestFocus();
				}
			}
		});
		//cvn
		EditText ed_cvn = (EditText)findViewById(R.id.editText1_cvn2);
		ed_cvn.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}	
			
			@Override
			public void afterTextChanged(Editable s) {
				// With a three-character CVN2, focus goes to the code button in mode "3", where
				// doyanzhengAction requires a code, and to the OK button otherwise.
				if(s.length() == 3){
					if(bizCtlC_final.equalsIgnoreCase("3")){
						yanzhenma.requestFocus();
					}else{
						surebutton.requestFocus(); 
					}
				}
			}
		});
		
		EditText ed_checknum = (EditText)findViewById(R.id.xykeditText1_check);
		// Starts disabled; handler enables and focuses it only after a code request returns "00".
		ed_checknum.setEnabled(false);
		ed_checknum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}	
			
			@Override
			public void afterTextChanged(Editable s) {
				// Eight characters moves focus to OK, while doyanzhengAction accepts any code of
				// six or more characters.
				if(s.length() == 8){
					surebutton.requestFocus(); 	
				}
			}
		});
		
	}

	Button yanzhenma ;
	Button surebutton;
	
	LinearLayout linearLayout7;
	LinearLayout linearLayout8;
	LinearLayout linearLayoutxykyanz;
	LinearLayout linearLayoutxykyanz1;
	LinearLayout linearLayoutxykyanz2;
	
	View.OnClickListener  getCheckButtonOnclikListenter = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Matched by id; a tap on the code button while isCanPressCheckButton is false does
			// nothing.
			if(v.getId() == surebutton.getId()){
				doyanzhengAction();
			}else if(v.getId() == yanzhenma.getId()){
				if(isCanPressCheckButton){
					doYanZhenSMS();
				}
			}
		}
	};
	
	
	/**
	 * Set by either input check and read later by the worker threads.
	 */
	String CVN2Str;
	/**
	 * Checks expiry and CVN2 the same way as doyanzhengAction, storing them in fields, then runs
	 * getSMSCheck on a worker thread behind loading dialog 1.
	 */
	private void doYanZhenSMS() {
		// cardNumStr is the card number getSMSCheck sends.
		cardNumStr =cardNo;
		year_inStr= ((EditText)findViewById(R.id.editText2_zf_year)).getText().toString().trim();
		if(year_inStr==null||year_inStr.equals("")){
			showTost("请输入信用卡有效期！", R.drawable.jinggao);
			return;
		}
		//有效期-月
		month_inStr= ((EditText)findViewById(R.id.editText1_zfmonth)).getText().toString().trim();
		if(month_inStr==null||month_inStr.equals("")){
			showTost("请输入信用卡有效期！", R.drawable.jinggao);
			return;
		}
		// A single-digit month is zero-padded and written back, so "3" becomes "03" before the
		// range check.
		if(month_inStr.length() ==1){
			month_inStr ="0"+month_inStr;
			((EditText)findViewById(R.id.editText1_zfmonth)).setText(month_inStr);
		}
		// String comparison acts as a numeric range here because both sides have two characters:
		// "03" lies between "01" and "12", while "00" and "13" fall outside.
		if(month_inStr.compareTo("12")<=0&&month_inStr.compareTo("01")>=0){
			
		}else{
			showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);
			return;
		}
		// The year must be exactly two characters, since it forms the first half of the expiry
		// value.
		if(year_inStr.length() !=2){
			showTost("请输入正确的信用卡有效期年份！", R.drawable.jinggao);
			return;
		}
		
		CVN2Str = ((EditText)findViewById(R.id.editText1_cvn2)).getText().toString().trim();
		// Only a minimum of three characters is enforced; longer values pass.
		if(CVN2Str==null||CVN2Str.equals("")||CVN2Str.length()<3){
			showTost("请输入信用卡CVN2！", R.drawable.jinggao);
			return;
		}
			// The flag is cleared and the dialog shown before the thread starts, so a second tap
			// cannot start another request.
			isCanPressCheckButton =false;
			showDialog(1);
			new Thread(){
			public void run() {
				try {
					Thread.sleep(100);
					getSMSCheck();
				}catch(Exception e){
					dismissLoadingDialog(1);
					handler.sendMessage(handler.obtainMessage(2, null));
					
				}finally{
					// Runs on success and failure alike, re-enabling the code button.
					isCanPressCheckButton=true;
				}
			};
		}.start();
	}
	
	

	/**
	 * Builds the code request XML from Consts values, the phone number and the trace info. It
	 * sends that XML with the card number, expiry and CVN2 through processTxn, then posts the
	 * parsed response code to handler as message 2. It runs on a worker thread, so it reaches the
	 * UI only through handler.
	 */
	private void getSMSCheck(){
		String tppAddress = Consts.tppAddress;// IP
		int tppPort = Consts.tppPort;// 端口
		int cardType =1;
		String xml = "";
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;
		String pubKeyIndex = Consts.pubKeyIndex;
		String tranCheckMode = "0110010010000000";
		String EntryCode = "012";
		String termStatus= Consts.termStatus;
		TraceInfo ti = Util.getTraceInfo();
		String traceNum ="";
		// Util.getDate() is the fallback; when getTraceInfo returns null the trace number stays
		// empty and this date is sent.
		String date = Util.getDate();
		if(ti!=null){
			traceNum = ti.getTraceNum();
			date = ti.getDate();
		}
		
		String merId = Consts.merId_general;
		String merName = Consts.merName_general;
		String acqBIN = Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		String tp = Consts.tp_general;
		String termID =Consts.termID_general;
		String cardno = cardNumStr;// 交易卡号
		String termTypeID = Consts.termTypeID;
		String mobile = phoneNumStr;// phoneNumStr
		int timeout = Consts.timeout;// 客户端超时时间
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;
		
	  myLogger.d("traceNum===="+traceNum);
		// Only the mobile number is escaped with xmlText; the other inserted values come from
		// Consts or the trace info, and the merchant name goes through
		// StringUtil.rightPaddingSpace with 40.
		xml = "<?xml version='1.0' encoding='UTF-8' ?><TVPay><TVPaybody><Msg><version>1000</version><typeID>0200</typeID></Msg><cardType>"+cardType+"</cardType><TermStatus>"+termStatus+"</TermStatus><ProcessingCode>340000</ProcessingCode><EntryCode>"+EntryCode+"</EntryCode><PosCondCode>00</PosCondCode><acctNum></acctNum><Merchant><termUnitNo>" + termUnitNo+ 
		"</termUnitNo><termTypeID>"+termTypeID+"</termTypeID><acqBIN>" + acqBIN + "</acqBIN><fwdBIN>" + fwdBIN + "</fwdBIN><userID>" + userID + "</userID><merID>"
				+ merId + "</merID><name>"+StringUtil.rightPaddingSpace(merName, 40)+"</name></Merchant><Purchase><icCondCode>0</icCondCode>"
				+ "<termAcAbility>0</termAcAbility><termID>" + termID+ "</termID><traceNum>" + traceNum + "</traceNum><date>" + date + "</date></Purchase><CntInfo><mobile>"
				+ xmlText(mobile) + "</mobile></CntInfo><PubKeyIndex>"+pubKeyIndex+"</PubKeyIndex><tranCheckMode>"
				+ tranCheckMode+"</tranCheckMode></TVPaybody><SecureData></SecureData><Mac></Mac></TVPay>";
		
		
		// Six digits, each from random.nextInt()%10 made non-negative by Math.abs: a draw of -37
		// gives -7, then 7. They are joined as text, so leading zeros stay, as in "049183".
		String aucRandomNum =String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10)); // 6位随机数
		String aucAccountIn ="" ;
		String passwd ="" ; 
		// Expiry is year then month: year "27" and month "03" give "2703".
		String validate =new StringBuilder(String.valueOf(year_inStr)).append(month_inStr).toString();
		String CVN2 = CVN2Str;
		String dynamicpasswd ="" ;
		
		// Card number, expiry and CVN2 go as separate arguments, not inside the XML, whose acctNum
		// is empty; PIN, account-in and dynamic password are empty for this request.
		String currentResourtString = QuavoRix.getInstance().processTxn(tppAddress, tppPort, timeout, xml, cardno, aucAccountIn, passwd,
				validate, dynamicpasswd, aucRandomNum,CVN2);
		myLogger.d("20120129================"+xml);
		TvSMSData tvSMSData = MyXmlPullParser.parse_checkNum(currentResourtString);
		// The dialog is dismissed before posting, and only the response code travels to handler.
		dismissLoadingDialog(1);
		String respCode = tvSMSData.getRespCode();
		Message msg = handler.obtainMessage(2,respCode);
		handler.sendMessage(msg);
		
		}
	
	/**
	 * Validates inputs for the current mode, then runs doPayAction on a worker thread behind
	 * loading dialog 1. Mode "1" checks expiry and CVN2, mode "3" also needs a code of at least
	 * six characters, and any other mode goes straight to payment without reading the inputs.
	 */
	private void doyanzhengAction(){
		if(bizCtlC_final.equals("1")){
			year_inStr= ((EditText)findViewById(R.id.editText2_zf_year)).getText().toString().trim();
			if(year_inStr==null||year_inStr.equals("")){
				showTost("请输入信用卡有效期！", R.drawable.jinggao);
				return;
			}
			//有效期-月
			month_inStr= ((EditText)findViewById(R.id.editText1_zfmonth)).getText().toString().trim();
			if(month_inStr==null||month_inStr.equals("")){
				showTost("请输入信用卡有效期！", R.drawable.jinggao);
				return;
			}
			if(month_inStr.length() ==1){
				month_inStr ="0"+month_inStr;
				((EditText)findViewById(R.id.editText1_zfmonth)).setText(month_inStr);
			}
			if(month_inStr.compareTo("12")<=0&&month_inStr.compareTo("01")>=0){
				
			}else{
				showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);
				return;
			}
			if(year_inStr.length() !=2){
				showTost("请输入正确的信用卡有效期年份！", R.drawable.jinggao);
				return;
			}
			//cvn2
			CVN2Str = ((EditText)findViewById(R.id.editText1_cvn2)).getText().toString().trim();
			if(CVN2Str==null||CVN2Str.equals("")||CVN2Str.length()<3){
				showTost("请输入信用卡CVN2！", R.drawable.jinggao);
				return;
			}
			
		}else if(bizCtlC_final.equals("3")){
	
			year_inStr= ((EditText)findViewById(R.id.editText2_zf_year)).getText().toString().trim();
			if(year_inStr==null||year_inStr.equals("")){
				showTost("请输入信用卡有效期！", R.drawable.jinggao);
				return;
			}
			month_inStr= ((EditText)findViewById(R.id.editText1_zfmonth)).getText().toString().trim();
			if(month_inStr==null||month_inStr.equals("")){
				showTost("请输入信用卡有效期！", R.drawable.jinggao);
				return;
			}
			if(month_inStr.length() ==1){
				month_inStr ="0"+month_inStr;
				((EditText)findViewById(R.id.editText1_zfmonth)).setText(month_inStr);
			}
			if(month_inStr.compareTo("12")<=0&&month_inStr.compareTo("01")>=0){
				
			}else{
				showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);
				return;
			}
			if(year_inStr.length() !=2){
				showTost("请输入正确的信用卡有效期年份！", R.drawable.jinggao);
				return;
			}
			
			CVN2Str = ((EditText)findViewById(R.id.editText1_cvn2)).getText().toString().trim();
			if(CVN2Str==null||CVN2Str.equals("")||CVN2Str.length()<3){
				showTost("请输入信用卡CVN2！", R.drawable.jinggao);
				return;
			}
			
			// Taken from the code box; doPayAction sends it as the dynamic password.
			Duanxinyz = ((EditText)findViewById(R.id.xykeditText1_check)).getText().toString().trim();
			if(Duanxinyz==null||Duanxinyz.equals("")||Duanxinyz.length()<6){
				showTost("请输入短信验证码！", R.drawable.jinggao);
				return;
			}
			
		}
		
		showDialog(1);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					doPayAction();
					dismissLoadingDialog(1);
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog(1);
				}
			}
		}.start();
		
		
	}
	/**
	 * Escapes <, >, &, and quotes with TextUtils.htmlEncode for use as XML element text; null is
	 * returned unchanged.
	 */
	private static String xmlText(String value){
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	/**
	 * Maps the mode to the payment tranCheckMode; modes "2" and "3" share one value, and any mode
	 * outside "0" to "3" yields an empty string. bizCtrlC must be non-null because equals is
	 * called on it.
	 */
	private String getTranCheckMode(String bizCtrlC){
		String tranCheckMode_tmp ="";
		if(bizCtrlC.equals("0")){
			tranCheckMode_tmp ="0000000000000000";
		}else if(bizCtrlC.equals("1")){
			tranCheckMode_tmp ="0100010000000000";
		}else if(bizCtrlC.equals("2")){
			tranCheckMode_tmp ="0100010010000000";
		}else if(bizCtrlC.equals("3")){
			tranCheckMode_tmp ="0100010010000000";
		}
		return tranCheckMode_tmp;
	}
	/**
	 * Maps the mode to safetyVerifyMode: "0" and "1" give "1", "2" gives "3", "3" gives "2", and
	 * anything else gives an empty string.
	 */
	private String getSafetyVerifyMode(String bizCtrlC){
		String SafetyVerifyMode_tmp ="";
		if(bizCtrlC.equals("0")){
			SafetyVerifyMode_tmp ="1";
		}else if(bizCtrlC.equals("1")){
			SafetyVerifyMode_tmp ="1";
		}else if(bizCtrlC.equals("2")){
			SafetyVerifyMode_tmp ="3";
		}else if(bizCtrlC.equals("3")){
			SafetyVerifyMode_tmp ="2";
		}
		return SafetyVerifyMode_tmp;
	}
	/**
	 * Runs on a worker thread and does nothing when payListUseData is null. It gathers request
	 * fields from payListUseData, the inputs and Consts, and in mode "3" first sends a query that
	 * must return "00". It then sends the payment XML, opens a result screen chosen by response
	 * code and finishes.
	 */
	private void doPayAction(){
			if(null !=payListUseData){
				String tppAddress = Consts.tppAddress;
				int tppPort = Consts.tppPort;
				int cardType = 1;
				String termUnitNo = Consts.termUnitNo;
				String userID =Consts.userId;
				String xml = "";
				String validates =new StringBuilder(String.valueOf(year_inStr)).append(month_inStr).toString();
				String CVN2s =CVN2Str;
				// Expiry and CVN2 are masked in this log, and the full field dump below masks card
				// number, expiry, CVN2 and dynamic password the same way.
				logger.d(".....XYKZhiFuActivity ....validates:***,CVN2s:***");
				String pubKeyIndex = payListUseData.getPubKeyIndex();
				String tranCheckMode =getTranCheckMode(bizCtlC_final);
				String safetyVerifyMode = getSafetyVerifyMode(bizCtlC_final);
				String EntryCode ="012";
				String termStatus = payListUseData.getTermStatus();
				String orderNum = payListUseData.getOrderNum();
				String traceNum_tmp= "";
				// If the first getTraceInfo call returns null a second call is tried; if that also
				// returns null the trace number stays empty. The request date comes from
				// payListUseData.
				TraceInfo ti = Util.getTraceInfo();
				if(ti!=null){
					traceNum_tmp= ti.getTraceNum();
					ti.getDate();
				}else{
					TraceInfo ti2 = Util.getTraceInfo();
					if(ti2!=null){
						traceNum_tmp= ti2.getTraceNum();
						ti2.getDate();
					}
				}
				String traceNum= traceNum_tmp;
				String merId = payListUseData.getMerID();
				String merName =payListUseData.getMerName();
				String orderInfo = payListUseData.getOrderInfo();
				String date = payListUseData.getDate();
				// The amount sent is Util.getPurchAmount applied to the displayed purchAmounts; a
				// null result is sent as an empty string.
				String purchAmount_tmp =Util.getPurchAmount(purchAmounts);
				String purchAmount ="";
				if(purchAmount_tmp==null){
					purchAmount="";
				}else{
					purchAmount =purchAmount_tmp;
				}
				logger.d("........................... purchAmounts:"+purchAmounts+":trans:"+purchAmount+":end");
				String currency = payListUseData.getCurrency();	
				String acqBIN =payListUseData.getAcqBIN(); 
				String fwdBIN = payListUseData.getFwdBIN(); 
				String tp = payListUseData.getTp(); 
				String termID =payListUseData.getTermID();
				String cardno = "";// 交易卡号
				if(cardNo!=null){
					cardno=cardNo;
				}
				String passwd = "";// pin
				String validate = "";// 有效期
				
				if(validates!=null){
					validate=validates;
				}
				
				String CVN2 = "";// cvn2
			
				if(CVN2s!=null){
					CVN2=CVN2s;
				}
				
				// Empty unless mode "3" set it in doyanzhengAction.
				String dynamicpasswd = Duanxinyz; //短信验证码
				
				int timeout =payListUseData.getTimeout();// 客户端超时时间
				String bizCtlCd =bizCtlC_final;
				String extension = payListUseData.getExtension();
				
				logger.d("tppAddress:"+tppAddress+",tppPort:"+tppPort+",cardType:"+cardType+",termUnitNo:"+termUnitNo+",userID:"+userID+
						",pubKeyIndex:"+pubKeyIndex+
						",tranCheckMode:"+tranCheckMode+
						",termStatus:"+termStatus+
						",orderNum:"+orderNum+
						",traceNum:"+traceNum+
						",merId:"+merId+
						",merName:"+merName+
						",orderInfo:"+orderInfo+
						",date:"+date+	
						",purchAmount:"+purchAmount+
						",currency:"+currency+
						",acqBIN:"+acqBIN+
						",fwdBIN:"+fwdBIN+
						",tp:"+tp+
						",termID:"+termID+
						",cardno:***"+
						",passwd:"+passwd+
						",validate:***"+
						",CVN2:***"+
						",dynamicpasswd:***"+
						",timeout:"+timeout+
						",bizCtlCd:"+bizCtlCd+
						",extension:"+extension
				);
				String certiCode= "";// 身份证号
				String mobile = phoneNumStr;// 手机号
				String YSTAuthID = "";
				
				
				// Mode "3" only: a query is sent first, and its YSTAuthID response goes into the
				// payment XML. A response code other than "00" ends the flow at PayFailActivity
				// before any payment is sent.
				if(bizCtlC_final.equalsIgnoreCase("3")){
							TraceInfo ti_yue = Util.getTraceInfo();
							String polor2TraceNum = "";
							String polor2Date="";
							if(ti_yue!=null){
								polor2TraceNum = ti_yue.getTraceNum();
								polor2Date = ti_yue.getDate();
							}
							String polor2XmlEntryCode = "012";
							String polor2XmlProcessingCode = "300000";//交易标识码
							String polor2XmlXclass = "BQ";//余额查询
							// Uses its own trace info, a fixed tranCheckMode and safetyVerifyMode
							// 0, while card and merchant values match the payment request.
							String polor2Xml = "<?xml version='1.0' encoding='UTF-8' ?><TVPay><TVPaybody><TermStatus>"+0+"</TermStatus>" +
								"<Msg><version>"+1000+"</version><typeID>0200</typeID></Msg><ProcessingCode>"+polor2XmlProcessingCode+"</ProcessingCode><EntryCode>"+polor2XmlEntryCode+"</EntryCode><PosCondCode>00</PosCondCode>" +
								"<xclass>"+polor2XmlXclass+"</xclass><acctNum>"+xmlText(cardno)+"</acctNum><cardType>"+cardType+"</cardType>" +
									"<safetyVerifyMode>0</safetyVerifyMode><Merchant><acqBIN>"+xmlText(acqBIN)+"" +
											"</acqBIN><fwdBIN>"+xmlText(fwdBIN)+"</fwdBIN><termUnitNo>"+termUnitNo+"</termUnitNo><userID>"+userID+"</userID><termTypeID>"+Consts.termTypeID+"</termTypeID>" +
													"<merID>"+xmlText(merId)+"</merID><name>"+xmlText(StringUtil.rightPaddingSpace(merName, 40))+"</name></Merchant>" +
														"<Purchase><termID>"+xmlText(termID)+"</termID><termAcAbility>0</termAcAbility><icCondCode>0</icCondCode>" +
															"<traceNum>"+polor2TraceNum+"</traceNum><date>"+polor2Date+"</date><currency>156</currency></Purchase><ChInfo><certType>01</certType>" +
																"<number></number><name></name></ChInfo><CntInfo><mobile>"+xmlText(phoneNumStr)+"</mobile></CntInfo>" +
																	"<SecRelContInfo>"+Consts.secRelContInfo+"</SecRelContInfo><PubKeyIndex>"+Consts.pubKeyIndex+"</PubKeyIndex><Extension>0</Extension>" +
																		"<tranCheckMode>0100010010000000</tranCheckMode><channelType>"+Consts.channelType+"</channelType><reqYSTAuthID>1</reqYSTAuthID></TVPaybody><SecureData></SecureData><Mac></Mac></TVPay>";
							System.out.println("@@@@@@@@@@@@@@@xml_yuechaxun length:"+polor2Xml.length());
							
							String aucRandomNum =""+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10)); // 6位随机数
							String aucAccountIn ="";
							// The query goes through processTxn with the same card number, expiry,
							// CVN2 and code as the payment.
							YuEChaXunData yuEChaXunUseData = MyXmlPullParser.parse_yuEChaXun(QuavoRix.getInstance().processTxn(tppAddress, tppPort, timeout, polor2Xml, cardno, aucAccountIn, passwd, validate, dynamicpasswd, aucRandomNum, CVN2));
						
							YSTAuthID =yuEChaXunUseData.getYSTAuthID();
							String respCode_yue =  yuEChaXunUseData.getRespCode();
							// Any code but "00", including null, counts as failure.
							if(!"00".equals(respCode_yue)){
								//查询不成功，跳入支付失败
								Intent intent =new Intent();  
			    				Bundle bundle =new Bundle();   
			    				bundle.putString("payfail", "很抱歉，身份验证失败！"); 
			    				bundle.putInt("paytypecard", cardTypes);
			    				bundle.putString("businesstype", businessType);
			    				bundle.putString("pakagename", pakageName);
			    				bundle.putString("classname", className);
			    				bundle.putString("respCode", yuEChaXunUseData.getRespCode());
			    				bundle.putString("dingdannum", orderNums);
			    				bundle.putString("truepay", purchAmounts);
			    				bundle.putString("shoporderInfo", shoporderInfo);
			    				bundle.putString("shopmerName", shopmerName);
			    				
			    				intent.setClass(XYKZhiFuActivity.this,PayFailActivity.class);//跳入支付失败的页面
			    				intent.putExtras(bundle);
			    				startActivity(intent);
			    				// finish and return here skip both the payment request and the
			    				// finish at the end of the method.
			    				finish();
			    				return;
							}
							
				}
			
				
				
				
				// Order values and the phone number are escaped with xmlText, while Consts values,
				// the trace number and the mode-derived strings go in as they are. YSTAuthID is
				// empty outside mode "3".
				xml= "<?xml version='1.0' encoding='UTF-8'?><TVPay><TVPaybody>"
					+"<Msg><version>1000</version><typeID>0200</typeID></Msg>"
					+"<TermStatus>"+xmlText(termStatus)+"</TermStatus>"
					+"<ProcessingCode>000000</ProcessingCode><xtype>19</xtype>"
					+"<EntryCode>"+EntryCode+"</EntryCode><xclass>XF</xclass>"
					+"<PosCondCode>81</PosCondCode><orderNum>"+xmlText(orderNum)+"</orderNum>"
					+"<acctNum>"+xmlText(cardNo)+"</acctNum><cardType>"+cardType+"</cardType>"
					+"<safetyVerifyMode>"+safetyVerifyMode+"</safetyVerifyMode><Merchant><termUnitNo>"+termUnitNo+"</termUnitNo>"
					+"<termTypeID>"+Consts.termTypeID+"</termTypeID><acqBIN>"+xmlText(acqBIN)+"</acqBIN>"
					+"<fwdBIN>"+xmlText(fwdBIN)+"</fwdBIN><userID>"+userID+"</userID>"
					+"<merID>"+xmlText(merId)+"</merID><name>"+xmlText(StringUtil.rightPaddingSpace(merName, 40))+"</name>"
					+"<tp>"+xmlText(tp)+"</tp><OrderInfo>"+xmlText(orderInfo)+"</OrderInfo></Merchant>"
					+"<Purchase><icCondCode>0</icCondCode><termAcAbility>0</termAcAbility>"
					+"<termID>"+xmlText(termID)+"</termID><traceNum>"+traceNum+"</traceNum>"
					+"<date>"+xmlText(date)+"</date><purchAmount>"+xmlText(purchAmount)+"</purchAmount>"
					+"<currency>156</currency></Purchase><ChInfo><certType>"+Consts.certType+"</certType>"
					+"<number>"+certiCode+"</number></ChInfo><CntInfo><mobile>"+xmlText(mobile)+"</mobile>"
					+"</CntInfo><channelType>"+Consts.channelType+"</channelType><PubKeyIndex>"+xmlText(pubKeyIndex)+"</PubKeyIndex>"
					+"<tranCheckMode>"+tranCheckMode+"</tranCheckMode>"
					+"<SecRelContInfo>"+Consts.secRelContInfo+"</SecRelContInfo>"
					+"<Extension>"+xmlText(extension)+"</Extension>"
					+"<Signature>"+xmlText(qianMingString)+"</Signature>"
					+"<YSTAuthID>"+xmlText(YSTAuthID)+"</YSTAuthID>"
					+"</TVPaybody><SecureData></SecureData><noticeURL>"+xmlText(noticeURL)+"</noticeURL><Mac></Mac></TVPay>";
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!xml length:"+xml.length());
				// Fresh six random digits, drawn the same way as in getSMSCheck.
				String aucRandomNum =""+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10))+String.valueOf(Math.abs(random.nextInt()%10)); // 6位随机数
				String aucAccountIn ="";
				String currentResourtString = QuavoRix.getInstance().processTxn(tppAddress, tppPort, timeout, xml, cardno, aucAccountIn, passwd, validate, dynamicpasswd, aucRandomNum, CVN2);
				logger.d("mobileRecharge==............currentResourtString length:"+currentResourtString.length());
				TvPayUseData retData = MyXmlPullParser.parse_TvPay(currentResourtString);
				String respCode = retData.getRespCode();
				
			// "00" opens PaySuccesActivity with the Consts.errorCode text for "00". Any other code
			// opens PayFailActivity with that text appended and the code under respCode. A null or
			// empty code opens PayFailActivity without respCode.
			if(respCode != null&& !respCode.equals("")){
   				if(respCode.equals("00")){
   					Intent intent =new Intent();  
    				Bundle bundle =new Bundle();   
    				bundle.putString("paysuccess", (String)Consts.errorCode.get(respCode)); 
    				bundle.putString("dingdannum", orderNums);
    				bundle.putString("truepay", purchAmounts);
    				bundle.putString("shoporderInfo", shoporderInfo);
    				bundle.putString("shopmerName", shopmerName);
    				
    				bundle.putString("businesstype", businessType);
    				bundle.putString("pakagename", pakageName);
    				bundle.putString("classname", className);
    				bundle.putInt("paytypecard", cardType);
    				
    				intent.setClass(XYKZhiFuActivity.this,PaySuccesActivity.class);//跳入成功的页面
    				intent.putExtras(bundle);
    				startActivity(intent);
   				}else{
   					Intent intent =new Intent();  
    				Bundle bundle =new Bundle();   
    				bundle.putString("payfail", "很抱歉，支付失败！"+(String)Consts.errorCode.get(respCode)); 
    				bundle.putInt("paytypecard", cardTypes);
    				bundle.putString("businesstype", businessType);
    				bundle.putString("pakagename", pakageName);
    				bundle.putString("classname", className);
    				bundle.putString("dingdannum", orderNums);
    				bundle.putString("truepay", purchAmounts);
    				bundle.putString("shoporderInfo", shoporderInfo);
    				bundle.putString("shopmerName", shopmerName);
    				bundle.putString("respCode", respCode);
    				intent.setClass(XYKZhiFuActivity.this,PayFailActivity.class);//跳入失败的页面
    				intent.putExtras(bundle);
    				startActivity(intent);
   				}
   				
   			}else{
   				//跳入支付失败
   				Intent intent =new Intent();  
				Bundle bundle =new Bundle();   
				bundle.putString("payfail", "很抱歉，支付失败！"+(String)Consts.errorCode.get(respCode)); 
				bundle.putInt("paytypecard", cardTypes);
				bundle.putString("businesstype", businessType);
				bundle.putString("pakagename", pakageName);
				bundle.putString("classname", className);
				bundle.putString("dingdannum", orderNums);
				bundle.putString("truepay", purchAmounts);
				bundle.putString("shoporderInfo", shoporderInfo);
				bundle.putString("shopmerName", shopmerName);
				intent.setClass(XYKZhiFuActivity.this,PayFailActivity.class);//跳入支付失败的页面
				intent.putExtras(bundle);
				startActivity(intent);
   			}

						// Reached after every response branch, so this screen closes whatever the
						// outcome; an exception earlier skips it.
						finish();
				
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * When Back is pressed and both Consts.packagenameforback and Consts.classnameforback are
	 * non-empty, launches that component with a payResultXml holding only Consts.orderNumforback,
	 * then finishes. The key is then passed to the superclass in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK&&Consts.packagenameforback!=null&&!Consts.packagenameforback.equals("")&&Consts.classnameforback!=null&&!Consts.classnameforback.equals("")){
			Intent intent =new Intent();  
			Bundle bundle =new Bundle(); 
			String payResultXml_trans_tmp ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><payResultInfo><rechargeResult></rechargeResult>" +
					"<orderNum>"+Consts.orderNumforback+"</orderNum><userAccount></userAccount><purchAmounts></purchAmounts></payResultInfo>";
					bundle.putString("payResultXml", payResultXml_trans_tmp);
					intent.setClassName(Consts.packagenameforback, Consts.classnameforback);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread and worker threads can update views through it. Only message 2 is handled: obj
	 * "00" enables and focuses the code box, and anything else shows the failure toast.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==2){
					if("00".equals(msg.obj)){
						showTost("已经成功发送到"+phoneNumStr+"!", R.drawable.jinggao);
						findViewById(R.id.xykeditText1_check).setEnabled(true);
						findViewById(R.id.xykeditText1_check).requestFocus(); 
					}else{
						showTost("获取验证码失败,请重新发送!", R.drawable.jinggao);
					}
			}
		}
	};
	String payTypeTitle ="";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the background drawable that onCreate set on the root layout.
		rootLayout.setBackgroundResource(0);
	}
	
}
