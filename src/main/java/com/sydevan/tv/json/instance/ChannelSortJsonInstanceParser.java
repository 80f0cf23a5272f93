/*
 * Loads channel-sort JSON through the inherited parse, reads it as a ChannelSortSydeVan wrapper
 * and returns its ChannelSortDocument, or null when either is absent.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.ChannelSortDocument;
import com.sydevan.tv.xml.document.ChannelSortSydeVan;

public class ChannelSortJsonInstanceParser extends JsonParser<ChannelSortDocument> implements JsonInstanceParser<ChannelSortDocument> {

    public ChannelSortDocument instance(String urlString , boolean diskCache, int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        ChannelSortDocument document = null;
        // timeOut only affects the HTTP path; a read from the cache directory does not receive it.
        ChannelSortSydeVan cskl = (ChannelSortSydeVan) parse(urlString, ChannelSortSydeVan.class , diskCache, timeOut);
        if(cskl != null && cskl.getChannelSortDocument() != null){
            document = cskl.getChannelSortDocument();
        }
        return document;
    }

}
