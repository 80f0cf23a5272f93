/*
 * Declares visited-record storage: records are saved, updated or checked by int id with an int
 * type, and read back as a list filtered by an id.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.database.model.VisitedRecord;

import java.util.List;

public interface IVisitedRecordManage {

    /**
     * 获得数据
     * @return
     */
    public List<VisitedRecord> findVisitedRcords(int filterId);


    /**
     * 1,shu<br>
     * 2,plat<br>
     * 3,cate<br>
     * @param id
     * @param type
     */
    public void saveVisitedRecord(int id, int type);


    public boolean isExist(int id);


    public void updateVisitedRecord(int id, int type);


    /**
     * The parameters are named i and j here, whereas save and update name them id and type.
     */
    public void saveOrUpdate(int i, int j);
}
