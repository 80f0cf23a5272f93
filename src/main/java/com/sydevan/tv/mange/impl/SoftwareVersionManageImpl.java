/*
 * Downloads `update.xml` from the product's upgrade server path with an HTTP GET and parses the
 * returned text with a SAX reader into a SoftwareDocument. parseSoftwareVersion does the fetch and
 * the parse, and logs how long both took together. findSoftwareVersion calls it, keeps the
 * document in a field and returns its software entry, or null when no document results. Network,
 * XML and parser-setup failures reach the caller as checked exceptions.
 */
package com.sydevan.tv.mange.impl;

import android.os.Build;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.mange.ISoftwareVersionManage;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.UpdateContentHandler;
import com.sydevan.tv.xml.SoftwareVersion;
import com.sydevan.tv.xml.document.SoftwareDocument;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 软件版本管理类
 * 
 */
public class SoftwareVersionManageImpl implements ISoftwareVersionManage {

	// 定义软件基本信息XML文档
	private SoftwareDocument softwareDocument;

	/**
	 * 查询将要升级的软件版本
	 */
	@Override
	public SoftwareDocument parseSoftwareVersion() throws IOException,
			SAXException, NetWorkInfoException, ParserConfigurationException {
		// The file name is appended with no separator added, so the upgrade path must already end
		// with its own.
		String urlStr = Product.getUpgradeServerPath() + "update.xml";
		Logger.getLogger().d("software base url---------->" + urlStr);
		SoftwareDocument software = null;
		Long start = System.currentTimeMillis();
		Map<String, String> propertys = new HashMap<String, String>();
		propertys.put("Charset", "UTF-8");
		// The `Connection: close` header is only sent when the platform API level is above 13; the
		// legacy string `SDK` field is checked for null before `SDK_INT` is read.
		if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			propertys.put("Connection", "close");
		}
		String xmlStr = HttpRequestHelper.sendGet(urlStr, 10000, -1, null, propertys);
		// 使用sax解析xml文件
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParserFactory.newSAXParser();
		XMLReader xmlReader = saxParser.getXMLReader();
		// 注册事件处理器
		UpdateContentHandler updateHandler = new UpdateContentHandler(software);
		xmlReader.setContentHandler(updateHandler);
		// 开始解析XML文档
		xmlReader.parse(new InputSource(new StringReader(xmlStr)));
		// 取得最终的解析结果
		software = updateHandler.getSoftWareDoc();
		// The logged time covers both the download and the parse.
		Long end = System.currentTimeMillis();
		Logger.getLogger().d("解析软件更新xml文件时间为" + (end - start) + "ms");
		return software;
	}

	@Override
	public SoftwareVersion findSoftwareVersion() throws IOException,
			SAXException, NetWorkInfoException, ParserConfigurationException {
		// Each call downloads and parses again rather than reusing the stored document.
		softwareDocument = parseSoftwareVersion();
		return softwareDocument == null ? null : softwareDocument.getSoftware();
	}

}
