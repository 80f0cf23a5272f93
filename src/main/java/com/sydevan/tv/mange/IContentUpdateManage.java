/*
 * Declares how PushContent items fetched through the proxy relate to stored ContentUpdate records.
 * findPushContent and confirm may throw NMSProxyException, while the other methods work on int ids
 * or PushContent values and declare no checked exceptions.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.database.model.ContentUpdate;
import com.sydevan.tv.model.PushContent;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

/**
 * 内容更新管理器
 * @title IContentUpdateManage.java
 * 
 */
public interface IContentUpdateManage {
	/**
	 * 获得更新内容列表
	 * @return
	 */
	public List<PushContent> findPushContent() throws NMSProxyException;
	

    /**
     * 通过Id查找Content对象
     * @param id
     * @return
     */
    public ContentUpdate findById(int id);


    /**
     * 添加数据库
     * @param pushContent
     */
    public void save(PushContent pushContent);


    /**
     * 查询全部
     * @return
     */
    public List<ContentUpdate> findAllContentUpdate();


    /**
     * 存在于数据库中
     * @param id
     * @return
     */
    public boolean isExist(int id);


    public void update(PushContent pushContent);


    public void saveOrUpdate(PushContent pushContent);


    /**
     * Overload of save that takes a whole list of PushContent rather than a single item.
     */
    public void save(List<PushContent> arrayList);


    /**
     * Returns a boolean, and is one of only two methods in this interface that may throw
     * NMSProxyException.
     */
    public boolean confirm() throws NMSProxyException;
    
    public void delete(int id);
    
    public void deleteAll();
    
    
}
