/*
 * Describes one tab by a name, an optional title or Drawable, and a Class. The four-argument
 * constructor stores everything, and each three-argument form delegates to it with the missing
 * title or Drawable set to null.
 */
package com.sydevan.tv.model;

import android.graphics.drawable.Drawable;

public class TabSpecInfo
{
    private String name;
    
    private Drawable drawable;
    
    /**
     * Raw Class, so no type bound is checked when it is set.
     */
    private Class className;
    
    private String title;
    
    public TabSpecInfo()
    {
    }
    
    public TabSpecInfo(String name, String title, Drawable drawable, Class className)
    {
        super();
        this.name = name;
        this.title = title;
        this.drawable = drawable;
        this.className = className;
    }
    
    public TabSpecInfo(String name, Drawable drawable, Class className)
    {
        // A literal null second argument is ambiguous between this and the next constructor and
        // will not compile; cast it or use the four-argument form.
        this(name, null, drawable, className);
    }
    
    public TabSpecInfo(String name, String title, Class className)
    {
        this(name, title, null, className);
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public Drawable getDrawable()
    {
        return drawable;
    }
    
    public Class getClassName()
    {
        return className;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }
    
    public void setClassName(Class className)
    {
        this.className = className;
    }
    
}
