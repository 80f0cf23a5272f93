package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.EPGDocument;

/**
 * Each implementation here returns null when the payload lacks its document. Fetch and mapping
 * failures surface as the declared exceptions.
 */
public abstract interface JsonInstanceParser<T extends EPGDocument> {

    /**
     * 功能描述 : 读取json数据 , 解析为文档对象
     * @param urlString       数据地址
     * @param diskCache       是否使用磁盘缓存。
     * @param timeOut         超时时间
     * @return 文档对象
     */
    public T instance(String urlString, boolean diskCache,int timeOut)  throws JsonInstanceParserException , NetWorkInfoException ;

}
