/*
 * Checked exception thrown by the JSON document parsers when reading or converting data fails;
 * each constructor forwards message and cause to Exception, and row and column start at -1.
 */
package com.sydevan.tv.json.factory;

public class JsonInstanceParserException extends Exception {

    private static final long serialVersionUID = -4304089807838283254L;
    protected int row  = -1;
    protected int column  = -1;
    protected Throwable detail;
    
    public JsonInstanceParserException() {
    }
    
    public JsonInstanceParserException(String message) {
        super(message);
    }
    
    public JsonInstanceParserException(String message, Throwable throwable) {
        super(message, throwable);
    }
    
    public JsonInstanceParserException(Throwable throwable) {
        super(throwable);

    }
}
