/*
 * Shows the order carried in the "payListXml" extra and lets the user pick a saved credit or debit
 * card, or type a card number and phone number, before opening the payment screen for that card
 * type. onCreate splits the signature off the order XML, parses the order and fills the summary
 * views. onResume shows a loading dialog and fetches the card list on a worker thread. The handler
 * then fills up to six radio buttons per card type on the main thread and opens the tab saved in
 * preferences. The radio listeners and the two text watchers share cardNo, lastChooseID and
 * isClearText, so a saved-card choice and manual entry cancel each other.
 */
package com.quavorix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavorix.model.CardInfo;
import com.quavorix.model.PayListUseData;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.StringUtil;
import com.quavorix.util.Util;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付类
 */
public class PayActivity extends ParentActivity {
	private final static  MyLogger logger=MyLogger.getLogger();
	
	/**
	 * Filled from the parsed order in onCreate and shown read-only by init; orderNum also labels
	 * the order view.
	 */
	private String purchAmount;
	private String phoneNun;
	private String orderNum;
	
	String willBackActivity;
	
	/**
	 * Set only while clearEditText empties the inputs, so the text watchers skip initChooseCard
	 * and keep the card just chosen.
	 */
	private boolean isClearText ;
	
	private LinearLayout xinyongkaChoice ;
	private LinearLayout jiejikaChoice ;
	
	
	private RadioButton xinyongkaBtn ;
	private RadioButton jiejikaBtn ;
	private RadioButton xinyongkaSelectBtn;
	FrameLayout frameLayout;
	private RadioButton jiejikaSelectBtn;
	private Button next;//下一步按钮
	private Button bindingcard;//绑定新卡
	private Button bindinghelp;//帮助文档
	
	private String cardNo;//卡号
	private String merName;
	private String orderInfo;
	/**
	 * "1" for credit and "0" for debit; it picks the tab, the payment activity and the preference
	 * saved when binding a new card.
	 */
	private String cardType="1";//卡类型
	/**
	 * The card type shown before the latest tab change; comparing it with cardType tells a real
	 * switch apart from reselecting the same tab.
	 */
	private String lastChoose = "1";
	/**
	 * View id of the checked saved-card radio button, or -1 when none is checked; initChooseCard
	 * uses it to uncheck that button.
	 */
	private int lastChooseID = -1 ;
	private SharedPreferences preference;
	/**
	 * Card numbers shown on the six credit-card radio buttons. loadCardList fills this list in the
	 * same loop and order as xykList, so index i in both names the same card.
	 */
	private List<String> xinyongka = new ArrayList<String>();//信用卡集合
	private List<String> jiejika = new ArrayList<String>();//借记卡集合
	ArrayList<String> mobileRechargeOrderList = new ArrayList<String>();
	/**
	 * Written by the worker thread in onResume and read on the main thread only after the handler
	 * message it posts, so loadCardList sees the new list.
	 */
	private ArrayList<CardInfo> cardInfoList;
	String payListOrder = "";//支付xml内容
	String qianMingString="";//xml签名
	PayListUseData payListUseData;
	
	String bizCtlC;//控制标志
	EditText jjkcard;//卡号输入
	EditText jjkmobile;//手机号输入
	String[] payListString;
	String businessType;
	/**
	 * Shared by the next, bind-new-card and help buttons and told apart by view id.
	 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick( View v ){
			
			// Spaces are removed because the card field holds the formatted number, so a 19-digit
			// number with separators still counts as 19.
			String kahao=jjkcard.getText().toString().replaceAll(" ", "");
			String shouji=jjkmobile.getText().toString().trim();
			int id =v.getId();
			
			if (id == next.getId())
			{
				// Typed input wins: a card of 15 or more digits plus a phone of 11 or more
				// characters is sent even if a saved card is selected, and bizCtlC is forced to
				// "3".
				if(kahao!=null&&!kahao.equals("")&&kahao.length()>=15&&shouji!=null&&!shouji.equals("")&&shouji.length()>=11){
					Bundle params = new Bundle();
					Intent intent = new Intent();
					bizCtlC="3";
					params.putString("cardNo", kahao);//卡号
					params.putString("key_phonenum", shouji);//手机号
					params.putString("fengkon", bizCtlC);
					params.putString("cardType", cardType);//卡类型
					params.putString("payListXml",payListOrder);//支付xml内容
					if(qianMingString!=null&&!qianMingString.equals(""))
						params.putString("Signature",qianMingString);
					intent.putExtras(params);
					if(cardType.equalsIgnoreCase("0"))//0借记卡，1信用卡
						intent.setClass(PayActivity.this, JJKZhiFuActivity.class);
					else{
						intent.setClass(PayActivity.this, XYKZhiFuActivity.class);
					}
					startActivity(intent);
					finish();
				}else if(cardNo!=null&&!cardNo.equals("")){
					Bundle params = new Bundle();
					Intent intent = new Intent();
					params.putString("cardNo", cardNo);//卡号
					params.putString("key_phonenum", phoneNun);//手机号
					params.putString("fengkon", bizCtlC);
					params.putString("cardType", cardType);//卡类型
					params.putString("payListXml",payListOrder);//支付xml内容
					if(qianMingString!=null&&!qianMingString.equals(""))
						params.putString("Signature",qianMingString);
					intent.putExtras(params);
					if(cardType.equalsIgnoreCase("0"))//0借记卡，1信用卡
						intent.setClass(PayActivity.this, JJKZhiFuActivity.class);
					else{
						intent.setClass(PayActivity.this, XYKZhiFuActivity.class);
					}
					startActivity(intent);
					finish();
				}else{
					// Neither path applies, so the toast names the problem. For example, a
					// 16-digit card with a 10-digit phone gives the phone-number error, and a card
					// with an empty phone asks for the phone.
					if(kahao!=null&&shouji!=null&&!kahao.equals("")&&!shouji.equals("")){
					if(kahao.length()<15)
						showTost("输入银行卡错误！", R.drawable.jinggao);
					else if(shouji.length()<11)
						showTost("输入手机号错误！", R.drawable.jinggao);
				}else if(kahao!=null&&!kahao.equals(""))
					showTost("请输入手机号！", R.drawable.jinggao);
				else
					showTost("请输入银行卡！", R.drawable.jinggao);
				}
			}else if (id == bindingcard.getId())
			{//绑定新卡
				// Stores the current tab so that, when this screen resumes and reloads cards, the
				// handler opens the same card type; commit writes synchronously before the new
				// screen starts.
				SharedPreferences.Editor edit = preference.edit();
				edit.putString("lastBindingCardType", cardType);
				edit.commit();
				Intent intent = new Intent();			
				intent.setClass(PayActivity.this, CardBindingActivity.class);
				startActivity(intent);
			}else if (id == bindinghelp.getId())
			{//绑定帮助
				Intent intent = new Intent();
				intent.setClass(PayActivity.this, HelpManGuoActivity.class);
				startActivity(intent);
			}
		}
	};

	//点击信用卡触发事件
	private View.OnClickListener xinyongkaOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick( View v ){
			// Maps each of the six credit radio ids to slot 0 to 5; any other id falls back to
			// slot 0 and leaves lastChooseID unchanged.
			int radioId = v.getId();
			logger.i(".....xinyongka id:"+radioId);
			
			int index = 0;			
			if (radioId == R.id.pay_first_xinyongka_radiobutton1){
				index = 0;
				lastChooseID = radioId;
			}else if (radioId == R.id.pay_first_xinyongka_radiobutton2){
				index = 1;
				lastChooseID = radioId;
			}else if (radioId == R.id.pay_first_xinyongka_radiobutton3){
				index = 2;
				lastChooseID = radioId;
			}else if (radioId == R.id.pay_first_xinyongka_radiobutton4){
				index = 3;
				lastChooseID = radioId;
			}else if (radioId == R.id.pay_first_xinyongka_radiobutton5){
				index = 4;
				lastChooseID = radioId;
			}else if (radioId == R.id.pay_first_xinyongka_radiobutton6){
				index = 5;
				lastChooseID = radioId;
			}
			
			
			// The number comes from xinyongka and the phone from xykList at the same index, which
			// only holds because loadCardList fills both in one pass.
			cardNo = xinyongka.get(index) ;
			phoneNun=xykList.get(index).getMobileNo();
			RadioButton tmpbtn = (RadioButton)v ;
			tmpbtn.setChecked(true);
			// Clearing the typed fields after setting cardNo is safe only because clearEditText
			// raises isClearText; otherwise the watchers would null cardNo again.
			clearEditText();
			// Unchecks the button chosen earlier, so only one credit slot stays checked, since the
			// slots sit in a LinearLayout and not in a RadioGroup.
			if (tmpbtn != xinyongkaSelectBtn ){
				if (xinyongkaSelectBtn != null){
					xinyongkaSelectBtn.setChecked(false);
				}
			}
			
			xinyongkaSelectBtn = tmpbtn ;
		}
	};

	/**
	 * Same steps as the credit listener, but over the debit ids, jiejika and jjkList.
	 */
	private View.OnClickListener jiejikaOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick( View v ){
			int radioId = v.getId();
			logger.i(".....jiejika id:"+radioId);
			
			int index = 0;
			if (radioId == R.id.pay_first_jiejika_radiobutton1){
				index = 0;
				lastChooseID =  radioId;
			}else if (radioId == R.id.pay_first_jiejika_radiobutton2){
				index = 1;
				lastChooseID =  radioId;
			}else if (radioId == R.id.pay_first_jiejika_radiobutton3){
				index = 2;
				lastChooseID =  radioId;
			}else if (radioId == R.id.pay_first_jiejika_radiobutton4){
				index = 3;
				lastChooseID =  radioId;
			}else if (radioId == R.id.pay_first_jiejika_radiobutton5){
				index = 4;
				lastChooseID =  radioId;
			}else if (radioId == R.id.pay_first_jiejika_radiobutton6){
				index = 5;
				lastChooseID =  radioId;
			}
			
			cardNo = jiejika.get(index) ;
			phoneNun=jjkList.get(index).getMobileNo();
			
			RadioButton tmpbtn = (RadioButton)v ;
			//获取经过选择后的RadioButton对象，并设置其为被选中
			tmpbtn.setChecked(true);
			//清空输入框
			clearEditText();
			
			if (tmpbtn != jiejikaSelectBtn){
				if (jiejikaSelectBtn != null){
					jiejikaSelectBtn.setChecked(false);
				}
			}
			
			jiejikaSelectBtn = tmpbtn ;
		}

	};
	@Override
	public void onCreate( Bundle savedInstanceState ){
		// Window features must be requested before setContentView, hence this order.
		super.onCreate(savedInstanceState);
		
		preference = getSharedPreferences("default", Context.MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.pay_first);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no order is parsed and init never runs; payListUseData stays null, so
		// onResume skips the card load.
		if (null == bundle)
		{		
			return;
		}
				
		
		String tmpStr = bundle.getString("payListXml");
		Consts.resCodeForBack = "";
		// The order XML and its signature arrive as one string; element 0 is the order to parse
		// and forward, and element 1, when present, is the signature sent on as "Signature".
		payListString = StringUtil.getStringSplit(tmpStr, "</Signature>", "<Signature>");
		payListOrder=payListString[0];
		if(payListString.length>1)
		qianMingString=payListString[1];
		payListUseData=MyXmlPullParser.parse_Pay_params(payListOrder);
		businessType=payListUseData.getBusinessType();
		purchAmount=payListUseData.getPurchAmounts();
		merName=payListUseData.getMerName();
		orderNum=payListUseData.getOrderNum();
		orderInfo=payListUseData.getOrderInfo();
		bizCtlC=payListUseData.getBizCtlC();
		// An empty control flag falls back to "1"; onResume repeats this because manual payment
		// may have set it to "3".
		if(bizCtlC==null||bizCtlC.equals(""))
			bizCtlC="1";
		
		init();
	}
	
	@Override
	public void onResume(){
		if(payListUseData==null){
			super.onResume();
			return;
		}
		// Dialog 1 is dismissed by the handler once the card list has been fetched.
		showDialog(1);
		exitFlag = false;
		super.onResume();
		bizCtlC=payListUseData.getBizCtlC();
		if(bizCtlC==null||bizCtlC.equals(""))
			bizCtlC="1";
				
		// Card lists are rebuilt on every resume, so a card bound on another screen shows up when
		// the user returns.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(100);
					xykList = new ArrayList<CardInfo>();
					jjkList = new ArrayList<CardInfo>();
					cardInfoList =Util.getCardList();
					Message msg = handler.obtainMessage(1);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Even on failure message 1 is sent, so the loading dialog is still dismissed
					// and the tabs are still built, with the lists left empty.
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}
	
	
	private void init() {
		jjkcard = (EditText)findViewById(R.id.yinhankahao);//银行卡号
		jjkmobile = (EditText)findViewById(R.id.shoujihao);//手机号
		// Keeps the typed card number in the formatter's layout and the cursor where the user
		// expects it; beforeTextChanged records the old length and cursor for afterTextChanged.
		jjkcard.addTextChangedListener(new TextWatcher() {
			int length = 0;
			int location=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any typing in either field drops the saved-card choice by clearing cardNo and
				// unchecking its button.
				if(! isClearText ){
					initChooseCard();	
				}
			}
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ){	
				length = s.length();
				location=jjkcard.getSelectionStart();
			}
			@Override
			public void afterTextChanged( Editable s ){
				// At 19 digits with spaces ignored, focus moves on to the phone field.
				if(s.toString().replaceAll(" ", "").length()==19){
                    jjkmobile.requestFocus();  
				}
				String formated = StringUtil.formatCardNum(s.toString());
				Editable etable;
			    // Text grew and is not yet formatted: it is replaced and the cursor restored. If
			    // the old cursor was at 5, 10, 15 or 20, or at the end, it moves one further; for
			    // example, typing at position 5 leaves the cursor at 6.
			    if(s.length() > length && ! s.toString().equals(formated)){
					jjkcard.setText(formated);
				    etable = jjkcard.getText();
					if(s.length()!=location&&location!=5&&location!=10&&location!=15&&location!=20){
						Selection.setSelection(etable, location);						
					}else{
						Selection.setSelection(etable, location+1);
					}
			    }
			    // Text shrank and is not in trimmed formatted form: it is reformatted, and the
			    // cursor moves back one when it sat at 5, 10, 15 or 20 or past the new end.
			    if(s.length() < length && ! s.toString().equals(formated.trim())){
					jjkcard.setText(formated.trim());
				    etable = jjkcard.getText();
					if(etable.length() > location&&location!=5&&location!=10&&location!=15&&location!=20){
						Selection.setSelection(etable, location);						
					}else{
						Selection.setSelection(etable, location-1);						
					}
			    }
			    // Text shrank but is already formatted: a cursor at 6, 11, 16 or 21 moves back two
			    // places.
			    if(s.length() < length && s.toString().equals(formated.trim())){
			    	if(s.length()>=location){
			    		etable=jjkcard.getText();
			    		if(location==6||location==11||location==16||location==21){
			    		Selection.setSelection(etable, location-2);	
			    		}
					}
				}
			 
			}
	          
	        });
		// Typing a phone also cancels the saved-card choice; 11 characters moves focus to the next
		// button.
		jjkmobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(! isClearText ){
					initChooseCard();	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==11){
					next.requestFocus();
				}	
			}
		});
		xinyongkaBtn = (RadioButton)findViewById(R.id.pay_radio_xinyongka);
		jiejikaBtn = (RadioButton)findViewById(R.id.pay_radio_jiejika);
		
		xinyongkaChoice = (LinearLayout)findViewById(R.id.pay_first_xinyongka_radiogroup);
		jiejikaChoice = (LinearLayout)findViewById(R.id.pay_first_jiejika_radiogroup);
		next =(Button)findViewById(R.id.pay_first_next);
		bindingcard =(Button)findViewById(R.id.pay_first_bindnewcard);
		bindinghelp =(Button)findViewById(R.id.pay_first_help);
		
		TextView purchAmountView = (TextView)findViewById(R.id.pay_true_money);
		purchAmountView.setText(purchAmount+"元");
		
		TextView orderNumView = (TextView)findViewById(R.id.pay_form_number);
		orderNumView.setText(orderNum);
		
		TextView merchant_info=(TextView) findViewById(R.id.pay_merchant_info);
		merchant_info.setText(merName);
		
		TextView merchandise_info=(TextView) findViewById(R.id.pay_merchandise_info);
		merchandise_info.setText(orderInfo);
		
		frameLayout=(FrameLayout)findViewById(R.id.frameLayout1); 
		
		
		// Credit cards are the first tab shown until the handler opens the saved tab.
		xinyongkaChoice.setVisibility(View.VISIBLE);
		jiejikaChoice.setVisibility(View.INVISIBLE);
		jiejikaChoice.setVisibility(View.GONE);
		// Flag 0 (a click) focuses next after picking the first card; flag 1 (gaining focus) does
		// not, so focus can go on moving between the tabs.
		xinyongkaBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showXinyongka(0);
			}
		});
		jiejikaBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showJjiejika(0);
			}
		});
		xinyongkaBtn.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(hasFocus)
					showXinyongka(1);
			}
		});
		jiejikaBtn.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{	
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
					showJjiejika(1);
			}
		});
		next.setOnClickListener(buttonOnClickListener);
		bindingcard.setOnClickListener(buttonOnClickListener);
		bindinghelp.setOnClickListener(buttonOnClickListener);
		
	}
	
	private void showJjiejika(int flag)
	{
		cardType = "0";
		// Inputs and selection are reset only on a real switch from the credit tab, not when the
		// debit tab is picked again.
		if (!lastChoose.equals(cardType))
		{
			initChooseCard();
			clearEditText();
		}
		
		// Called before the tab is shown so the card frame and the focus-down target match the
		// chosen type.
		yinchang();
		lastChoose = "0";
		xinyongkaBtn.setChecked(false);
		jiejikaBtn.setChecked(true);
		jiejikaChoice.setVisibility(View.VISIBLE);
		xinyongkaChoice.setVisibility(View.INVISIBLE);
		xinyongkaChoice.setVisibility(View.GONE);
		// performClick runs jiejikaOnClickListener on slot 0, so the first saved debit card
		// becomes the selection.
		if(jiejika.size()>0)
		{
			findViewById(R.id.pay_first_jiejika_radiobutton1).performClick();
			if(flag == 0){
				next.requestFocus();
			}
		}
	}
	
	private void showXinyongka(int flag)
	{
		cardType = "1";
		if (!lastChoose.equals(cardType))
		{
			initChooseCard();
			clearEditText();
		}
		yinchang();
		lastChoose = "1";
		xinyongkaBtn.setChecked(true);
		jiejikaBtn.setChecked(false);
		xinyongkaChoice.setVisibility(View.VISIBLE);
		jiejikaChoice.setVisibility(View.INVISIBLE);
		jiejikaChoice.setVisibility(View.GONE);
		if(xinyongka.size()>0)
		{
			findViewById(R.id.pay_first_xinyongka_radiobutton1).performClick();
			if(flag == 0){
				next.requestFocus();
			}
		}
		
	}
	
	/**
	 * The flag stops the watchers from calling initChooseCard, which would otherwise undo a card
	 * choice made just before clearing.
	 */
	private void clearEditText(){
		isClearText = true;
		jjkcard.setText("");
		jjkmobile.setText("");
		isClearText = false;
	}
	
	
	
	/**
	 * 初始化卡选择状态
	 */
	public void initChooseCard(){
		MyLogger.getLogger().e("************in initChooseCard(1)");
		MyLogger.getLogger().e("************in initChooseCard(2)");
		MyLogger.getLogger().e("************in initChooseCard(3)");
		MyLogger.getLogger().e("************in initChooseCard(4)");
		// Drops the saved-card choice; lastChooseID goes back to -1 only when its button is found,
		// so a later call can still try to uncheck it.
		cardNo = null;
		if(lastChooseID != -1){
			RadioButton tmpRadioButton = (RadioButton)findViewById(lastChooseID);			
			if(tmpRadioButton != null){
				tmpRadioButton.setChecked(false);
				this.lastChooseID = -1 ;
			}
		}
	}
	
	/**
	 * Appends cardInfoList to jjkList or xykList by type, then hides the card frame and points
	 * focus-down at the card field when the current type has no cards; otherwise it shows the
	 * frame and points focus-down at its first slot.
	 */
	private void yinchang(){
		if(cardInfoList!=null){
			CardInfo cardInfo;
			int size = cardInfoList.size();
			for (int i = 0; i < size; i++)
			{
				cardInfo = cardInfoList.get(i);
				Log.e("", "CardInfo =="+cardInfo.toString());
				
				if(cardInfo.getCardType().equals("0")){
					jjkList.add(cardInfo);
					
				}else{
					xykList.add(cardInfo);	
				}
			}

		}
		if(xykList.size()==0&&cardType.equals("1")){
			frameLayout.setVisibility(View.GONE);
			xinyongkaBtn.setNextFocusDownId(jjkcard.getId());
		}else if(xykList.size()!=0&&cardType.equals("1")){
			frameLayout.setVisibility(View.VISIBLE);
			xinyongkaBtn.setNextFocusDownId(R.id.pay_first_xinyongka_radiobutton1);
		}
		if(jjkList.size()==0&&cardType.equals("0")){
			frameLayout.setVisibility(View.GONE);
			jiejikaBtn.setNextFocusDownId(jjkcard.getId());
		}else if(jjkList.size()!=0&&cardType.equals("0")){
			frameLayout.setVisibility(View.VISIBLE);
			jiejikaBtn.setNextFocusDownId(R.id.pay_first_jiejika_radiobutton1);
		}
	}
	
	/**
	 * 卡列表
	 */
	private ArrayList<CardInfo> xykList = new ArrayList<CardInfo>();
	private ArrayList<CardInfo> jjkList = new ArrayList<CardInfo>();
   /**
    * Created with the default constructor as a field of the activity, so messages are handled on
    * the main thread and views may be touched here.
    */
   public final Handler handler = new Handler()
   {
   	   @Override
   	   public void handleMessage(Message msg) {
   	   	 super.handleMessage(msg);
   	   	 if(msg.what == 1){
   	   		 loadCardList();
   	   		 try {
   	   			 dismissLoadingDialog(1);
   	   		 } catch (Exception e) {
   	   			 e.printStackTrace();
   	   		 }
   	   		 // Opens the tab last saved by the bind-new-card button, falling back to the current
   	   		 // cardType; the click also picks the tab's first card.
   	   		 if(preference.getString("lastBindingCardType", cardType).equals("0"))
   	   			jiejikaBtn.performClick();
   	   		 else
   	   			xinyongkaBtn.performClick();
   	   	 }
   	   }
   };

   /**
    * 加载卡列表页面
    */
	private void loadCardList(){
		// Type "0" goes to the debit lists and any other type to the credit lists. The fixed six
		// slots show cards in list order; slots past the card count are hidden and cards beyond
		// six get no button.
		int sizex;	
		xinyongka = new ArrayList<String>();
		jiejika = new ArrayList<String>();
		if(cardInfoList!=null){
				CardInfo cardInfo;
				int size = cardInfoList.size();
				for (int i = 0; i < size; i++)
				{
					cardInfo = cardInfoList.get(i);
					Log.e("", "CardInfo =="+cardInfo.toString());
					
					if(cardInfo.getCardType().equals("0")){
						jjkList.add(cardInfo);
						jiejika.add(cardInfo.getCardNumber());
					}else{
						xykList.add(cardInfo);
						xinyongka.add(cardInfo.getCardNumber());
					}
				}
			}
			Log.e("PayActivity", "cardGrid 11111111111");

			sizex = xinyongka.size();
			for (int i = 0 ; i < 6 ; i ++){
				RadioButton rb = null;
				switch (i)
				{
					case 0: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton1);
						break;
					case 1: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton2);
						break;	
					case 2: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton3);
						break;
					case 3: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton4);
						break;
					case 4: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton5);
						break;
					case 5: 
						rb =(RadioButton)findViewById(R.id.pay_first_xinyongka_radiobutton6);
						break;
					default:
						break;
				}
				if(rb != null){
					rb.setVisibility(View.VISIBLE);
					if(i<sizex){
						String tmpstr = xinyongka.get(i);
						rb.setText(tmpstr);
					}else{
						// INVISIBLE keeps the slot's space in the layout, so the visible buttons
						// stay in place.
						rb.setVisibility(View.INVISIBLE);
					}
					rb.setOnClickListener(xinyongkaOnClickListener);
				}				
			}
			
			int sizej= jiejika.size();

			for (int i = 0 ; i < 6 ; i ++){
				RadioButton rb = null;
				switch (i)
				{
					case 0: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton1);
						break;
					case 1: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton2);
						break;	
					case 2: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton3);
						break;
					case 3: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton4);
						break;
					case 4: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton5);
						break;
					case 5: 
						rb =(RadioButton)findViewById(R.id.pay_first_jiejika_radiobutton6);
						break;
					default:
						break;
				}
				if(rb != null){
					rb.setVisibility(View.VISIBLE);
					if(i<sizej){
						String tmpstr = jiejika.get(i);
						rb.setText(tmpstr);
					}else{
						rb.setVisibility(View.INVISIBLE);
					}
					rb.setOnClickListener(jiejikaOnClickListener);
				}				
			}
			// Sets the frame visibility and focus targets for the current type now that the lists
			// are filled.
			yinchang();
			
			
	}
	
	/**
	 * 返回事件
	 */
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event ){
       //有指定的返回包名和类名时，携带订单号跳回该activity
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&Consts.packagenameforback!=null&&!Consts.packagenameforback.equals("")&&Consts.classnameforback!=null&&!Consts.classnameforback.equals("")) {
         	// When a return package and class are set, back opens that activity with a result XML
         	// that carries only the order number and leaves the other fields empty.
         	Intent intent = new Intent();
         	
         	Bundle bundle = new Bundle();
         	payResultXml_trans = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><payResultInfo><rechargeResult></rechargeResult><orderNum>"+
         	Consts.orderNumforback+"</orderNum><userAccount></userAccount><purchAmounts></purchAmounts></payResultInfo>";
         	bundle.putString("payResultXml", payResultXml_trans);
         	intent.setClassName(Consts.packagenameforback, Consts.classnameforback);
    		intent.putExtras(bundle);
    		startActivity(intent);
    		finish();  		
        }
        // The key is still passed to the parent after the redirect.
        return super.onKeyDown(keyCode, event);
     }
	
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
    protected void onDestroy(){
		super.onDestroy();
		 // Clearing the background drops the activity's reference to the large drawable once the
		 // screen is destroyed.
		 rootLayout.setBackgroundResource(0);
	}
	
}
