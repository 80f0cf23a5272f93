/*
 * Unbinds a bank card after the user enters a six-digit PIN on an on-screen keypad whose digit
 * order is shuffled. Card number, ID number and phone arrive as intent extras. numS maps each
 * keypad position to its digit and is shared by the shuffle, the button images and the click
 * listener, so all three stay aligned by index. The confirm button starts a worker thread that
 * builds an XML request, passes it with the card number and PIN to QuavoRix.processTxn, parses the
 * reply, and opens CardUnBindingResoultActivity with a message and a 0/1 result before finishing.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * 解绑界面
 */
public class UnBindingJJKActivity extends ParentActivity {
	MyLogger myLogger = MyLogger.getLogger();
	String unBindingCardNum ="";
	String unBindingIdCard;
	String unBindingPhoneNumber;
	TextView textviewCardnum;
	String accItemID;
	EditText editText_jjkpsw;
	/**
	 * Set from the text field when the confirm button is pressed and read by doUnbinding on the
	 * worker thread.
	 */
	String psw;
	/**
	 * SecureRandom drives both the keypad shuffle and the six-digit random string passed to
	 * processTxn.
	 */
	Random random = new SecureRandom();
	/**
	 * The ten buttons, imageButtonID, imageID and numS are index-aligned: button i shows
	 * imageID[numS[i]] and appends numS[i] when pressed.
	 */
	ImageButton[] imageButton = new ImageButton[10];
	int[] imageID = {
			R.drawable.key0,R.drawable.key1, R.drawable.key2,
				R.drawable.key3, R.drawable.key4, R.drawable.key5,
				R.drawable.key6, R.drawable.key7, R.drawable.key8, R.drawable.key9 };
	
	int[] imageButtonID = {R.id.softkeyimageButton1_unbinding,R.id.softkeyimageButton2_unbinding,R.id.softkeyimageButton3_unbinding,
						   R.id.softkeyimageButton4_unbinding,R.id.softkeyimageButton5_unbinding,R.id.softkeyimageButton6_unbinding,
						   R.id.softkeyimageButton7_unbinding,R.id.softkeyimageButton8_unbinding,R.id.softkeyimageButton9_unbinding,
						   R.id.softkeyimageButton10_unbinding	};
	int[] numS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	Bundle bundle = new Bundle();
	
	Button sureButton;
	Button backButton;
	
	/**
	 * Valid only after onCreate has filled imageButton; reshuffles numS and redraws every key so
	 * images keep matching the digits the listener appends.
	 */
	public void reinitButton(){
		numS = getRandomArry(10);
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i].setImageResource(imageID[numS[i]]);
		}
	}
	
	/**
	 * Draws without replacement from a shrinking pool. For nums 3: pool [0,1,2], pick 1 gives 1
	 * and pool [0,2]; pick 0 gives 0 and pool [2]; the last pick gives 2, so the result is
	 * [1,0,2].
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
			// The remainder of nextInt by allsize lies strictly between -allsize and allsize, so
			// its absolute value is a valid index into the first allsize slots.
			int temp1 = Math.abs(random.nextInt() % allsize);
			temp[i] = temp2[temp1];
			// Shifts the tail left to remove the chosen entry; the duplicate left in the final
			// slot lies beyond allsize and is never picked.
			for (int j = temp1 + 1; j < temp2.length; j++) {
				temp2[j - 1] = temp2[j];
			}

			allsize--;
		}
		return temp;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.unbindingjjk);
		// The shuffle has to exist before the loop below assigns each button its image.
		numS = getRandomArry(10);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		
		// Without extras the card number stays "", the other fields stay null and the card-number
		// text view is never looked up.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			unBindingCardNum = bundle.getString("unBindingNumber");
			unBindingIdCard = bundle.getString("unBindingIdCard");
			unBindingPhoneNumber = bundle.getString("unBindingPhoneNumber");
			textviewCardnum = (TextView) findViewById(R.id.unbindingcardjjknumtextView);
			textviewCardnum.setText(unBindingCardNum);
			accItemID = bundle.getString("accItemID");
		}

		
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i] = (ImageButton) findViewById(imageButtonID[i]);
			imageButton[i].setImageResource(imageID[numS[i]]);
			imageButton[i].setOnClickListener(getSoftButtonOnclikListenter);
		}

		editText_jjkpsw = (EditText) findViewById(R.id.editText1_jjkpsw_unbinding);

		editText_jjkpsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once six digits are present, focus moves to the confirm button.
				if (s.length() == 6) {
					sureButton.requestFocus();
				}
			}
		});

		((ImageButton) findViewById(R.id.softkeyimageButton11_clear_unbinding))
				.setOnClickListener(getSoftButtonOnclikListenter);
		((ImageButton) findViewById(R.id.softkeyimageButton12_sure_unbinding))
				.setOnClickListener(getSoftButtonOnclikListenter);

		sureButton = (Button) findViewById(R.id.okButton);
		sureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				psw = editText_jjkpsw.getText().toString();
				// At least six characters are required; the keypad's length filter caps input at
				// six.
				if (psw != null && !psw.equals("") && psw.length() >= 6) {
					showDialog(1);
					new Thread() {
						public void run() {
							try {
								sleep(100);
								doUnbinding();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The dialog is dismissed even when doUnbinding throws.
								dismissLoadingDialog(1);
							}
						}
					}.start();
				} else {
					showTost("请输入密码", R.drawable.jinggao);
				}
			}

		});
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}

		});

	}

	private void doUnbinding() {
		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;

		int cardType = 0;
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;
		String pubKeyIndex = Consts.pubKeyIndex;

		String termStatus = Consts.termStatus;
		TraceInfo traceInfo = Util.getTraceInfo();
		// Trace number and date come from Util.getTraceInfo; when it returns null, the trace
		// number stays "" and the date falls back to Util.getDate().
		String traceNum = "";
		String date = Util.getDate();
		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}

		String merId = Consts.merId_general;
		String merName = Consts.merName_general;
		String acqBIN = Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		String tp_general = Consts.tp_general;
		String termID = Consts.termID_general;

		String certType = Consts.certType;// 证件类型
		String number = unBindingIdCard;// 证件号码
		
		String cardno = unBindingCardNum;// 银行卡号
		String passwd = psw;// 密码
		String validate = "";// 有效期
		String CVN2 = "";// 三个数字的
		String mobile = unBindingPhoneNumber;// 手机号码
		String dynamicpasswd = "";// 动态码-暂定空
		int timeout = Consts.timeout;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;

		String secRelContInfo = "1000000000000000";
		
		String entryCode = "011";
		String tranCheckMode = "1000000010000000";
		String xclass="TC";
		
		// Request body assembled by string concatenation: the card number goes into acctNum, the
		// phone into CntInfo/mobile, and the merchant name is right-padded with spaces to 40
		// characters.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?>"
				+ "<TVPay><SecureData>0</SecureData><Mac></Mac>" + "<TVPaybody>"
				+ "<TermStatus>0</TermStatus>"
				+ "<ProCode></ProCode>"
				+ "<Msg><version>1000</version><typeID>0100</typeID></Msg>"
				+ "<ProcessingCode>940000</ProcessingCode>"// 交易类型940000
				+ "<EntryCode>" + entryCode + "</EntryCode>"
				+ "<PosCondCode>00</PosCondCode>"
				+ "<xclass>"+xclass+"</xclass>"
				+ "<acctNum>" + cardno + "</acctNum>"
				+ "<cardType>" + cardType + "</cardType>"
				+ "<safetyVerifyMode>1</safetyVerifyMode>" 
				+ "<Merchant>"
				+ "<acqBIN>" + acqBIN + "</acqBIN>"
				+ "<fwdBIN>" + fwdBIN + "</fwdBIN>"
				+ "<termUnitNo>" + termUnitNo + "</termUnitNo>"
				+ "<userID>" + userID + "</userID>"
				+ "<termTypeID>"+Consts.termTypeID+"</termTypeID>"
				+ "<merID>" + merId + "</merID>"
				+ "<name>" + StringUtil.rightPaddingSpace(merName, 40) + "</name></Merchant>"
				+ "<Purchase>"
				+ "<termID>" + termID + "</termID>"
				+ "<termAcAbility>0</termAcAbility>"
				+ "<icCondCode>0</icCondCode>"
				+ "<traceNum>" + traceNum + "</traceNum>"
				+ "<date>" + date + "</date>"
				+ "<currency>156</currency></Purchase>"
				+ "<channelType>" + Consts.channelType + "</channelType>"
				+ "<ChInfo><certType></certType><number></number><name></name></ChInfo>"
				+ "<CntInfo><mobile>" + mobile + "</mobile><telephone></telephone><email></email><address></address><postcode></postcode></CntInfo>"
				+ "<SecRelContInfo>" + secRelContInfo + "</SecRelContInfo>"
				+ "<PubKeyIndex>" + pubKeyIndex + "</PubKeyIndex>"
				+ "<Extension>" + extension + "</Extension>"
				+ "<tranCheckMode>"+tranCheckMode+"</tranCheckMode>"
				+ "</TVPaybody></TVPay>";

		
		/**
		 * 面安全控件中随机数的生成方法
		 ***/
		
		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))//第一位
				+ String.valueOf(Math.abs(random.nextInt() % 10))//第二位
				+ String.valueOf(Math.abs(random.nextInt() % 10))//第三位
				+ String.valueOf(Math.abs(random.nextInt() % 10))//第四位
				+ String.valueOf(Math.abs(random.nextInt() % 10))//第五位
				+ String.valueOf(Math.abs(random.nextInt() % 10));//第六位

		
		String aucAccountIn = "";
		
		// Receives the XML, card number, PIN and the six-digit string built above, each digit the
		// absolute remainder of nextInt by 10, so 0 to 9.
		String currentResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, xml, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);
		CardUnBindingUseData cardUnBindingUseData = MyXmlPullParser
				.parse_cardunBinding(currentResourtString);
		Intent uintent = new Intent();
		Bundle UnbundlingDataBundlee = new Bundle();

		myLogger.d("length:" + currentResourtString.length());
		// Response code "00" yields result 0 and a success text with the returned account number;
		// any other code yields result 1 and text looked up in Consts.errorCode for that code.
		if (cardUnBindingUseData.getRespCode().equals("00")) {
			myLogger.d("acctNum parsed");
			myLogger.d(cardUnBindingUseData.getCardType());
			myLogger.d("respcode==="+cardUnBindingUseData.getRespCode());
			UnbundlingDataBundlee.putString("bindingsuccess",
					"恭喜您，常用卡\n "+cardUnBindingUseData.getAcctNum()+"取消成功！");
			UnbundlingDataBundlee.putInt("bindingresourt", 0);
			uintent.setClass(this, CardUnBindingResoultActivity.class);
			uintent.putExtras(UnbundlingDataBundlee);
			startActivity(uintent);

		} else {
			UnbundlingDataBundlee.putString("bindingsuccess",
					"很遗憾，常用卡取消失败！"+Consts.errorCode.get(cardUnBindingUseData.getRespCode()));
			UnbundlingDataBundlee.putInt("bindingresourt", 1);

			uintent.setClass(this, CardUnBindingResoultActivity.class);
			uintent.putExtras(UnbundlingDataBundlee);
			startActivity(uintent);
		}
		// Finishing after starting the result screen keeps this PIN screen off the back stack.
		this.finish();

	}

	/**
	 * 软键盘添加密码
	 * 
	 * @param currentNum
	 */
	public void doaddpsw(int currentNum) {
		// Appends the pressed digit. The six-character LengthFilter is installed after setText,
		// and from then on setText is also filtered, so "123456" plus 7 stays "123456".
		String TmepStr = editText_jjkpsw.getText().toString().trim();
		TmepStr += String.valueOf(currentNum);
		editText_jjkpsw.setText(TmepStr);
		editText_jjkpsw.setCursorVisible(false);
		InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(6) };
		editText_jjkpsw.setFilters(filters);
	}

	/**
	 * 软键盘清除密码
	 */
	public void docleanpsw() {
		// Removes the last digit; an empty field is left unchanged.
		String TmepStr = editText_jjkpsw.getText().toString().trim();
		if (!TmepStr.equals("")) {
			TmepStr = TmepStr.substring(0, TmepStr.length() - 1);
			editText_jjkpsw.setText(TmepStr);
		}
	}

	/**
	 * 软键盘点击每一个按钮都获取焦点的点击事件
	 */
	View.OnClickListener getSoftButtonOnclikListenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Position i appends numS[i], not i: if numS[0] is 7, the first button shows key7 and
			// adds 7.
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
			} else if (v.getId() == R.id.softkeyimageButton11_clear_unbinding) {
				docleanpsw();
			} else if (v.getId() == R.id.softkeyimageButton12_sure_unbinding) {

				// The keypad's confirm key only moves focus to the confirm button; submitting
				// still needs that button.
				sureButton.requestFocus();
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Drops the background drawable set in onCreate once the activity is destroyed.
		rootLayout.setBackgroundResource(0);
	}

}
