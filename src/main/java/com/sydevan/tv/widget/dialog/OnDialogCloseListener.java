/*
 * Callback run after a dialog closes, as NetworkErrorDialog's cancel button does.
 */
package com.sydevan.tv.widget.dialog;

public interface OnDialogCloseListener {

    /**
     * 关闭dialog的回调方法
     */
    public void onClose();

}
