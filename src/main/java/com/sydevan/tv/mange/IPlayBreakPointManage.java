package com.sydevan.tv.mange;

import com.sydevan.tv.database.model.PlayBreakPoint;

import java.util.List;

/**
 * 断点管理器
 * @title IPlayBreakPointManage.java
 * 
 */
public interface IPlayBreakPointManage {

    /**
     * 通过Id查找PlayBreakPoint对象
     * @param id
     * @return
     */
    public PlayBreakPoint find(int id);


    /**
     * 存在于数据库中
     * @param id
     * @return
     */
    public boolean isExist(int id);


    /**
     * saveOrUpdate and delete return nothing. Callers can use isExist when they need to know
     * whether an id is stored.
     */
    public void saveOrUpdate(PlayBreakPoint playBreakPoint);


    public void delete(int id);


    /**
     * 获得除了此id外的其他所有断点信息
     * @param id
     * @return
     */
    public List<PlayBreakPoint> findOhters(int id);
    
    /**
     * 获取动作恢复的所有内容
     * @return
     */
    public List<PlayBreakPoint> findAll();
    
}
