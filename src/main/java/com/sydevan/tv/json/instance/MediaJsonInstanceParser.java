/*
 * Loads media JSON through the inherited parse into a MediaSydeVan wrapper and returns the
 * MediaDocument from getMedia, or null when the wrapper or document is absent.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.MediaDocument;
import com.sydevan.tv.xml.document.MediaSydeVan;

public class MediaJsonInstanceParser extends JsonParser<MediaDocument> implements JsonInstanceParser<MediaDocument> {

    public MediaJsonInstanceParser(){
        this.document = new MediaSydeVan();
    }
    
    /**
     * Lets a caller seed the inherited document field with its own wrapper.
     */
    public MediaJsonInstanceParser(MediaSydeVan document){
        this.document = document;
    }
    @Override
    public MediaDocument instance(String urlString  , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        MediaDocument mediaDoc = null;
        // The cast matches the MediaSydeVan class passed to parse. The preset from the constructor
        // is overwritten by this call.
        MediaSydeVan mkl = (MediaSydeVan) parse(urlString, MediaSydeVan.class , diskCache,timeOut);
        // A null result signals missing data; read or parse failures propagate from parse as
        // exceptions.
        if(mkl != null && mkl.getMedia() != null){
            mediaDoc = mkl.getMedia();
        }
        return mediaDoc;
    }
}
