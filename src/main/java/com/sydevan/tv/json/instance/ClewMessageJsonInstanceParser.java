/*
 * Loads JSON through the inherited parse, reads it as a ClewMesageSydeVan wrapper and returns the
 * ClewMessageDocument it contains, or null when the wrapper or document is missing.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.ClewMesageSydeVan;
import com.sydevan.tv.xml.document.ClewMessageDocument;

public class ClewMessageJsonInstanceParser extends JsonParser<ClewMessageDocument> implements JsonInstanceParser<ClewMessageDocument> {

    public ClewMessageDocument instance(String urlString , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        ClewMessageDocument document = null;
        // Network errors surface as NetWorkInfoException, all other failures as
        // JsonInstanceParserException.
        ClewMesageSydeVan cmk = (ClewMesageSydeVan) parse(urlString, ClewMesageSydeVan.class , diskCache,timeOut);
        if(cmk != null && cmk.getClewMessageDocument() != null){
            document = cmk.getClewMessageDocument();
        }
        return document;
    }
}
