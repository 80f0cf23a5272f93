/*
 * Loads channel JSON through the inherited parse, from the disk cache or over HTTP with the given
 * timeout, and returns the ChannelDocument inside the parsed wrapper.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.ChannelDocument;
import com.sydevan.tv.xml.document.ChannelSydeVan;

public class ChannelJsonInstanceParser extends JsonParser<ChannelDocument> implements JsonInstanceParser<ChannelDocument> {

    public ChannelDocument instance(String urlString , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        ChannelDocument document = null;
        // parse returns the ChannelSydeVan wrapper, which is unwrapped below.
        ChannelSydeVan cks = (ChannelSydeVan) parse(urlString, ChannelSydeVan.class , diskCache,timeOut);
        // Missing data gives a null result; read and parse failures arrive instead as exceptions
        // from parse.
        if(cks != null && cks.getChannelDocument() != null){
            document = cks.getChannelDocument();
        }
        return document;
    }
}
