package com.sydevan.tv.model;

/**
 * One effective subscription (0x10040012): the subscribed id and its type, as in SubscribeInfo.
 */
public class SubscribeMovie extends SubscribeInfo
{
    
    private static final long serialVersionUID = -2413357046127806893L;
    
}
