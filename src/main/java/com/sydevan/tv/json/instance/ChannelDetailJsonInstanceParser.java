/*
 * Loads channel-detail JSON through the inherited parse, from the disk cache or over HTTP, reads
 * it as a ChannelDetailSydeVan wrapper and returns the ChannelDetailDocument it holds.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.ChannelDetailDocument;
import com.sydevan.tv.xml.document.ChannelDetailSydeVan;

public class ChannelDetailJsonInstanceParser extends JsonParser<ChannelDetailDocument> implements JsonInstanceParser<ChannelDetailDocument> {

    public ChannelDetailDocument instance(String urlString , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        ChannelDetailDocument document = null;
        ChannelDetailSydeVan cdks = (ChannelDetailSydeVan) parse(urlString, ChannelDetailSydeVan.class , diskCache,timeOut);
        // A null wrapper, which Gson returns for empty input, and a wrapper without a document
        // both give null instead of an exception.
        if(cdks != null && cdks.getChannelDetailDocument() != null){
            document = cdks.getChannelDetailDocument();
        }
        return document;
    }
}
