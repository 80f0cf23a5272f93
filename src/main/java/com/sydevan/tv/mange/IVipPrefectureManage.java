/*
 * Declares access to ChargeTool entries and their MediaInfo lists, looked up by section id or tool
 * id, listed in full or paged, with counts returned as Integer. findTollPackageInfo is the only
 * method that may throw NMSProxyException.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

public interface IVipPrefectureManage {

    public List<MediaInfo> initMediaInfos(ChargeTool chargeTool);

    public int getChargeToolBySectionId(int id);

    public List<ChargeTool> getAllChargeTool();
    
    public String getChargeToolNameBySectionId(int id);

    public ChargeTool getChargeToolById(int id);

    public Integer getChargeToolCount();

    public List<MediaInfo> getAllMediaInfos();

    public Integer getMediaCount();

    /**
     * findChargeTool takes index then num, while findData takes num then index, so each caller
     * must match the order of the method it calls.
     */
    public List<ChargeTool> findChargeTool(int index, int num);

    public Integer findChargeTollCount();

    public List<MediaInfo> findData(final int num, final int index);

    public List<TollPackageInfo> findTollPackageInfo() throws NMSProxyException;

    public String findVipPrefectureName();
}
