/*
 * Maps an EPG document class to a new parser that loads JSON and returns that document type.
 * newInstanceParser compares the requested class by identity against fifteen document classes and
 * constructs a fresh parser on each call, so callers never share parser state such as its last
 * parsed result. A class outside the list, including a subclass of a listed one, yields null.
 * newInstance is the only way to obtain the factory, since its constructor is private.
 */
package com.sydevan.tv.json.factory;

import com.sydevan.tv.json.instance.ChannelDetailJsonInstanceParser;
import com.sydevan.tv.json.instance.ChannelJsonInstanceParser;
import com.sydevan.tv.json.instance.ChannelSortJsonInstanceParser;
import com.sydevan.tv.json.instance.ClewMessageJsonInstanceParser;
import com.sydevan.tv.json.instance.FAQJsonInstanceParser;
import com.sydevan.tv.json.instance.HotSearchJsonInstanceParser;
import com.sydevan.tv.json.instance.JsonInstanceParser;
import com.sydevan.tv.json.instance.MediaJsonInstanceParser;
import com.sydevan.tv.json.instance.MenuJsonInstanceParser;
import com.sydevan.tv.json.instance.MessageBoxJsonInstanceParser;
import com.sydevan.tv.json.instance.RecommendJsonInstanceParser;
import com.sydevan.tv.json.instance.SearchMediaJsonInstanceParser;
import com.sydevan.tv.json.instance.SearchScopeInstanceParser;
import com.sydevan.tv.json.instance.StarJsonInstanceParser;
import com.sydevan.tv.json.instance.VersionJsonInstanceParser;
import com.sydevan.tv.json.instance.WeatherJsonInstanceParser;
import com.sydevan.tv.xml.document.ChannelDetailDocument;
import com.sydevan.tv.xml.document.ChannelDocument;
import com.sydevan.tv.xml.document.ChannelSortDocument;
import com.sydevan.tv.xml.document.ClewMessageDocument;
import com.sydevan.tv.xml.document.EPGDocument;
import com.sydevan.tv.xml.document.FAQDocument;
import com.sydevan.tv.xml.document.HotSearchDocument;
import com.sydevan.tv.xml.document.MediaDocument;
import com.sydevan.tv.xml.document.MenuDocument;
import com.sydevan.tv.xml.document.MessageBoxDocument;
import com.sydevan.tv.xml.document.RecommendDocument;
import com.sydevan.tv.xml.document.SearchMediaDocument;
import com.sydevan.tv.xml.document.SearchScopeDocument;
import com.sydevan.tv.xml.document.StarDocument;
import com.sydevan.tv.xml.document.VersionDocument;
import com.sydevan.tv.xml.document.WeatherDocument;

public class JsonInstanceParserFactory {

    /**
     * Static slot that newInstance checks before creating a factory.
     */
    private static JsonInstanceParserFactory factory;
    
    private JsonInstanceParserFactory(){
    }
    
    /**
     * Nothing in this class assigns factory, so the null branch is taken each time and every call
     * returns a new, stateless factory.
     */
    public static JsonInstanceParserFactory newInstance(){
        return factory == null ? new JsonInstanceParserFactory() : factory; 
    }
    
    /**
     * The raw type lets one variable hold parsers for different document types. The return
     * type is the parser of the document class the caller passes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T extends EPGDocument> JsonInstanceParser<T> newInstanceParser(Class<T> clazz){
        // Stays null when clazz matches no branch, for example EPGDocument.class itself, so
        // callers must check the result before calling instance.
        JsonInstanceParser jip = null;
        // == compares Class objects exactly, so a subclass of MenuDocument does not match this
        // branch.
        if(clazz == MenuDocument.class){
            jip = new MenuJsonInstanceParser();
        }else if(clazz == VersionDocument.class){
            jip = new VersionJsonInstanceParser();
        }else if(clazz == MediaDocument.class){
            jip = new MediaJsonInstanceParser();
        }else if(clazz == SearchScopeDocument.class){
            jip = new SearchScopeInstanceParser();
        }else if(clazz == StarDocument.class){
            jip = new StarJsonInstanceParser();
        }else if(clazz == FAQDocument.class){
            jip = new FAQJsonInstanceParser();
        }else if(clazz == SearchMediaDocument.class){
            jip = new SearchMediaJsonInstanceParser();
        }else if(clazz == HotSearchDocument.class){
            jip = new HotSearchJsonInstanceParser();
        }else if(clazz == MessageBoxDocument.class){
            jip = new MessageBoxJsonInstanceParser();
        }else if(clazz == ClewMessageDocument.class){
            jip = new ClewMessageJsonInstanceParser();
        }else if(clazz == ChannelDocument.class){
            jip = new ChannelJsonInstanceParser();
        }else if(clazz == ChannelSortDocument.class){
            jip = new ChannelSortJsonInstanceParser();
        }else if(clazz == RecommendDocument.class){
            jip = new RecommendJsonInstanceParser();
        }else if(clazz == ChannelDetailDocument.class){
            jip = new ChannelDetailJsonInstanceParser();
        }else if(clazz == WeatherDocument.class){
            jip = new WeatherJsonInstanceParser();
        }
        // The raw parser becomes JsonInstanceParser<T> through an unchecked conversion;
        // correctness rests on each branch pairing a document class with the parser that produces
        // it, e.g. MenuDocument.class with MenuJsonInstanceParser.
        return jip;
    }
}
