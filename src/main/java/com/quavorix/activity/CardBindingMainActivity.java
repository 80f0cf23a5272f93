/*
 * Collects card details so the user can bind either a credit card or a settlement card, checks
 * them, and exchanges two XML requests per card type with a remote endpoint through
 * QuavoRix.processTxn. The radio group and focus listeners swap which of the two panels is shown.
 * Text watchers group the card number and move focus forward once a field is full. For each card
 * type the SMS method checks the inputs, starts a worker thread that builds the request and posts
 * the response code to handler, and handler enables the code field on 00. The bind method then
 * checks the fields again, including that code, sends the bind request, records the card type in
 * the "default" preferences on 00, and opens the result screen before finishing. Card number,
 * expiry, CVN2, code and PIN sit in shared fields between the UI-thread checks and the worker
 * threads.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavorix.model.CardBindingUseData;
import com.quavorix.model.TraceInfo;
import com.quavorix.model.TvSMSData;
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
 * Card binding screen with a credit card panel (linear1) and a settlement card panel (linear2).
 * Each card type first requests an SMS code, then sends a bind request through
 * QuavoRix.processTxn on a background thread. The settlement card PIN is entered only through a
 * shuffled on-screen keypad.
 */
public class CardBindingMainActivity extends ParentActivity {
	
	// 提供日志输出
	MyLogger myLogger = MyLogger.getLogger();

	public LinearLayout linear2;// 结算卡页面布局

	public LinearLayout linear1;// 信用卡页面布局

	/**
	 * Its checked-change listener is mChangeRadio, and handler reads its checked id to decide
	 * which card type's code field to enable.
	 */
	public RadioGroup mRadioGroup1;
	public RadioButton mRadio1;// 信用卡单选按钮
	public RadioButton mRadio2;// 结算卡单选按钮

	public Button xygetCheckButton;// 信用卡获取验证码

	public Button okButton;// 提交验证按钮

	public Button backButton;// 返回按钮

	/**
	 * Starts the credit card bind flow through doXYKBinding, and receives focus once six code
	 * characters are typed.
	 */
	public Button xxkokButton;

	/**
	 * Starts the settlement card bind flow through doJJKBinding, and receives focus once six
	 * settlement code characters are typed.
	 */
	public Button jjkokButton;

	/**
	 * Opened in onCreate on the private "default" file; the bind workers write lastBindingCardType
	 * to it, "1" for credit and "0" for settlement, only on response 00.
	 */
	private SharedPreferences preference;

	/**
	 * Replaced in onCreate by the launching intent's extras, which supply key_sfz and
	 * key_phonenum; it stays null when the intent carries no extras.
	 */
	Bundle bundle = new Bundle();

	/**
	 * Card number with spaces removed, written by whichever check method ran last and read by the
	 * worker it starts; both card types share this field.
	 */
	String cardNumStr;

	/**
	 * Two-character expiry year, stored from the year field by the credit card check methods.
	 */
	String year_inStr;

	String month_inStr;

	/**
	 * Holds at least three characters after the credit checks pass, and is passed to processTxn
	 * only by the credit card workers.
	 */
	String CVN2Str;

	/**
	 * SMS code of at least six characters; the bind workers send it to processTxn as
	 * dynamicpasswd.
	 */
	String checkNumStr;

	/**
	 * Taken from the key_phonenum extra, shown in the SMS success toast and sent as the mobile
	 * element in every request.
	 */
	String phoneNumStr;

	/**
	 * Taken from the key_sfz extra and sent as the ChInfo number element in both bind requests.
	 */
	String sfzNumStr;

	String XML_Str;

	/**
	 * 结算卡部分
	 */
	public Button jjgetCheckButton;// 结算卡获取验证码按钮

	/**
	 * Settlement card PIN read from the keypad-fed field; the SMS step needs it non-empty, while
	 * the bind step needs at least six characters.
	 */
	String jjkPSW = null;

	/**
	 * 本页面中所有按钮监听
	 */
	View.OnClickListener getCheckButtonOnclikListenter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches by comparing view ids, so each button registered in onCreate reaches the
			// branch for its own id and a click with an id that matches no branch does nothing.
			if (v.getId() == xygetCheckButton.getId()) {
				if (isCanPressCheckButton) {
					// 防止重复请求获取验证码
					doXYKCheckSMS();
				}
			} else if (v.getId() == jjkokButton.getId()) {
				doJJKBinding();
			} else if (v.getId() == xxkokButton.getId()) {
				doXYKBinding();
			} else if (v.getId() == backButton.getId()) {
				// Back opens CardBindingActivity and finishes this screen, so this screen is not
				// kept on the back stack.
				Intent intent = new Intent();
				intent.setClass(CardBindingMainActivity.this,
						CardBindingActivity.class);
				startActivity(intent);
				finish();

			} else if (v.getId() == jjgetCheckButton.getId()) {// 结算卡
				if (isCanPressCheckButton) {
					// 防止重复请求获取验证码
					doJJKCheckSMS();
				}
			}
		}

	};

	/**
	 * Maps a keypad button to the digit drawn on it: button i shows imageID[numS[i]], so pressing
	 * it appends numS[i]. After reinitButton reshuffles numS, the same button enters a different
	 * digit.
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
			} else if (v.getId() == R.id.softkeyimageButton11_clear_bind) {// 退格
				docleanpsw();
			} else if (v.getId() == R.id.softkeyimageButton12_sure_bind) {// 确认
				// Confirm only moves focus to the settlement SMS button; the PIN is read from the
				// field later, when that button is pressed.
				jjgetCheckButton.requestFocus();
			}

		}

	};

	// 软键盘各按键对应的数字
	int[] numS = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * A single SecureRandom instance feeds both the keypad shuffle and the six random digits sent
	 * with each transaction.
	 */
	Random random = new SecureRandom();

	/**
	 * 随机数生成一维数组
	 */
	public int[] getRandomArry(int nums) {
		// Draws without replacement. The first allsize slots of temp2 hold the values not yet
		// chosen; an index below allsize is picked, its value goes into temp[i], and the tail
		// shifts left to close the gap.
		int allsize = nums;
		int temp[] = new int[nums];
		int temp2[] = new int[nums];

		for (int i = 0; i < temp.length; i++) {
			temp[i] = i;

			temp2[i] = i;
		}

		for (int i = 0; i < temp.length; i++) {
			// The remainder of nextInt() divided by allsize lies between -(allsize-1) and
			// allsize-1, so Math.abs keeps the index inside the slots still in use.
			int temp1 = Math.abs(random.nextInt() % allsize);

			temp[i] = temp2[temp1];

			// Example with nums 4: temp2 is 0,1,2,3 and index 2 is picked, so temp[0] becomes 2
			// and temp2 reads 0,1,3 in its first three slots, with allsize then 3.
			for (int j = temp1 + 1; j < temp2.length; j++) {
				temp2[j - 1] = temp2[j];
			}
			allsize--;
		}
		// The result is a permutation of 0 to nums-1; with nums 0 both loops are skipped and an
		// empty array is returned.
		return temp;
	}

	// 软键盘数字图片
	int[] imageID = new int[] { R.drawable.key0, R.drawable.key1,
			R.drawable.key2, R.drawable.key3, R.drawable.key4, R.drawable.key5,
			R.drawable.key6, R.drawable.key7, R.drawable.key8, R.drawable.key9 };

	ImageButton[] imageButton = new ImageButton[10];

	int[] imageButtonID = new int[] { R.id.softkeyimageButton1_bind,
			R.id.softkeyimageButton2_bind, R.id.softkeyimageButton3_bind,
			R.id.softkeyimageButton4_bind, R.id.softkeyimageButton5_bind,
			R.id.softkeyimageButton6_bind, R.id.softkeyimageButton7_bind,
			R.id.softkeyimageButton8_bind, R.id.softkeyimageButton9_bind,
			R.id.softkeyimageButton10_bind };

	/**
	 * Reshuffles which digit each keypad button shows and enters. mChangeRadio calls it whenever
	 * the settlement card is chosen, so the order differs from the one set in onCreate.
	 */
	public void reinitButton() {

		numS = getRandomArry(10);
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i].setImageResource(imageID[numS[i]]);
		}
	}

	/**
	 * 软件盘部分
	 * 
	 */

	public void doaddpsw(int currentNum) {

		// Appends the digit to the PIN text. TextView applies its filters on later setText calls,
		// so once the six-character LengthFilter is installed here, each later append is cut to
		// six characters.
		String TmepStr = editText_jjkpsw_formSoft.getText().toString().trim();
		TmepStr += String.valueOf(currentNum);
		editText_jjkpsw_formSoft.setText(TmepStr);
		editText_jjkpsw_formSoft.setCursorVisible(false);
		editText_jjkpsw_formSoft
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}

	public void docleanpsw() {

		// Drops the last character; on an empty field nothing is changed, which keeps substring
		// from being called with an end of -1.
		String TmepStr = editText_jjkpsw_formSoft.getText().toString().trim();
		if (!TmepStr.equals("")) {
			TmepStr = TmepStr.substring(0, TmepStr.length() - 1);
			editText_jjkpsw_formSoft.setText(TmepStr);
		}
	}

	/**
	 * PIN field written only through doaddpsw and docleanpsw and read by both settlement methods;
	 * its own watcher moves focus onward at six characters.
	 */
	EditText editText_jjkpsw_formSoft;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView, which this
		// order keeps.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.cardbinding_main);
		preference = getSharedPreferences("default", MODE_PRIVATE);

		// numS is shuffled before the keypad buttons are bound below, so the first layout shown is
		// already random.
		numS = getRandomArry(10);

		rootLayout = (LinearLayout) this.findViewById(R.id.rootLayoutall);
		// onDestroy resets this background to 0.
		rootLayout.setBackgroundResource(R.drawable.bg123);

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			sfzNumStr = bundle.getString("key_sfz");

			phoneNumStr = bundle.getString("key_phonenum");
			myLogger.d("sfzNum==" + sfzNumStr + "===phoneNum==" + phoneNumStr);
		}

		mRadioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);

		mRadio1 = (RadioButton) findViewById(R.id.radio0);// 信用卡单选按钮
		mRadio2 = (RadioButton) findViewById(R.id.radio1);// 结算卡单选按钮

		// Panels switch both through this checked-change listener and through the focus listeners
		// below, so moving focus onto a radio button with keys selects its card type without a
		// click.
		mRadioGroup1.setOnCheckedChangeListener(mChangeRadio);

		linear1 = (LinearLayout) findViewById(R.id.xinyongka);// 信用卡豆腐块
		linear1.setVisibility(View.VISIBLE);
		linear2 = (LinearLayout) findViewById(R.id.jiejika);// 结算卡豆腐块
		linear2.setVisibility(View.INVISIBLE);

		mRadio1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Focus alone checks the button and shows its panel; the setChecked calls also
				// pass through the radio group, which notifies mChangeRadio.
				if (hasFocus) {
					mRadio1.setChecked(true);
					mRadio2.setChecked(false);
					linear2.setVisibility(View.INVISIBLE);
					linear1.setVisibility(View.VISIBLE);
				}
			}
		});

		mRadio2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					mRadio1.setChecked(false);
					mRadio2.setChecked(true);
					linear1.setVisibility(View.INVISIBLE);
					linear2.setVisibility(View.VISIBLE);
				}

			}
		});

		xygetCheckButton = (Button) this.findViewById(R.id.xykgetcheckimageButton1);// 获取验证码
		okButton = (Button) this.findViewById(R.id.okButton);// 验证提交
		backButton = (Button) this.findViewById(R.id.backButton);// 返回
		xxkokButton = (Button) this.findViewById(R.id.xykokButton);
		jjkokButton = (Button) this.findViewById(R.id.jjkokButton);

		// All of these buttons share one listener, which dispatches by view id.
		xygetCheckButton.setOnClickListener(getCheckButtonOnclikListenter);
		okButton.setOnClickListener(getCheckButtonOnclikListenter);
		backButton.setOnClickListener(getCheckButtonOnclikListenter);
		xxkokButton.setOnClickListener(getCheckButtonOnclikListenter);
		jjkokButton.setOnClickListener(getCheckButtonOnclikListenter);

		jjgetCheckButton = (Button) this.findViewById(R.id.jjkimageButton1_check);// 获取验证码
		jjgetCheckButton.setOnClickListener(getCheckButtonOnclikListenter);

		// Button i gets the image of digit numS[i], which ties the picture to the digit that the
		// keypad listener appends for that button.
		for (int i = 0; i < imageButton.length; i++) {
			imageButton[i] = (ImageButton) findViewById(imageButtonID[i]);
			imageButton[i].setImageResource(imageID[numS[i]]);

			imageButton[i].setOnClickListener(getSoftButtonOnclikListenter);
		}

		editText_jjkpsw_formSoft = (EditText) this
				.findViewById(R.id.jjkeditText2bbpsw);

		ImageButton btnCleanPSW = (ImageButton) this
				.findViewById(R.id.softkeyimageButton11_clear_bind);// 退格
		btnCleanPSW.setOnClickListener(getSoftButtonOnclikListenter);

		ImageButton btnSure_bind = (ImageButton) this
				.findViewById(R.id.softkeyimageButton12_sure_bind);// 确认
		btnSure_bind.setOnClickListener(getSoftButtonOnclikListenter);

		final EditText editText_creditcardnum = (EditText) this
				.findViewById(R.id.crediteditText1cardnum);
		// beforeTextChanged stores the old length and cursor position; afterTextChanged compares
		// them with the new text to tell an insertion from a deletion and to place the cursor
		// after reformatting.
		editText_creditcardnum.addTextChangedListener(new TextWatcher() {
			int length = 0;
			int location =0;
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				length = text.length();
				location = editText_creditcardnum.getSelectionStart();
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

		
			}

			public void afterTextChanged(Editable s) {
				
				// 卡号自动跳转
				if (s.toString().replaceAll(" ", "").length() == 19) {
					// Nineteen digits, not counting spaces, move focus to the month field.
					findViewById(R.id.xykeditText1month).requestFocus();
				}
				
				// When the text differs from formatCardNum's output, setText replaces it, and
				// setText calls this watcher again with the new text.
				String formated = StringUtil.formatCardNum(s.toString());
				// Growth branch. If the cursor was at the old end or at 5, 10, 15 or 20, which the
				// code treats as group boundaries, it moves one past its old place; otherwise it
				// stays where it was.
				if (s.length()>length && (!s.toString().equals(formated))){
					editText_creditcardnum.setText(formated);
					Editable etable = editText_creditcardnum.getText();
					if ((s.length()==location) || (location==5) || (location==10) || (location==15) || (location==20))
					{
						Selection.setSelection(etable, location+1);
					}
					else
					{
						Selection.setSelection(etable, location);	
					}
				}
				
				// Shrink branch. It compares against the trimmed formatted text, so leading and
				// trailing spaces from formatCardNum are dropped after a deletion.
				if (s.length()<length && (!s.toString().equals(formated.trim()))){
					editText_creditcardnum.setText(formated.trim());
					Editable etable = editText_creditcardnum.getText();
					// The cursor steps back one place when it was at or beyond the new end or at
					// 5, 10, 15 or 20, and otherwise stays.
					if ((etable.length()<=location) || (location==5) || (location==10) || (location==15) || (location==20))
					{
						Selection.setSelection(etable, location-1);
					}
					else
					{
						Selection.setSelection(etable, location);	
					}
				}
				
				// The text is already formatted after a deletion; a cursor at 6, 11, 16 or 21
				// moves back two places, for example from 6 to 4.
				if (s.length()<length && (s.toString().equals(formated.trim())) && (s.length()>=location))
				{
					Editable etable = editText_creditcardnum.getText();
					if ((location==6) || (location==11) || (location==16) || (location==21))
					{
						Selection.setSelection(etable, location-2);	
					}
				}
			}

		});

		final EditText editText_monmth = (EditText) this
				.findViewById(R.id.xykeditText1month);
		editText_monmth.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				// 有效期自动跳转
				if (s.length() == 2) {
					findViewById(R.id.xykeditText2year).requestFocus();
				}
			}

		});

		final EditText editText_year = (EditText) this
				.findViewById(R.id.xykeditText2year);
		editText_year.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				if (s.length() == 2) {
					findViewById(R.id.xykeditText3cvn2).requestFocus();
				}
			}

		});

		final EditText editText_cvn2 = (EditText) this
				.findViewById(R.id.xykeditText3cvn2);
		editText_cvn2.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				// cvn2的位数自动跳转
				if (s.length() == 3) {
					// Three CVN2 characters hand focus to the credit card SMS button, which is the
					// next step in the flow.
					xygetCheckButton.requestFocus();
				}
			}

		});

		final EditText editText_xykcheckNum = (EditText) this
				.findViewById(R.id.xykeditText4checknum);
		editText_xykcheckNum.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				// Six code characters move focus to the credit bind button; six is also the
				// minimum that doXYKBinding accepts.
				if (s.length() == 6) {
					xxkokButton.requestFocus();
				}
			}

		});

		final EditText editText_debitcardnum = (EditText) this
				.findViewById(R.id.jjkeditText3_cardnum_bding);
		// Uses the same grouping and cursor logic as the credit card watcher, but a full 19-digit
		// number moves focus to the first keypad button so PIN entry comes next.
		editText_debitcardnum.addTextChangedListener(new TextWatcher() {
			int length = 0;
			int location =0 ;
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				length = text.length();
				location = editText_debitcardnum.getSelectionStart();
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}

			public void afterTextChanged(Editable s) {
				
				// 卡号自动跳转
				if (s.toString().replaceAll(" ", "").length() == 19) {
					imageButton[0].requestFocus();
				}
				String formated = StringUtil.formatCardNum(s.toString());
				if (s.length()>length && (!s.toString().equals(formated))){
					editText_debitcardnum.setText(formated);
					Editable etable = editText_debitcardnum.getText();
					if ((s.length()==location) || (location==5) || (location==10) || (location==15) || (location==20))
					{
						Selection.setSelection(etable, location+1);
					}
					else
					{
						Selection.setSelection(etable, location);	
					}
				}
				
				if (s.length()<length && (!s.toString().equals(formated.trim()))){
					editText_debitcardnum.setText(formated.trim());
					Editable etable = editText_debitcardnum.getText();
					if ((etable.length()<=location) || (location==5) || (location==10) || (location==15) || (location==20))
					{
						Selection.setSelection(etable, location-1);
					}
					else
					{
						Selection.setSelection(etable, location);	
					}
				}
				
				if (s.length()<length && (s.toString().equals(formated.trim())) && (s.length()>=location))
				{
					Editable etable = editText_debitcardnum.getText();
					if ((location==6) || (location==11) || (location==16) || (location==21))
					{
						Selection.setSelection(etable, location-2);	
					}
				}
			}

		});

		final EditText editText_jjkchenckNum = (EditText) this
				.findViewById(R.id.jjkeditText1_check);

		editText_jjkchenckNum.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {

				// 短信验证输入完自动跳转
				if (s.length() == 6) {
					// Six characters in the settlement code field move focus to the settlement
					// bind button, matching the minimum that doJJKBinding accepts.
					jjkokButton.requestFocus();
				}
			}

		});

		// 软键盘密码输入位数监听
		editText_jjkpsw_formSoft.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {

				// Six PIN digits move focus to the settlement SMS button, matching the
				// six-character limit that doaddpsw installs.
				if (s.length() == 6) {
					jjgetCheckButton.requestFocus();
				}
			}

		});

	}

	/**
	 * Each branch ends with the other panel set to GONE, since the INVISIBLE call just before it
	 * is overwritten; it then finds the panel to show again and syncs both radio buttons.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == mRadio1.getId()) {
				linear2.setVisibility(View.INVISIBLE);// 结算卡隐藏
				linear2.setVisibility(View.GONE);
				linear1 = (LinearLayout) findViewById(R.id.xinyongka);
				linear1.setVisibility(View.VISIBLE);
				mRadio1.setChecked(true);
				mRadio2.setChecked(false);
			} else if (checkedId == mRadio2.getId()) {

				linear1.setVisibility(View.INVISIBLE);// 信用卡隐藏
				linear1.setVisibility(View.GONE);
				linear2 = (LinearLayout) findViewById(R.id.jiejika);
				linear2.setVisibility(View.VISIBLE);
				mRadio1.setChecked(false);
				mRadio2.setChecked(true);

				// Runs on every switch to the settlement card, so the digit order on the keypad
				// changes each time.
				reinitButton();
			}
		}

	};

	/**
	 * Cleared before an SMS worker starts and set back in that worker's finally block, so the two
	 * SMS branches ignore clicks while a request is in flight; both card types share this flag.
	 */
	boolean isCanPressCheckButton = true;

	/**
	 * The checks run in a fixed order and stop at the first failure with a toast: card number,
	 * year present, month present, month range, year length, then CVN2.
	 */
	private void doXYKCheckSMS() {

		cardNumStr = null;// 先干掉原来信息
		cardNumStr = ((EditText) findViewById(R.id.crediteditText1cardnum))
				.getText().toString().replaceAll(" ", "");

		// The number must be non-empty, must not start with 0, and must have at least 15 digits; a
		// number such as 0622... is rejected for its leading zero.
		if (cardNumStr == null || cardNumStr.equals("")) {
			showTost("请输入银行卡卡号！", R.drawable.jinggao);
		} else if ("0".equals(cardNumStr.substring(0, 1))
				|| cardNumStr.length() < 15) {// 判断卡号是否合法
			showTost("银行卡卡号错误，请重新输入！", R.drawable.jinggao);
		} else {// 条件满足执行下面内容
			year_inStr = null;
			year_inStr = ((EditText) findViewById(R.id.xykeditText2year))
					.getText().toString();

			if (year_inStr == null || year_inStr.equals("")) {
				showTost("请输入信用卡有效期！", R.drawable.jinggao);
			} else {

				month_inStr = ((EditText) findViewById(R.id.xykeditText1month))
						.getText().toString();

				if (month_inStr == null || month_inStr.equals("")) {
					showTost("请输入信用卡有效期！", R.drawable.jinggao);
				} else {
					// A one-digit month is padded with a zero and written back to the field, so 3
					// becomes 03 before the range check.
					if (month_inStr.length() == 1) {
						month_inStr = "0" + month_inStr;
						((EditText) findViewById(R.id.xykeditText1month))
								.setText(month_inStr);
					}
					// The range check compares strings, which works because the month is now two
					// characters: 00 and 13 fail, while 01 to 12 pass.
					if (month_inStr.compareTo("12") > 0
							|| month_inStr.compareTo("01") < 0) {
						showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);
					} else {
						if (year_inStr.length() != 2) {
							showTost("请输入正确的信用卡有效期年份！",
									R.drawable.jinggao);
						} else {
							CVN2Str = ((EditText) findViewById(R.id.xykeditText3cvn2))
									.getText().toString();

							if (CVN2Str == null || CVN2Str.equals("")
									|| CVN2Str.length() < 3) {
								showTost("请输入信用卡CVN2！", R.drawable.jinggao);
							} else {// 下面是真正处理业务逻辑部分，上面为校验

								isCanPressCheckButton = false;// 发到服务器获取验证码之前，不再点击有效

								// Dialog id 1 pairs with dismissLoadingDialog(1), which the worker
								// calls after processTxn returns.
								showDialog(1);
								new Thread() {
									public void run() {
										try {
											// A 100 ms pause comes before the request. Any
											// exception is caught and dropped, so no message
											// reaches handler, and the finally block re-enables
											// the SMS buttons in every case.
											sleep(100);
											getSMSCheck_XYK();

										} catch (Exception e) {
										} finally {
											isCanPressCheckButton = true;
										}
									}

								}.start();
							}
						}
					}
				}

			}

		}

	}

	/**
	 * Builds the SMS request with typeID 0200, processing code 340000, card type 1 and an empty
	 * acctNum; the card number, expiry and CVN2 go to processTxn as separate arguments and are not
	 * placed in the XML.
	 */
	private void getSMSCheck_XYK() {
		/** *处理信用卡获取验证码 */

		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;

		int cardType = 1;//信用卡是1，结算卡是0

		String termUnitNo = Consts.termUnitNo;
		String userID =Consts.userId;
		
		String pubKeyIndex = Consts.pubKeyIndex;
		String tranCheckMode = "0110010010000000";
		String EntryCode = "012";
		String termStatus = Consts.termStatus;
		
		// The trace number and date come from Util.getTraceInfo when it returns an object;
		// otherwise the trace number stays empty and the date comes from Util.getDate.
		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";// 报文交易流水号
		String date = Util.getDate();
		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}
		

		String merId =Consts.merId_general;
		String merName =Consts.merName_general;
		String acqBIN =Consts.acqBIN_general;
		String fwdBIN =Consts.fwdBIN;
		String tp_general =Consts.tp_general;
		String termID =Consts.termID_general;

		String cardno = cardNumStr;
		String termTypeID = Consts.termTypeID;

		String mobile = phoneNumStr;

		int timeout = Consts.timeout;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;

		myLogger.d("traceNum====" + traceNum);

		// Values are joined straight into the markup, and the merchant name is right-padded to 40
		// characters with rightPaddingSpace.
		String XML_Str = "<?xml version='1.0' encoding='UTF-8' ?>"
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
				+ "<PosCondCode>00</PosCondCode>"
				+ "<acctNum></acctNum>"
				+ "<Merchant>"
				+ "<termUnitNo>"
				+ termUnitNo
				+ "</termUnitNo>"
				+ "<termTypeID>"
				+ termTypeID
				+ "</termTypeID>"
				+ "<acqBIN>"
				+ acqBIN
				+ "</acqBIN>"
				+ "<fwdBIN>"
				+ fwdBIN
				+ "</fwdBIN>"
				+ "<userID>"
				+ userID
				+ "</userID>"
				+ "<merID>"
				+ merId
				+ "</merID>"
				+ "<name>"
				+ StringUtil.rightPaddingSpace(merName,40)
				+ "</name>"
				+ "</Merchant>"
				+ "<Purchase><icCondCode>0</icCondCode>"
				+ "<termAcAbility>0</termAcAbility><termID>"
				+ termID
				+ "</termID>"
				+ "<traceNum>"
				+ traceNum
				+ "</traceNum>"
				+ "<date>"
				+ date
				+ "</date>"
				+ "</Purchase>"
				+ "<CntInfo>"
				+ "<mobile>"
				+ mobile
				+ "</mobile>" + "</CntInfo>" + "<PubKeyIndex>" + pubKeyIndex + "</PubKeyIndex>" + "<tranCheckMode>"
				+ tranCheckMode + "</tranCheckMode></TVPaybody>"
				+ "<SecureData></SecureData><Mac></Mac></TVPay>";

		// Six separate digits from 0 to 9 are joined, for example 4,0,7,1,1,9 into 407119, and
		// passed as aucRandomNum; each request draws a new value.
		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10));
		String aucAccountIn = "";
		String passwd = "";

		// The expiry is the year followed by the month, so year 27 and month 03 give 2703.
		String validate = year_inStr + month_inStr;
		String CVN2 =CVN2Str;
		String dynamicpasswd = "";

		// processTxn returns the reply as a string, which is parsed as XML below; this runs on the
		// worker thread, not the UI thread.
		String currentResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, XML_Str, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);

		myLogger.d("20120129================" + XML_Str);

		TvSMSData tvSMSData = MyXmlPullParser
				.parse_checkNum(currentResourtString);
		dismissLoadingDialog(1);

		
		String respCode = tvSMSData.getRespCode();
		// Sends message 2 with the response code as obj. handler was created while the activity
		// was being built, so handleMessage runs on that thread's looper, where UI calls are
		// allowed.
		Message msg = handler.obtainMessage(2, respCode);
		handler.sendMessage(msg);
	}

	/**
	 * Handles only message 2. Code 00 shows the success toast with the phone number and enables
	 * the code field; any other code shows the failure toast.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 2) {
				if (msg.obj.toString().equals("00")) {
					showTost("已经成功发送到" + phoneNumStr + "!",
							R.drawable.jinggao);

					// The field to enable depends on the radio group's checked id when the message
					// arrives.
					if (mRadioGroup1.getCheckedRadioButtonId() == mRadio1
							.getId()) {// 信用卡
						findViewById(R.id.xykeditText4checknum).setEnabled(true);
						findViewById(R.id.xykeditText4checknum)
								.requestFocus();// 光标定位在输入验证码的输入框上
					} else {// 结算卡
						findViewById(R.id.jjkeditText1_check).setEnabled(true);
						findViewById(R.id.jjkeditText1_check).requestFocus();
					}

				} else {
					showTost("获取验证码失败,请重新发送!", R.drawable.jinggao);
				}
			}

		}
	};

	/**
	 * Repeats the SMS-step checks and adds the code check. It reads every field again, so edits
	 * made after the SMS request are the values that get bound.
	 */
	private void doXYKBinding() {
		/** *信用卡的输入框检查 */

		// 卡号
		cardNumStr = ((EditText) findViewById(R.id.crediteditText1cardnum))
				.getText().toString().replaceAll(" ", "");

		if (cardNumStr == null || cardNumStr.equals("")) {
			showTost("请输入银行卡卡号！", R.drawable.jinggao);
		} else if ("0".equals(cardNumStr.substring(0, 1))
				|| cardNumStr.length() < 15) {
			showTost("银行卡卡号错误，请重新输入！", R.drawable.jinggao);
		} else {// 上面是信用卡卡号的校验
			// 验证码
			checkNumStr = ((EditText) findViewById(R.id.xykeditText4checknum))
					.getText().toString().trim();

			// The code needs at least six characters; onResume disables its field, and only a 00
			// SMS response enables it again.
			if (checkNumStr == null || checkNumStr.equals("")
					|| checkNumStr.length() < 6) {
				showTost("请输入短信验证码！", R.drawable.jinggao);

			} else {// 上面是信用卡的验证码校验

				// 过期时间
				year_inStr = ((EditText) findViewById(R.id.xykeditText2year))
						.getText().toString().trim();

				if (year_inStr == null || year_inStr.equals("")) {
					showTost("请输入信用卡有效期！", R.drawable.jinggao);
				} else {

					month_inStr = ((EditText) findViewById(R.id.xykeditText1month))
							.getText().toString().trim();

					if (month_inStr == null || month_inStr.equals("")) {
						showTost("请输入信用卡有效期！", R.drawable.jinggao);
					} else {

						if (month_inStr.length() == 1) {
							month_inStr = "0" + month_inStr;
							((EditText) findViewById(R.id.xykeditText1month))
									.setText(month_inStr);
						}
						if (month_inStr.compareTo("12") > 0
								|| month_inStr.compareTo("01") < 0) {
							showTost("请输入正确的信用卡有效期月份！", R.drawable.jinggao);

						} else {
							if (year_inStr.length() != 2) {
								showTost("请输入正确的信用卡有效期年份！",
										R.drawable.jinggao);
							} else {
								// 上面过期时间的校验

								CVN2Str = ((EditText) findViewById(R.id.xykeditText3cvn2))
										.getText().toString().trim();

								if (CVN2Str == null || CVN2Str.equals("")
										|| CVN2Str.length() < 3) {
									showTost("请输入信用卡CVN2！",
											R.drawable.jinggao);
								} else {// 上面是cvn2的位数校验，下面是真正的绑定业务逻辑

									showDialog(1);
									// The bind worker starts after 100 ms on a new thread; any
									// exception it throws is caught and dropped.
									new Thread() {
										public void run() {
											try {
												sleep(100);
												xykBinding_Thread();

											} catch (Exception e) {
											}
										}

									}.start();

								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Bind request with typeID 0100, processing code 930000, the card number in acctNum, card type
	 * 1, and ChInfo carrying certType and the ID number; the SMS code goes to processTxn as
	 * dynamicpasswd, and passwd stays empty.
	 */
	private void xykBinding_Thread() {

		int cardType = 1;

		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;

		/*------------------ 商户信息 --------------------*/
	
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;

		String pubKeyIndex = Consts.pubKeyIndex;
		String tranCheckMode = "0110010010000000";
		String termStatus = Consts.termStatus;
		
		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";
		String date = Util.getDate();
		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}

		String merId =Consts.merId_general;
		String merName =Consts.merName_general;
		myLogger.d("hhhhhdate===" + date);


		String acqBIN = Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		String tp_general = Consts.tp_general;
		String termID = Consts.termID_general;

		String certType = Consts.certType;
		String number = sfzNumStr;
		

		String cardno = cardNumStr;

		String passwd = "";

		String validate = year_inStr + month_inStr;
		String CVN2 =CVN2Str;

		String mobile = phoneNumStr;
		String dynamicpasswd = checkNumStr;

		int timeout = Consts.timeout;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;
		
		myLogger.d(traceNum);

		String EntryCode = "012";
		String termTypeID = Consts.termTypeID;

		String secRelContInfo = "1000000000000000";
		
		String XML_Str = "<?xml version='1.0' encoding='UTF-8' ?>"
				+ "<TVPay>"
				+ "<TVPaybody>"
				+ "<Msg>"
				+ "<version>1000</version>"
				+ "<typeID>0100</typeID>"
				+ "</Msg>"
				+ "<TermStatus>"
				+ termStatus
				+ "</TermStatus>"
				+ "<ProcessingCode>930000</ProcessingCode>"
				
				+ "<PosCondCode>00</PosCondCode>"
				+ "<xclass>TC</xclass>"
				+ "<orderNum></orderNum>"
				
				+ "<acctNum>"+cardno+"</acctNum>"
				
				+ "<cardType>"+cardType+"</cardType>"
				+ "<safetyVerifyMode>2</safetyVerifyMode>"
				
				+ "<EntryCode>"+EntryCode+"</EntryCode>"
				+ "<Merchant>"
				+ "<termUnitNo>"
				+ termUnitNo
				+ "</termUnitNo>"
				+ "<termTypeID>"
				+ termTypeID
				+ "</termTypeID>"
				+ "<acqBIN>"
				+ acqBIN
				+ "</acqBIN>"
				+ "<fwdBIN>"
				+ fwdBIN
				+ "</fwdBIN>"
				+ "<userID>"
				+ userID
				+ "</userID>"
				+ "<merID>"
				+ merId
				+ "</merID>"
				+ "<name>"
				+ StringUtil.rightPaddingSpace(merName,40)
				+ "</name>"
				+ "</Merchant>"
				+ "<Purchase><icCondCode>0</icCondCode>"
				+ "<termAcAbility>0</termAcAbility><termID>"
				+ termID
				+ "</termID>"
				+ "<traceNum>"
				+ traceNum
				+ "</traceNum>"
				+ "<date>"
				+ date
				+ "</date>"
				+ "<currency>156</currency>"
				+ "</Purchase>"
				
				+ "<ChInfo><certType>"
				+ certType
				+ "</certType>"
				+ "<number>"
				+ number
				+ "</number>" 
				+ "<name>"
				+ ""
				+ "</name>"
				+ "</ChInfo>"
				
				+ "<CntInfo>"
				+ "<mobile>"
				+ mobile
				+ "</mobile>" 
				+ "</CntInfo>"
				
				+"<channelType>"+Consts.channelType+"</channelType>"
				
				+ "<PubKeyIndex>"+pubKeyIndex+"</PubKeyIndex>"
				+ "<tranCheckMode>"+tranCheckMode+"</tranCheckMode>"
				+"<SecRelContInfo>"+secRelContInfo+"</SecRelContInfo>"
				+"<Extension>"+extension+"</Extension>"
				
				+ "</TVPaybody>"
				+ "<SecureData></SecureData><Mac></Mac></TVPay>";

		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10));
		String aucAccountIn = "";

		// Uses the same argument order as the SMS call; here dynamicpasswd carries the SMS code
		// typed by the user.
		String currentResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, XML_Str, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);

		dismissLoadingDialog(1);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		myLogger.d("length:" + currentResourtString.length());

		CardBindingUseData cardBindingUseData = MyXmlPullParser
				.parse_cardBinding(currentResourtString);

		myLogger.d("xykBinding_Thread respcode:" + cardBindingUseData.getRespCode());
		
		// Response 00 records lastBindingCardType as 1 and opens the result screen with
		// bindingresourt 0. Any other code opens it with 1 and the Consts.errorCode message for
		// that code.
		if (cardBindingUseData.getRespCode().equals("00")) {

			SharedPreferences.Editor edit = preference.edit();
			edit.putString("lastBindingCardType", "1");
			// commit writes the preference synchronously, before the result screen is started.
			edit.commit();

			myLogger.d("acctNum parsed");
			myLogger.d(cardBindingUseData.getCardType());
			myLogger.d("respcode===" + cardBindingUseData.getRespCode());

			bundle.putString("bindingsuccess",
					"恭喜您，常用卡设置成功！\n您可以在服务——————常用卡设置中对常用卡进行管理");
			bundle.putInt("bindingresourt", 0);
			intent.setClass(CardBindingMainActivity.this,
					CardBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		} else {

			bundle.putString("bindingsuccess",
					"很遗憾，常用卡设置失败！\n" + Consts.errorCode.get(cardBindingUseData
							.getRespCode()));
			bundle.putInt("bindingresourt", 1);

			intent.setClass(CardBindingMainActivity.this,
					CardBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		// finish runs after either outcome, so this screen leaves the back stack once the result
		// screen is open.
		finish();
	}

	/**
	 * The settlement SMS step needs the card number and a non-empty PIN; the PIN length is not
	 * checked here, unlike the six characters that doJJKBinding requires.
	 */
	private void doJJKCheckSMS() {

		cardNumStr = null;
		cardNumStr = ((EditText) findViewById(R.id.jjkeditText3_cardnum_bding))
				.getText().toString().replaceAll(" ", "");

		if (cardNumStr == null || cardNumStr.equals("")) {
			showTost("请输入银行卡卡号！", R.drawable.jinggao);
		} else if ("0".equals(cardNumStr.substring(0, 1))
				|| cardNumStr.length() < 15) {// 判断卡号是否合法
			showTost("银行卡卡号错误，请重新输入！", R.drawable.jinggao);
		} else {// 条件满足执行下面内容

			jjkPSW = editText_jjkpsw_formSoft.getText()
					.toString().trim();

			if (jjkPSW == null || jjkPSW.equals("")) {
				showTost("请输入银行卡密码！", R.drawable.jinggao);
			} else {

				// 获取验证码的过程中不可再点
				isCanPressCheckButton = false;
				
				showDialog(1);
				new Thread() {
					public void run() {
						try {
							sleep(100);
							getSMSCheck_JJK();
							// The flag is also reset in finally, so the guard is cleared whether
							// or not the request throws.
							isCanPressCheckButton = true;
						} catch (Exception e) {
						}finally{
							isCanPressCheckButton = true;
						}
					}

				}.start();
			}
		}

	}

	/**
	 * Differs from the credit SMS request in card type 0, EntryCode 011, its tranCheckMode and a
	 * fixed timeout of 30. The keypad PIN is passed as passwd, while expiry and CVN2 are empty.
	 */
	private void getSMSCheck_JJK() {

		String tppAddress = Consts.tppAddress;
		int tppPort = Consts.tppPort;

		int cardType = 0;//信用卡是1，结算卡是0

		// 商户信息
		String termUnitNo =Consts.termUnitNo;
		String userID =Consts.userId;

		String pubKeyIndex = Consts.pubKeyIndex;
		String termTypeID = Consts.termTypeID;
		String termStatus = Consts.termStatus;
		String tranCheckMode = "1010000010000000";
		String EntryCode = "011";

		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";// 报文交易流水号
		String date = Util.getDate();

		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}

		String merId =Consts.merId_general;
		String merName =Consts.merName_general;
		String acqBIN =Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		
		String tp_general = Consts.tp_general;
		String termID =Consts.termID_general;

		String cardno = cardNumStr;

		String mobile = phoneNumStr;

		int timeout = 30;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;
		myLogger.d("sendSmS traceNum===" + traceNum);
		
		String XML_Str = "<?xml version='1.0' encoding='UTF-8' ?>"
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
				+ "<PosCondCode>00</PosCondCode>"
				+ "<acctNum></acctNum>"
				+ "<Merchant>"
				+ "<termUnitNo>"
				+ termUnitNo
				+ "</termUnitNo>"
				+ "<termTypeID>"
				+ termTypeID
				+ "</termTypeID>"
				+ "<acqBIN>"
				+ acqBIN
				+ "</acqBIN>"
				+ "<fwdBIN>"
				+ fwdBIN
				+ "</fwdBIN>"
				+ "<userID>"
				+ userID
				+ "</userID>"
				+ "<merID>"
				+ merId
				+ "</merID>"
				+ "<name>"
				+ StringUtil.rightPaddingSpace(merName,40)
				+ "</name>"
				+ "</Merchant>"
				+ "<Purchase>"
				+ "<icCondCode>0</icCondCode>"
				+ "<termAcAbility>0</termAcAbility>"
				+ "<termID>"
				+ termID
				+ "</termID>"
				+ "<traceNum>"
				+ traceNum
				+ "</traceNum>"
				+ "<date>"
				+ date
				+ "</date>"
				+ "</Purchase>"
				+ "<CntInfo>"
				+ "<mobile>"
				+ mobile
				+ "</mobile>" 
				+ "</CntInfo>"
				
				+ "<PubKeyIndex>"+pubKeyIndex+"</PubKeyIndex>"
				+"<tranCheckMode>"+tranCheckMode+"</tranCheckMode>"
				+ "</TVPaybody>"
				+ "<SecureData></SecureData><Mac></Mac>"
				+ "</TVPay>";

		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10));
				
		String aucAccountIn ="";
		String passwd = jjkPSW;

		String validate = "";
		String CVN2 ="";

		String dynamicpasswd = "";

		String currentResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, XML_Str, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);

		myLogger.d("sendSmS 11111111111111111111===" + currentResourtString);

		TvSMSData tvSMSData = MyXmlPullParser
				.parse_checkNum(currentResourtString);

		
		String respCode = tvSMSData.getRespCode();
		// The dialog is closed after the response code is read; the toast and field changes follow
		// in handler.
		dismissLoadingDialog(1);

		myLogger.d("sendSmS 333333333333333===" + respCode);

		Message msg = handler.obtainMessage(2, respCode);
		handler.sendMessage(msg);
	}

	/**
	 * Checks the card number, a PIN of at least six characters and a code of at least six
	 * characters before starting jjkBinding_Thread.
	 */
	private void doJJKBinding() {

		cardNumStr = ((EditText) findViewById(R.id.jjkeditText3_cardnum_bding))
				.getText().toString().replaceAll(" ", "");

		if (cardNumStr == null || cardNumStr.equals("")) {
			showTost("请输入银行卡卡号！", R.drawable.jinggao);
		} else if ("0".equals(cardNumStr.substring(0, 1))
				|| cardNumStr.length() < 15) {
			showTost("银行卡卡号错误，请重新输入！", R.drawable.jinggao);
		} else {// 上面是卡号的合法性校验

			jjkPSW = editText_jjkpsw_formSoft.getText()
					.toString().trim();

			if (jjkPSW == null || jjkPSW.equals("") || jjkPSW.length() < 6) {
				showTost("请输入银行卡密码！", R.drawable.jinggao);

			} else {// 上面是密码位数校验

				checkNumStr = ((EditText) findViewById(R.id.jjkeditText1_check))
						.getText().toString().trim();

				if (checkNumStr == null || checkNumStr.equals("")
						|| checkNumStr.length() < 6) {
					showTost("请输入验证码！", R.drawable.jinggao);
				} else {
					/** 上面是验证码校验 */

					showDialog(1);
					new Thread() {
						public void run() {
							try {
								sleep(100);
								jjkBinding_Thread();

							} catch (Exception e) {
							}
						}

					}.start();

				}
			}
		}

	}

	/**
	 * Bind request for card type 0. The XML writes TermStatus as 0 rather than using the
	 * termStatus local, and takes PubKeyIndex from Consts directly. The PIN and SMS code go to
	 * processTxn, while validate and CVN2 are empty.
	 */
	private void jjkBinding_Thread() {

		int cardType = 0;

		String tppAddress =Consts.tppAddress;
		int tppPort =Consts.tppPort;
		
		String termUnitNo = Consts.termUnitNo;
		String userID =Consts.userId;
		
		String pubKeyIndex = Consts.pubKeyIndex;
		String tranCheckMode = "1010000010000000";
		String termStatus = Consts.termStatus;

		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";
		String date = Util.getDate();
		if (traceInfo != null) {
			traceNum = traceInfo.getTraceNum();
			date = traceInfo.getDate();
		}

		String merId =Consts.merId_general;
		String merName =Consts.merName_general;
		myLogger.d("hhhhhdate===" + date);

		String acqBIN =Consts.acqBIN_general;
		String fwdBIN =Consts.fwdBIN;
		String tp_general = Consts.tp_general;
		String termID =Consts.termID_general;

		String certType =Consts.certType;
		String number = sfzNumStr;
		
		String cardno = cardNumStr;

		String passwd = jjkPSW;

		String validate = "";
		String CVN2 = "";

		String mobile = phoneNumStr;
		String dynamicpasswd = checkNumStr;

		int timeout =Consts.timeout;
		String bizCtlCd = Consts.bizCtlCd;
		String extension = Consts.extension;
		myLogger.d("traceNum==jjk===" + traceNum);

		String EntryCode = "011";
		String termTypeID = Consts.termTypeID;
		String secRelContInfo = "1000000000000000";

		String XML_Str = "<?xml version='1.0' encoding='UTF-8' ?>"
				+ "<TVPay>"
				+ "<TVPaybody>" +
						"<Msg>" +
							"<version>1000</version>" +
							"<typeID>0100</typeID>" +
						"</Msg>" +
					
						"<TermStatus>0</TermStatus>" +
						"<ProcessingCode>930000</ProcessingCode>" +
						
						"<PosCondCode>00</PosCondCode>"
				+ "<xclass>TC</xclass>"
				+ "<orderNum></orderNum>"
				
				+ "<acctNum>" + cardno + "</acctNum>"
				+"<cardType>"+cardType+"</cardType>"
				+ "<safetyVerifyMode>2</safetyVerifyMode>"
				
				+ "<EntryCode>" + EntryCode + "</EntryCode>" +
						"<Merchant>" +
							"<termUnitNo>" + termUnitNo + "</termUnitNo>" +
							"<termTypeID>" + termTypeID + "</termTypeID>" +
							"<acqBIN>" + acqBIN + "</acqBIN>" +
							"<fwdBIN>" + fwdBIN + "</fwdBIN>" +
							"<userID>" + userID + "</userID>" +
							"<merID>" + merId + "</merID>" +
							"<name>" + StringUtil.rightPaddingSpace(merName,40)
				+ "</name>" +
						"</Merchant>" +
						"<Purchase><icCondCode>0</icCondCode><termAcAbility>0</termAcAbility>" +
							"<termID>" + termID + "</termID>" +
							"<traceNum>" + traceNum + "</traceNum>" +
							"<date>" + date + "</date>" +
							"<currency>156</currency>" +
						"</Purchase>" +
						
						"<ChInfo>" +
							"<certType>" + certType + "</certType>" +
									"<number>" + number + "</number>" + 
									"<name>" + "" + "</name>" +
						"</ChInfo>" +
						
						"<CntInfo><mobile>" + mobile + "</mobile>" + "</CntInfo>" +
								"<channelType>"+Consts.channelType+"</channelType>" +

						"<PubKeyIndex>" + Consts.pubKeyIndex + "</PubKeyIndex>" +
						"<tranCheckMode>" + tranCheckMode + "</tranCheckMode>" +
								"<SecRelContInfo>"+secRelContInfo+"</SecRelContInfo>" +
								"<Extension>" + extension + "</Extension>" +

						"</TVPaybody>" + "<SecureData></SecureData><Mac></Mac>"
				+ "</TVPay>";

		String aucRandomNum = String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10))
				+ String.valueOf(Math.abs(random.nextInt() % 10));
		
		String aucAccountIn = "";

		String currentResourtString = QuavoRix.getInstance().processTxn(
				tppAddress, tppPort, timeout, XML_Str, cardno, aucAccountIn,
				passwd, validate, dynamicpasswd, aucRandomNum, CVN2);

		dismissLoadingDialog(1);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		myLogger.d("length:" + currentResourtString.length());

		CardBindingUseData cardBindingUseData = MyXmlPullParser
				.parse_cardBinding(currentResourtString);

		myLogger.d("jjkBinding_Thread respcode:" + cardBindingUseData.getRespCode());
		// Response 00 stores lastBindingCardType as 0; the result screen extras and finish follow
		// the same pattern as in the credit worker.
		if (cardBindingUseData.getRespCode().equals("00")) {


			SharedPreferences.Editor edit = preference.edit();
			edit.putString("lastBindingCardType", "0");
			edit.commit();

			bundle.putString("bindingsuccess",
					"恭喜您，常用卡设置成功！\n您可以在服务——————常用卡设置中对常用卡进行管理");
			bundle.putInt("bindingresourt", 0);
			intent.setClass(CardBindingMainActivity.this,
					CardBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		} else {

			bundle.putString("bindingsuccess",
					"很遗憾，常用卡设置失败！\n" + Consts.errorCode.get(cardBindingUseData
							.getRespCode()));
			bundle.putInt("bindingresourt", 1);
			intent.setClass(CardBindingMainActivity.this,
					CardBindingResoultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both code fields are disabled on every resume and enabled only by a 00 SMS response, so
		// after returning to this screen a new SMS request is needed before a code can be typed.
		findViewById(R.id.xykeditText4checknum).setEnabled(false);// 验证码
		findViewById(R.id.jjkeditText1_check).setEnabled(false);

		// Focus starts on the credit card number field each time the screen resumes.
		findViewById(R.id.crediteditText1cardnum).requestFocus();// 光标定位
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the background drawable that onCreate set on rootLayout.
		rootLayout.setBackgroundResource(0);
	}

}
