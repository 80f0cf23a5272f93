package com.sydevan.tv.mange;

import com.sydevan.tv.database.model.JniSystem;

/**
 * <p>Title:IJniSystemManage.java</p>
 */
public interface IJniSystemManage {

    /**
     * <p>Discription:[]保存SN TVName <p>Discription:[]相关信息</p>
     * @see
     */
    public void jni_SystemSave();

    /**
     * <p>Discription:[]更新SN TVName <p>Discription:[]相关信息</p>
     * @see
     */
    public void jni_SystemUpdate(JniSystem jniSystemNew);

    /**
     * <p>Discription:[]查询SN TVName <p>Discription:[]相关信息</p>
     * @return
     * @see
     */
    public JniSystem jni_SystemFind();

    /**
     * <p>Discription:[]删除SN TVName <p>Discription:[]相关信息</p>
     * @see
     */
    public void jni_SystemDelete();

}
