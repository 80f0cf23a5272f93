/*
 * Shared base for the document parsers: parse picks a source, turns its JSON into an instance of
 * the given wrapper class with Gson, and hands it back for the subclass to unwrap. The source is
 * the cache directory when caching is requested and the directory exists, otherwise an HTTP GET
 * with the timeout. Network failures and all other failures leave as two distinct checked
 * exceptions, and the reader is closed whenever one was opened.
 */
package com.sydevan.tv.json.instance;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sydevan.tv.Application;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.json.adapter.DefinitionDeserializerUtils;
import com.sydevan.tv.json.adapter.MediaTypeDeserializerUtils;
import com.sydevan.tv.json.factory.GsonHelper;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.json.factory.JsonUtils;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGDocument;
import com.sydevan.tv.xml.document.FAQSydeVan;
import com.sydevan.tv.xml.document.HotSearchSydevan;
import com.sydevan.tv.xml.document.MediaSydeVan;
import com.sydevan.tv.xml.document.MenuSydeVan;
import com.sydevan.tv.xml.document.SearchMediaSydeVan;
import com.sydevan.tv.xml.document.SearchScopeSydeVan;
import com.sydevan.tv.xml.document.StarSydeVan;
import com.sydevan.tv.xml.document.VersionSydeVan;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonParser<T extends EPGDocument> {

    public static final String TAG = "JsonParser";

    /**
     * Holds the most recent parse result; subclass constructors may preset it and each successful
     * parse replaces it.
     */
    Object document  = null;

    protected Object parse(String urlString, Class<?> clazz ,boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        Long start = System.currentTimeMillis();
        Logger.getLogger().d("parameters:{urlString:"+urlString+",clazz:"+clazz.getName()+",diskCache:"+diskCache+"}");
        BufferedReader json  = null;
        try {
            String epgCacheDir = Application.getInstance().getEpgCacheDir();
            // All three conditions are needed to use the cache: a non-empty directory setting,
            // diskCache set, and the directory present on disk; for example diskCache true with a
            // missing directory falls back to HTTP.
            if (!Toolkit.isEmpty(epgCacheDir) && diskCache && new File(epgCacheDir).exists()) {
                json = (BufferedReader) JsonUtils.readJSon2ReaderWithCache(epgCacheDir, urlString);
            } else {
                json = (BufferedReader) HttpRequestHelper.sendGetBeReader(urlString,timeOut);
            }
            Long end1 = System.currentTimeMillis();
            Logger.getLogger().d("读取["+urlString+"]文件时间－－>"+(end1-start)+"ms");
            // Adapters are rebuilt on every call by buildAdapter and passed to GsonHelper with
            // their Type keys.
            GsonBuilder builder = GsonHelper.createGsonBuilder(buildAdapter());
            document = builder.create().fromJson(json , clazz);
        } catch (NetWorkInfoException e) {
            Logger.getLogger().e("解析epg数据网络错误！"+e.getMessage());
            throw new NetWorkInfoException(e);
        }catch (Exception e) {
            Logger.getLogger().e("解析epg数据错误！"+e.getMessage());
            throw new JsonInstanceParserException(e);
        }finally{
            
            if(json != null){
               try {
                // A failure to close is ignored so it cannot replace the parse result or the
                // exception already thrown.
                json.close();
            } catch (IOException e) {
            }
            }
        }
        // Total time is logged only after success, since both catch blocks throw.
        Long end = System.currentTimeMillis();
        Logger.getLogger().d("解析epg["+urlString+"]总时间－－>"+(end-start)+"ms");
        return document;
    }
    
    @Deprecated
    private Type getTypeToken(Class<?> clazz){
        Type type = null ;
        if(clazz == MenuSydeVan.class){
            type = new TypeToken<MenuSydeVan>(){}.getType();
        }else if(clazz == VersionSydeVan.class){
            type = new TypeToken<VersionSydeVan>(){}.getType();
        }else if(clazz == MediaSydeVan.class){
            type = new TypeToken<MediaSydeVan>(){}.getType();
        }else if(clazz == SearchScopeSydeVan.class){
            type = new TypeToken<SearchScopeSydeVan>(){}.getType();
        }else if(clazz == StarSydeVan.class){
            type = new TypeToken<StarSydeVan>(){}.getType();
        }else if(clazz == FAQSydeVan.class){
            type = new TypeToken<FAQSydeVan>(){}.getType();
        }else if(clazz == SearchMediaSydeVan.class){
            type = new TypeToken<SearchMediaSydeVan>(){}.getType();
        }else if(clazz == HotSearchSydevan.class){
            type = new TypeToken<HotSearchSydevan>(){}.getType();
        }
        return type;
    }

    /**
     * Keyed by generic Type rather than Class: the anonymous TypeToken subclasses keep the List
     * element type, so List<Integer> maps to MediaTypeDeserializerUtils and List<String> to
     * DefinitionDeserializerUtils.
     */
    private Map<Type,Object> buildAdapter(){
        Map<Type,Object> adapterMap = new HashMap<Type,Object>();
        Type listType = new TypeToken<List<Integer>>(){}.getType();
        Type listType2 = new TypeToken<List<String>>(){}.getType();
        adapterMap.put(listType, new MediaTypeDeserializerUtils());
        adapterMap.put(listType2, new DefinitionDeserializerUtils());
        return adapterMap;
    }
}
