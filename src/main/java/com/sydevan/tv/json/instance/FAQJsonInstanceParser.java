/*
 * Loads FAQ JSON through the inherited parse into an FAQSydeVan wrapper and returns the
 * FAQDocument from getFaq, or null when either is absent.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.FAQDocument;
import com.sydevan.tv.xml.document.FAQSydeVan;

public class FAQJsonInstanceParser extends JsonParser<FAQDocument> implements JsonInstanceParser<FAQDocument> {
    
    /**
     * Presets the inherited document field; parse replaces it with the freshly parsed wrapper, so
     * instance never returns this preset.
     */
    public FAQJsonInstanceParser(){
        this.document = new FAQSydeVan();
    }
    
    public FAQJsonInstanceParser(FAQSydeVan document){
        this.document = document;
    }

    @Override
    public FAQDocument instance(String urlString  , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        FAQDocument faqDoc = null;
        FAQSydeVan fkl = (FAQSydeVan) parse(urlString, FAQSydeVan.class , diskCache,timeOut);
        if(fkl != null && fkl.getFaq() != null){
            faqDoc = fkl.getFaq();
        }
        return faqDoc;
    }
}
