/*
 * Declares a subscription list with initSubscription, paging by index and count, a count, and add
 * and delete by int id. Init, add and delete may throw NMSProxyException, and add and delete
 * report a boolean.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.Subscription;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

public interface ISubscriptionManage {
	public void initSubscription() throws NMSProxyException;

    public List<Subscription> finSubscription(int index,int count);
    
    public int countSubscription();
    
    public boolean addSubscription(int id) throws NMSProxyException;
    
    public boolean delSubscription(int id) throws NMSProxyException;
}
