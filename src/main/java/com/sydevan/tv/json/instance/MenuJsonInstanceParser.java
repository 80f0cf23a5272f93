/*
 * Loads menu JSON through the inherited parse into a MenuSydeVan wrapper and returns the
 * MenuDocument from getMenuDoc, or null when the wrapper or document is absent.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.MenuDocument;
import com.sydevan.tv.xml.document.MenuSydeVan;

public class MenuJsonInstanceParser extends JsonParser<MenuDocument> implements JsonInstanceParser<MenuDocument> {
    
    /**
     * Seeds the inherited document field with a new wrapper; parse overwrites it, so instance
     * works only from freshly parsed data.
     */
    public MenuJsonInstanceParser(){
        this.document = new MenuSydeVan();
    }
    
    public MenuJsonInstanceParser(MenuSydeVan document){
        this.document = document;
    }

    public MenuDocument instance(String urlString , boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException {
        MenuDocument menu = null;
        MenuSydeVan mkl = (MenuSydeVan) parse(urlString, MenuSydeVan.class , diskCache,timeOut);
        if(mkl != null && mkl.getMenuDoc() != null){
            menu = mkl.getMenuDoc();
        }
        return menu;
    }
}
