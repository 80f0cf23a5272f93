/*
 * Collects a six-digit card password through an on-screen keypad whose digit layout is shuffled,
 * then runs a balance query for the card number passed in and hands the outcome to a result
 * screen. onCreate reads the card number from the launching intent, fills the ten key images from
 * the shuffled numS mapping and wires the clear, confirm and back buttons. Keypad taps go through
 * doaddpsw and docleanpsw, which edit the password field. Once six digits are present, the confirm
 * button shows dialog 1 and runs doBalanceQuery on a new thread. That method builds the request
 * XML, sends it with the password through QuavoRix.processTxn, parses the reply and starts
 * CardUnBindingResoultActivity before finishing this screen.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavorix.model.TraceInfo;
import com.quavorix.model.YuEChaXunData;
import com.quavorix.util.QuavoRix;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.StringUtil;
import com.quavorix.util.Util;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.security.SecureRandom;
import java.util.Random;

public class YuEChaXunJJKActivity extends ParentActivity 
{	
	MyLogger myLogger = MyLogger.getLogger(); 
	/**
	 * Card number shown and queried; stays empty when the activity is launched without extras.
	 */
	String yuechaxunjjCardNum = "";
    TextView textviewCardnum;
    EditText editText_jjkpsw;
    Button sureButton;
    Button backButton;
    /**
     * SecureRandom source used both for shuffling the keypad and for the six random digits sent
     * with each query.
     */
    Random random = new SecureRandom();

    /**
     * 虚拟键盘相关变量
     */
    ImageButton imageButton[] = new ImageButton[10];
    /**
     * Key images indexed by digit: imageID[d] shows digit d.
     */
    int imageID[] = {R.drawable.key0, R.drawable.key1, R.drawable.key2,
    		R.drawable.key3, R.drawable.key4, R.drawable.key5, R.drawable.key6,
    		R.drawable.key7, R.drawable.key8, R.drawable.key9};
    /**
     * View IDs of the ten keypad positions; position k in this array pairs with numS[k].
     */
    int imageButtonID[] = {
    		R.id.softkeyimageButton1_yuechaxunjjk,
    		R.id.softkeyimageButton2_yuechaxunjjk,
    		R.id.softkeyimageButton3_yuechaxunjjk,
    		R.id.softkeyimageButton4_yuechaxunjjk,
    		R.id.softkeyimageButton5_yuechaxunjjk, 
    		R.id.softkeyimageButton6_yuechaxunjjk,
    		R.id.softkeyimageButton7_yuechaxunjjk, 
    		R.id.softkeyimageButton8_yuechaxunjjk,
    		R.id.softkeyimageButton9_yuechaxunjjk, 
    		R.id.softkeyimageButton10_yuechaxunjjk};
    /**
     * numS[k] is the digit drawn on and entered by keypad position k. This initializer sets the
     * identity order (index 0 keeps its default 0), which onCreate replaces with a shuffle before
     * any key is drawn.
     */
    int numS[] = new int[10];
    {
	   	for (int i = 1; i < numS.length; i++) 
	   	{
	   		numS[i] = i;
	   	}
    }
    Bundle bundle = new Bundle();
    /**
     * Filled from the field when confirm is pressed, then read by doBalanceQuery on the worker
     * thread.
     */
    String jjkpsw = null;
    /**
     * 重置虚拟键盘
     */
    public void reinitButton() 
    {
    	// Reshuffles the mapping and redraws every key, so each image still matches the digit its
    	// position enters.
    	numS = getRandomArry(10);
    	for (int i = 0; i < imageButton.length; i++) 
    	{
    		imageButton[i].setImageResource(imageID[numS[i]]);
    	}
    }
    
    /**
     * Returns a random permutation of 0..nums-1 by drawing without replacement. temp2 is the pool,
     * and each round takes one entry from its first allsize slots and closes the gap. Example with
     * nums 3: from pool [0,1,2], drawing index 1 gives 1 and leaves [0,2,2]; drawing index 1 gives
     * 2; drawing index 0 gives 0; the result is [1,2,0].
     */
    public int[] getRandomArry(int nums) 
    {
    	int temp[] = new int[nums];
    	int temp2[] = new int[nums];
    	for (int i = 0; i < temp.length; i++) 
    	{
    		temp[i] = i;
    		temp2[i] = i;
    	}
    	int allsize = nums;
    	for (int i = 0; i < temp.length; i++) 
    	{
    		// The remainder of nextInt by allsize lies strictly between -allsize and allsize, so
    		// its absolute value is a valid pool index from 0 to allsize-1.
    		int temp1 = Math.abs(random.nextInt() % allsize);
    		temp[i] = temp2[temp1];
    		// Shifting left overwrites the drawn value; slots past allsize keep stale copies but
    		// are never drawn again.
    		for (int j = temp1 + 1; j < temp2.length; j++) 
    		{
    			temp2[j - 1] = temp2[j];
    		}
    		allsize--;
    	}
    	return temp;
    }
    
    /**
     * Maps a tap to the digit at that position through numS rather than to the position itself, so
     * the entered digit follows the shuffled images.
     */
    View.OnClickListener getSoftButtonOnclikListenter = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if (v.getId() == imageButtonID[0]) 
			{
				doaddpsw(numS[0]);
			} 
			else if (v.getId() == imageButtonID[1]) 
			{
				doaddpsw(numS[1]);
			} 
			else if (v.getId() == imageButtonID[2]) 
			{
				doaddpsw(numS[2]);
			} 
			else if (v.getId() == imageButtonID[3]) 
			{
				doaddpsw(numS[3]);
			} 
			else if (v.getId() == imageButtonID[4]) 
			{
				doaddpsw(numS[4]);
			} 
			else if (v.getId() == imageButtonID[5]) 
			{
				doaddpsw(numS[5]);
			} else if (v.getId() == imageButtonID[6]) 
			{
				doaddpsw(numS[6]);
			} 
			else if (v.getId() == imageButtonID[7]) 
			{
				doaddpsw(numS[7]);
			} 
			else if (v.getId() == imageButtonID[8]) 
			{
				doaddpsw(numS[8]);
			} 
			else if (v.getId() == imageButtonID[9]) 
			{
				doaddpsw(numS[9]);
			} 
			else if (v.getId() == R.id.softkeyimageButton11_clear_yuechaxunjjk) 
			{
				// The clear key removes only the last entered digit.
				docleanpsw();
			}
			else if (v.getId() == R.id.softkeyimageButton12_sure_yuechaxunjjk) 
			{
				// The on-screen confirm key only moves focus to the real confirm button; it does
				// not start the query.
				sureButton.requestFocus();
			}
		}
	};
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //故意不设置标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.yuechaxun_jjk);
        // The shuffle must happen before the key loop below, which draws the images from numS.
        numS = getRandomArry(10);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
        rootLayout.setBackgroundResource(R.drawable.bg123);
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // Without extras the card number stays empty and the text view is not filled.
        if(bundle!=null)
        {
        	yuechaxunjjCardNum=bundle.getString("jjkchaxunNumber");
        	textviewCardnum=(TextView) findViewById(R.id.yuechaxunjjknumtextView);
        	textviewCardnum.setText(yuechaxunjjCardNum);
        }
        //确定余额查询
        sureButton=(Button)findViewById(R.id.okButton);
        //返回银行卡输入界面
        backButton=(Button)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0)
			{
				 YuEChaXunJJKActivity.this.finish();
			}
        });
 
        //虚拟键盘初始化
        for (int i = 0; i < imageButton.length; i++) 
        {
            imageButton[i] = (ImageButton) findViewById(imageButtonID[i]);
            // Image and entered digit both come from numS[i], keeping them in step.
            imageButton[i].setImageResource(imageID[numS[i]]);
            imageButton[i].setOnClickListener(getSoftButtonOnclikListenter);
        }
        editText_jjkpsw = (EditText) findViewById(R.id.editText1_jjkpsw_yuechaxun);
        editText_jjkpsw.setText(null);
        // Caps the password at six characters; the setText calls in doaddpsw also pass through
        // this filter.
        editText_jjkpsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        ((ImageButton) findViewById(R.id.softkeyimageButton11_clear_yuechaxunjjk))
        .setOnClickListener(getSoftButtonOnclikListenter);
        ((ImageButton) findViewById(R.id.softkeyimageButton12_sure_yuechaxunjjk))
        .setOnClickListener(getSoftButtonOnclikListenter);
        sureButton.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				jjkpsw = editText_jjkpsw.getText().toString();
				// Together with the six-character filter, this accepts exactly six characters.
				if(jjkpsw!=null&&!jjkpsw.equals("")&&jjkpsw.length()>=6)//“6”代码常量
				{
					showDialog(1);
					// The query runs off the UI thread, and the loading dialog is dismissed in
					// finally, so it closes even if the query throws.
					new Thread()
					{
						public void run()
						{
							try{
								Thread.sleep(100);
								doBalanceQuery();
							}catch(Exception e)
							{
								e.printStackTrace();	
							}finally
							{
								dismissLoadingDialog(1);
							}
						}
					}.start();
				}
				else
				{
					showTost("请输入密码！", R.drawable.jinggao);
				}
			}
			
		});
    }
    
    /**
     * 余额查询
     */
    private void doBalanceQuery()
    {
    	String tppAddress = Consts.tppAddress;              //tpp地址
    	int tppPort = Consts.tppPort;						//tpp端口
    	String acctNum = yuechaxunjjCardNum; 				
		int cardType = 0;
		String safetyVerifyMode = "1";
		//商户信息
		String acqBIN = Consts.acqBIN_general;
		String fwdBIN = Consts.fwdBIN;
		String termUnitNo = Consts.termUnitNo;
		String userID = Consts.userId;
		String termTypeID = Consts.termTypeID;
		String merID = Consts.merId_general;
		String merName = Consts.merName_general;
		
		//交易信息
		String termStatus = Consts.termStatus;
		String termID = Consts.termID_general;
		String termAcAbility = "0";
		String icCondCode = "0";
		String entryCode = "011";        
		String tranCheckMode = "1000000000000000";

		// With trace info, both the trace number and the date come from it; without it, the trace
		// number stays empty and the date falls back to Util.getDate().
		TraceInfo traceInfo = Util.getTraceInfo();
		String traceNum = "";
		String date = Util.getDate();
    	if(traceInfo != null) {
    		traceNum = traceInfo.getTraceNum();
    		date = traceInfo.getDate();
    	}
		String currency = "156";
		
		//持卡人信息
		String certType = Consts.certType;  //证件类型
		
		//SecRelContInfo 安全控制信息
	    String secRelContInfo = "1000000000000000";

    	String extension = Consts.extension;
		int timeout = Consts.timeout;
		String bizCtlCd=Consts.bizCtlCd;

		String aucAccountIn = "";
		String passwd = jjkpsw;
		String validate = "";
		String dynamicpasswd = "";
		// Six independent decimal digits, each 0–9 by the same absolute-remainder method as the
		// keypad shuffle, passed to processTxn as random_num.
		String random_num = Math.abs(random.nextInt()%10)+""+Math.abs(random.nextInt()%10)+""+Math.abs(random.nextInt()%10)
		+""+Math.abs(random.nextInt()%10)
		+""+Math.abs(random.nextInt()%10)+""+Math.abs(random.nextInt()%10);
		String CVN2="";
		// Request body. The password is not placed in it but passed separately to processTxn, and
		// the merchant name is right-padded with spaces to 40 characters.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?>"
				+"<TVPay><TVPaybody><TermStatus>"+"0"+"</TermStatus>"
				+"<Msg><version>1000</version>"
				+"<typeID>"+"0200"+"</typeID></Msg>"
				+"<ProcessingCode>"+"300000"+"</ProcessingCode>"
				+"<EntryCode>"+entryCode+"</EntryCode>"
				+"<PosCondCode>"+"00"+"</PosCondCode>"
				+"<xclass>"+"BQ"+"</xclass>"
				+"<acctNum>"+acctNum+"</acctNum>"
				+"<cardType>"+cardType+"</cardType>"
				+"<safetyVerifyMode>"+safetyVerifyMode+"</safetyVerifyMode>"
				+"<Merchant><acqBIN>"+acqBIN+"</acqBIN>"
				+"<fwdBIN>"+fwdBIN+"</fwdBIN>"
				+"<termUnitNo>"+termUnitNo+"</termUnitNo>"
				+"<userID>"+userID+"</userID>"
				+"<termTypeID>"+termTypeID+"</termTypeID>"
				+"<merID>"+merID+"</merID>"
				+"<name>"+StringUtil.rightPaddingSpace(merName,40)+"</name>"
				+"</Merchant>"
				+"<Purchase>"+"<termID>"+termID+"</termID>"
				+"<termAcAbility>"+termAcAbility+"</termAcAbility>"
				+"<icCondCode>"+icCondCode+"</icCondCode>"
				+"<traceNum>"+traceNum+"</traceNum>"
				+"<date>"+date+"</date>"
				+"<currency>"+currency+"</currency>"
				+"</Purchase>"
				+"<ChInfo><certType>"+"01"+"</certType><number></number><name></name></ChInfo>"
				+"<CntInfo><mobile></mobile></CntInfo>"
				+"<SecRelContInfo>"+secRelContInfo+"</SecRelContInfo>"
				+"<PubKeyIndex>"+Consts.pubKeyIndex+"</PubKeyIndex>"
				+"<Extension>"+"0"+"</Extension>"
				+"<tranCheckMode>"+tranCheckMode+"</tranCheckMode>"
				+"<channelType>"+Consts.channelType+"</channelType>"
				+"</TVPaybody><SecureData></SecureData><Mac></Mac></TVPay>";
		
		// Sends the XML together with card number, password and random digits to the configured
		// host and port within the configured timeout; the returned string is parsed on the next
		// line.
		String currentResourtString = QuavoRix.getInstance().processTxn(tppAddress, tppPort, timeout, xml, acctNum, aucAccountIn, passwd, validate, dynamicpasswd, random_num, CVN2);
		YuEChaXunData yuEChaXunUseData = MyXmlPullParser.parse_yuEChaXun(currentResourtString);
		Intent intent =new Intent();
        Bundle bundle =new Bundle();
		myLogger.d("currentResourtStringXML length:"+currentResourtString.length());
		//判断查询结果是否成功
		if(yuEChaXunUseData.getRespCode().equals("00"))
		{
			// Response code "00" counts as success, but the balance field may instead hold the
			// contact-the-issuer text, detected by comparing trimmed strings.
			String tmpString = yuEChaXunUseData.getYuE().trim();
			String tmpString2 = "请联系发卡行！".trim();
			if(tmpString.equals(tmpString2))
			{
				bundle.putString("bindingsuccess", "您"+yuechaxunjjCardNum+"的银行卡不支持余额查询，请联系发卡行！");
			}
			else
			{
				bundle.putString("bindingsuccess", "您"+yuechaxunjjCardNum+"的银行卡余额为"+yuEChaXunUseData.getYuE()+"元！");
			}
			// Outcome flag sent along with the message: 0 in this branch, 1 in the failure branch.
			bundle.putInt("bindingresourt", 0);
			intent.setClass(YuEChaXunJJKActivity.this, CardUnBindingResoultActivity.class);
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
		else
		{
			//联机交易失败
			String tmpStr = Consts.errorCode.get(yuEChaXunUseData.getRespCode());
			if(tmpStr == null || tmpStr.equals("") || tmpStr.equals("null")) {
				tmpStr = "超时。";
			}
			bundle.putString("bindingsuccess", "很遗憾，您银行卡查询余额操作失败！"+tmpStr);
			bundle.putInt("bindingresourt", 1);
			intent.setClass(YuEChaXunJJKActivity.this, CardUnBindingResoultActivity.class);
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
		// Runs after either branch, so this password screen is closed once the result screen is
		// started.
		finish();
    }
    
    public void doaddpsw(int currentNum) 
    {
    	// Trims before appending, so any surrounding spaces in the field are dropped on each tap.
    	String TmepStr = editText_jjkpsw.getText().toString().trim();
    	TmepStr = TmepStr+String.valueOf(currentNum);
    	editText_jjkpsw.setText(TmepStr);
    	editText_jjkpsw.setCursorVisible(false);
    	// Reapplies the same six-character filter after every digit.
    	editText_jjkpsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    	// Once six digits are in, focus jumps to the confirm button.
    	if(TmepStr.length()>=6)
    	{
    		sureButton.requestFocus();
    	}
    }
    
    public void docleanpsw() 
    {
    	String TmepStr = editText_jjkpsw.getText().toString().trim();
		// An empty field is left as it is; otherwise the last character is cut.
		if (!TmepStr.equals("")) 
		{
			TmepStr = TmepStr.substring(0, TmepStr.length() - 1);
			editText_jjkpsw.setText(TmepStr);
		}
    }
	
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Clears the root background once the screen is destroyed.
		rootLayout.setBackgroundResource(0);
	}
}
