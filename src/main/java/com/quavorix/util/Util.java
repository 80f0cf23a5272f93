/*
 * Static helpers that unpack a zip archive into a folder, check external storage and build a
 * MMddHHmmss timestamp. They also convert decimal amounts to and from a 12-digit zero-padded form,
 * fetch card list and trace data over HTTP and parse the XML reply, and read a file as UTF-8.
 * getPurchAmount and translatePurchAmount reverse each other for amounts with at most two
 * decimals. The network helpers return null on failure, and the only shared state is the logger.
 */
package com.quavorix.util;

import android.os.Environment;

import com.quavorix.http.HttpConnection;
import com.quavorix.model.CardInfo;
import com.quavorix.model.TraceInfo;
import com.quavorix.util.xml.MyXmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

public class Util {
	private static final MyLogger logger = MyLogger.getLogger();
	/*
	 * 功能：UnZip 解压缩包
	 * 
	 * 参数：压缩文件和解压目录
	 */
	public static void upZipFile(File zipFile, String folderPath)throws ZipException,IOException
	{
        //创建解压缩目录
        File desDir=new File(folderPath);
        if(!desDir.exists()){
        	desDir.mkdirs();
        }
		
		ZipFile zf= new ZipFile(zipFile);
		try {
		// The target folder is made canonical with the same ISO-8859-1 to GB2312 re-decoding that
		// is applied to entry paths, so the prefix test below compares like with like. The
		// trailing separator stops a sibling folder such as out2 from matching a base of out.
		String baseDir = new File(new String((folderPath + File.separator).getBytes("8859_1"), "GB2312")).getCanonicalPath();
		if (!baseDir.endsWith(File.separator)) {
			baseDir = baseDir + File.separator;
		}
		InputStream in = null;
		OutputStream out = null;
        for(Enumeration<?> entries=zf.entries();entries.hasMoreElements();)
        {
            try
			{
				//将压缩文件里的条目实例
	            ZipEntry entry=((ZipEntry)entries.nextElement());
	            //获取条目的输入流
	            in=zf.getInputStream(entry);
	            String path = folderPath+File.separator+entry.getName();//构建实际路径
	            //将路径名按GB2312重新解码，避免中文乱码
	            String path_new=new String(path.getBytes("8859_1"), "GB2312"); 
	            File desFile = new File(path_new);
	            // Rejects any entry whose resolved path leaves the target folder, for example a
	            // name containing ../, and this ends the whole extraction.
	            if (!desFile.getCanonicalPath().startsWith(baseDir)) {
	                throw new ZipException("invalid zip entry: " + entry.getName());
	            }
	            if (entry.isDirectory()) {
	                desFile.mkdirs();
	                continue;
	            }
	            if (!desFile.exists()){
	                File fileParentDir=desFile.getParentFile();//创建父文件路径
	                if(!fileParentDir.exists()){
	                    fileParentDir.mkdirs();
	                }
	                desFile.createNewFile();
	            }
	            out=new FileOutputStream(desFile);
	            byte buffer[]=new byte[1024];
	            int realLength;
	            //将输入流里的内容实际性的写入实际文件路径中
	            while((realLength=in.read(buffer))>0)
	            {
	                out.write(buffer, 0, realLength);
	            }
	            
			}
			finally
			{
				// Closes this entry's streams even when copying throws, before the exception
				// leaves the loop.
				if ( out != null)
					out.close();
				if ( in != null )
					in.close();
			}
            
        }
		} finally {
			// The archive is closed on every exit, including the ZipException above.
			zf.close();
		}
	}
	
	/**
	 * 检测是否存在SD卡
	 *
	 * @return true 表示有SD卡， false 表示无SD卡
	 */
	public static boolean checkSDCard()
	{
		logger.d("android.os.Environment.getExternalStorageState()---"+android.os.Environment.getExternalStorageState());
		
		// Only MEDIA_MOUNTED counts, so a read-only mount or a removed card returns false.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
        {
	        return true;
		} else
			return false;
	}
	
	public static String getDate()
	{
		 int month_s;
		 String monthStr;
		 
		 int dayStr_s;
		 String dayStr;
		 
		 int hourStr_s;
		 String hourStr;	
		 
		 int minutesStr_s;
		 String minutesStr;
		 
		 int secondStrs;
		 String secondStr;
		 String transVal="";
		 Calendar cal=Calendar.getInstance();
         Date date= new Date();
         cal.setTime(date);
         month_s = cal.get(Calendar.MONTH);
         month_s += 1;//Calendar里的月份其实是从0开始的
         if (month_s < 10)
        	 monthStr = "0" + String.valueOf(month_s);
         else
        	 monthStr = String.valueOf(month_s);
         
         dayStr_s = cal.get(Calendar.DATE);
         if (dayStr_s < 10)
        	 dayStr = "0" + String.valueOf(dayStr_s);
         else
        	 dayStr = String.valueOf(dayStr_s);
         
         
         hourStr_s = cal.get(Calendar.HOUR_OF_DAY);
         if (hourStr_s < 10)
        	 hourStr = "0" + String.valueOf(hourStr_s);
         else
        	 hourStr = String.valueOf(hourStr_s);
         
         minutesStr_s = cal.get(Calendar.MINUTE);
         if (minutesStr_s < 10)
        	 minutesStr = "0" + String.valueOf(minutesStr_s);
         else
        	 minutesStr = String.valueOf(minutesStr_s);
         
         secondStrs = cal.get(Calendar.SECOND);
         if (secondStrs < 10)
        	 secondStr = "0" + String.valueOf(secondStrs);
         else
        	 secondStr = String.valueOf(secondStrs);
         
         // Ten digits MMddHHmmss in local time, e.g. 5 March at 09:07:02 gives 0305090702.
         transVal = monthStr + dayStr + hourStr + minutesStr + secondStr;
         
		return transVal;
	}
	
	public static String getPurchAmount(String purchAmounts)
	{
		
		String trans = "", strans2 = "";
		int index;
		// Null or empty input returns an empty string.
		if (purchAmounts != null && !purchAmounts.equals("")){
		index = purchAmounts.indexOf(".");
		if (index != -1)
		{
			trans = purchAmounts.substring(0,index);
			strans2 = purchAmounts.substring(index + 1);
			if (strans2 != null)
			{
				// Sets the fraction to exactly two digits: 12. becomes 1200, 12.5 becomes 1250,
				// and 1.239 is cut to 123.
				switch (strans2.length())
				{
				case 0:
					strans2 = strans2 + "00";
					break;
				case 1:
					strans2 = strans2 + "0";
					break;
				default:
					strans2 = strans2.substring(0, 2);
				}
			}
			else
				strans2 = "00";
			trans = trans + strans2;
		}
		else
		{
			// Whole numbers get two zeros, e.g. 3 becomes 300.
			trans =purchAmounts + "00";
		}
		int len = trans.length();
		// The result is 12 characters long. Shorter values are left-padded, so 1250 becomes
		// 000000001250, and longer ones keep their first 12 characters.
		if (len < 12)
		{
			int tlen = 12 - len;
			for (int i = 0; i < tlen; i++)
			{	
				trans = "0" + trans;//左侧补“0”至12位
			}
		}
		else
		{//长度不小于12的，按照最高为12位截取
			trans = trans.substring(0, 12);
		}
		}
		return trans;
		
	}
	
	public static ArrayList<CardInfo> getCardList()
	{
		// The GET query is built from shared Consts fields with a fixed page size of 100.
		String url = Consts.cardList + "?termUnitNo=" + Consts.termUnitNo
				+ "&userID=" + Consts.userId + "&pageCount="
				+ "100";
		
		ArrayList<CardInfo> cardInfoList = null;
		byte[] data = null;
		String retStr;
		try
		{
			data = HttpConnection.getHttpConnection().doHttpRequest(0, url, null);
			if (data != null)
			{
				retStr = new String(data,"UTF-8");
				cardInfoList =	MyXmlPullParser.parse_CardList(retStr);
				
			}
		}
		catch(Exception e)
		{
			// Any network, decoding or parsing failure yields null, as does an empty response.
			logger.e("card list manager Activity test Http  err:" + e);
			data = null;
			cardInfoList = null;
		}
		return cardInfoList;
	}
	
	public static TraceInfo getTraceInfo()
	{
		String url = Consts.traceInfo;
		TraceInfo traceInfo = null;
		byte[] data = null;
		String retStr;
		try
		{
			data = HttpConnection.getHttpConnection().doHttpRequest(0, url, null);
			if (data != null)
			{
				retStr = new String(data,"UTF-8");
				logger.e("Util getTraceInfo retStr:"+retStr);
				// Logs the raw reply before parsing, and returns null when the request gives no
				// data or anything throws.
				traceInfo =	MyXmlPullParser.parse_TraceInfo(retStr);
			}
		}
		catch(Exception e)
		{
			logger.e("Util getTraceInfo err:"+ e);
			data = null;
		}
		return traceInfo;
	}
	
	public static String translatePurchAmount(String amount)
	{
		if (amount != null)
		{
			// Input must have at least 12 characters, or substring throws. The method keeps the
			// last 12, strips leading zeros and puts the point before the last two digits:
			// 000000001250 gives 12.50, 000000000050 gives 0.50, 000000000005 gives 0.05.
			amount = amount.substring(amount.length() - 12);
			boolean isHasMoney = false;
			for (int i = 0; i < amount.length(); i++)
			{
				if (amount.charAt(i) != '0')
				{
					amount = amount.substring(i);
					isHasMoney = true;
					break;
				}
			}
			if (isHasMoney)
			{
				if (amount.length() < 2)
				{
					amount = "0.0" + amount;
				}
				else if (amount.length() < 3)
				{
					amount = "0." + amount;
				}
				else
				{
					String string_all = amount;
					String str_big = amount.substring(0,
							amount.length() - 2);
					String str_small = string_all.substring(string_all
							.length() - 2);
	
					amount = str_big + "." + str_small;
				}
			}
			else
			{
				// All zeros and null both give 0.00.
				amount = "0.00";
			}
		}
		else
		{
			amount = "0.00";
		}
		
		return amount;
	}
	
	public static String translatePurchAmountforyue(String amount)
	{
		String string_amount;
		if (amount != null && !amount.equals(""))
		{
			String str_trim = amount.trim();
			// Same conversion as translatePurchAmount, but null, empty or blank input returns a
			// fixed message instead of an amount. The trimmed copy is used only for this test, and
			// the slicing works on the untrimmed string.
			if (str_trim != null && !str_trim.equals(""))
			{
				amount = amount.substring(amount.length() - 12);
				boolean isHasMoney = false;
				for (int i = 0; i < amount.length(); i++)
				{
					if (amount.charAt(i) != '0')
					{
						amount = amount.substring(i);
						isHasMoney = true;
						break;
					}
				}
				if (isHasMoney)
				{
					if (amount.length() < 2)
					{
						amount = "0.0" + amount;
					}
					else if (amount.length() < 3)
					{
						amount = "0." + amount;
					}
					else
					{
						String string_all = amount;
						String str_big = amount.substring(0,
								amount.length() - 2);
						String str_small = string_all.substring(string_all
								.length() - 2);
		
						amount = str_big + "." + str_small;
					}
					string_amount = amount;
				}
				else
				{
					string_amount =  "0.00";
				}
			}
			else
			{
				string_amount = "请联系发卡行！";
			}
		}
		else
		{
			string_amount = "请联系发卡行！";
		}
		
		return string_amount;
	}
	
	public static String readFile(String fileName)
	{
		String res = "";
		try
		{
			FileInputStream fin = new FileInputStream(fileName);
			// Reads the whole file in one call sized by available(). Any exception is logged and
			// leaves the result as an empty string.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		}
		catch (Exception e)
		{
			logger.e("Uitl.readFile err:" + e);
		}
		return res;
	}
	
	public static boolean checkStringValid(String string)
	{
		boolean isValid = false;
		// Unlike StringUtil.notEmpty, a whitespace-only string counts as valid here.
		if ( string != null && !string.equals(""))
		{
			isValid = true;
		}
			
		return isValid;
	}
	
}
