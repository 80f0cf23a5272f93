/*
 * Loads hot-search JSON through the inherited parse into a HotSearchSydevan wrapper and returns
 * the HotSearchDocument from getDocument, or null when the wrapper or document is missing.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.HotSearchDocument;
import com.sydevan.tv.xml.document.HotSearchSydevan;

public class HotSearchJsonInstanceParser extends JsonParser<HotSearchDocument> implements JsonInstanceParser<HotSearchDocument> {

    public HotSearchJsonInstanceParser(){
        this.document = new HotSearchSydevan();
    }
    
    /**
     * The supplied wrapper only seeds the inherited document field, which the next parse call
     * overwrites with the parsed result.
     */
    public HotSearchJsonInstanceParser(HotSearchSydevan document){
        this.document = document;
    }

    public HotSearchDocument instance(String urlString , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        HotSearchDocument menu = null;
        HotSearchSydevan hsk = (HotSearchSydevan) parse(urlString, HotSearchSydevan.class , diskCache,timeOut);
        if(hsk != null && hsk.getDocument() != null){
            menu = hsk.getDocument();
        }
        return menu;
    }
}
