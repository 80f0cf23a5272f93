package com.sydevan.tv.mange;

/**
 * findMac is the only method and declares no checked exception.
 */
public interface IJniNetWorkManage {

    /**
     * <p>Discription:[获得MAC地址] </p>
     * @return
     * @see
     */
    public String findMac();

}
