/*
 * Bundles public references to two TextViews, a LinearLayout and a Button; each is null until
 * assigned.
 */
package com.sydevan.tv.model;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubscriptionViewHolder
{
    public TextView title;
    
    public TextView date;
    
    public LinearLayout subListLayout;
    
    public Button delBtn;
    
}
