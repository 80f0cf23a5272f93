/*
 * Serializable wrapper around a single list of ReserveInfoBean. The getter returns, and the setter
 * stores, the same list reference without copying it. Serialization succeeds only if the list and
 * its elements are serializable.
 */
package com.sydevan.tv.model;

import java.io.Serializable;
import java.util.List;

public class WrappReserve implements Serializable
{
    
    private static final long serialVersionUID = 3002598225935712706L;
    
    /**
     * 预约列表
     */
    private List<ReserveInfoBean> reserveList;
    
    public List<ReserveInfoBean> getReserveList()
    {
        return reserveList;
    }
    
    public void setReserveList(List<ReserveInfoBean> reserveList)
    {
        this.reserveList = reserveList;
    }
    
    @Override
    public String toString()
    {
        return "WrappReserve [reserveList=" + reserveList + "]";
    }
    
}
