/*
 * Adapts the shared media controller by changing one inherited setting, seekEndDelay, to 1000L at
 * construction. The two overrides only delegate to the parent, so button styling and key handling
 * behave exactly as in CustomMediaController.
 */
package com.sydevan.tv.mediaPlayer.ezflowing;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.BaseAdapter;

import com.sydevan.tv.mediaPlayer.CustomMediaController;

public class EzflowingMediaController extends CustomMediaController
{
    private static final String TAG = "EzflowingMediaController";

    public EzflowingMediaController(Context context, BaseAdapter playlistAdapter, BaseAdapter defilistAdapter)
    {
        super(context, playlistAdapter, defilistAdapter);
        // This runs after the super call, so this value replaces whatever the parent constructor
        // assigned.
        seekEndDelay = 1000L;
    }

    @Override
    protected void setSwitchBtnStyle()
    {
        super.setSwitchBtnStyle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }
}
