package com.sydevan.tv.utils;

import android.content.Context;

import com.sydevan.tv.R;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.widget.dialog.ResumePlayDialog;

/**
 * 
 * 显示提示框的工具类
 * 
 */
public class AlertUtil {

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param messageId 提示的信息
     */
    public static void showAlert(Context context, int messageId) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(context.getResources().getString(messageId));
        alertDlg.show();
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param message 提示的信息
     */
    public static void showAlert(Context context, String message) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(message);
        alertDlg.show();
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param messageId 提示的信息的资源id
     * @param okBtnText 确定按钮上显示的文本
     * @param okBtnClickListener 点击确定按钮所响应的事件
     * @param cancelText 取消按钮上显示的文本
     * @param cancelBtnListener 点击取消按钮所响应的事件
     */
    public static void showAlert(Context context, int messageId, String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener,
            String cancelText,
            AlertDialog.OnCancelBtnClickListener cancelBtnListener) {
        showAlert(context, context.getResources().getString(messageId), okBtnText,
                okBtnClickListener,
                cancelText, cancelBtnListener);
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param msg 提示的信息
     * @param okBtnText 确定按钮上显示的文本
     * @param okBtnClickListener 点击确定按钮所响应的事件
     * @param cancelText 取消按钮上显示的文本
     * @param cancelBtnListener 点击取消按钮所响应的事件
     */
    public static void showAlert(Context context, String msg, String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener,
            String cancelText,
            AlertDialog.OnCancelBtnClickListener cancelBtnListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(msg);
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.addCancelBtn(cancelText, cancelBtnListener);
        alertDlg.show();
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param messageId 提示的信息的资源id
     * @param okBtnText 确定按钮上显示的文本
     * @param okBtnClickListener 点击确定按钮所响应的事件
     * @param cancelText 取消按钮上显示的文本
     * @param cancelBtnListener 点击取消按钮所响应的事件
     */
    public static void showAlertNoBackground(Context context,
            int messageId,
            String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener,
            String cancelText,
            AlertDialog.OnCancelBtnClickListener cancelBtnListener) {
        AlertDialog alertDlg = new AlertDialog(context, R.style.Theme_CustomDialog_NoDim);
        alertDlg.setMessage(context.getResources().getString(messageId));
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.addCancelBtn(cancelText, cancelBtnListener);

        alertDlg.show();
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param message 提示的信息
     * @param okBtnText 确定按钮上显示的文本
     * @param okBtnClickListener 点击确定按钮所响应的事件
     * @param cancelText 取消按钮上显示的文本
     * @param cancelBtnListener 点击取消按钮所响应的事件
     */
    public static void showAlertNoBackground(Context context,
            String message,
            String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener,
            String cancelText,
            AlertDialog.OnCancelBtnClickListener cancelBtnListener,
            OnDialogCloseListener dialogCloseListener) {
        AlertDialog alertDlg = new AlertDialog(context, R.style.Theme_CustomDialog_NoDim);
        alertDlg.setMessage(message);
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.addCancelBtn(cancelText, cancelBtnListener);
        alertDlg.setOnDialogCloseListener(dialogCloseListener);
        alertDlg.show();
    }

    /**
     * 显示提示框
     * 
     * @param context 应用程序上下文
     * @param msg 提示的信息
     * @param okBtnText 确定按钮上显示的文本
     * @param okBtnClickListener 点击确定按钮所响应的事件
     * @param cancelText 取消按钮上显示的文本
     * @param cancelBtnListener 点击取消按钮所响应的事件
     */
    public static void showResumePlayDialog(Context context,
            String msg,
            String okBtnText,
            ResumePlayDialog.OnOkBtnClickListener okBtnClickListener,
            String cancelText,
            ResumePlayDialog.OnCancelBtnClickListener cancelBtnListener,
            OnDialogCloseListener dialogCloseListener) {
        ResumePlayDialog alertDlg = new ResumePlayDialog(context);
        alertDlg.setMessage(msg);
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.addCancelBtn(cancelText, cancelBtnListener);
        alertDlg.setOnDialogCloseListener(dialogCloseListener);
        alertDlg.show();
    }

    public static void showAlert(Context context, int messageId, String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(context.getResources().getString(messageId));
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.show();
    }

    public static void showAlert(Context context, String message, String okBtnText,
            AlertDialog.OnOkBtnClickListener okBtnClickListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(message);
        alertDlg.addOkBtn(okBtnText, okBtnClickListener);
        alertDlg.show();
    }

    /**
     * 显示成功信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msgid 成功信息的资源id
     */
    public static void showSuccessDlg(Context context, int msgid) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(context.getResources().getString(msgid));
        alertDlg.setUseIcon(true);
        alertDlg.setStatus(true);
        alertDlg.show();
    }

    /**
     * 显示成功信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msg 成功信息
     */
    public static void showSuccessDlg(Context context, String msg) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(msg);
        alertDlg.setUseIcon(true);
        alertDlg.show();
    }

    /**
     * 显示成功信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msgid 成功信息的资源id
     * @param okBtnClickListener 点击按钮所响应的事件
     */
    public static void showSuccessDlg(Context context, int msgid,
            AlertDialog.OnOkBtnClickListener okBtnClickListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(context.getResources().getString(msgid));
        alertDlg.setUseIcon(true);
        alertDlg.setOnOkBtnClickListener(okBtnClickListener);
        alertDlg.show();
    }

    /**
     * 显示成功信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msg 成功信息
     * @param okBtnClickListener 点击按钮所响应的事件
     */
    public static void showSuccessDlg(Context context, String msg,
            AlertDialog.OnOkBtnClickListener okBtnClickListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(msg);
        alertDlg.setUseIcon(true);
        alertDlg.setOnOkBtnClickListener(okBtnClickListener);
        alertDlg.show();
    }

    /**
     * 显示提示错误信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msgid 提示错误信息的资源id
     * @param onDialogCloseListener 提示框关闭时候的监听
     */
    public static void showErrorDlg(Context context, int msgid,
            OnDialogCloseListener onDialogCloseListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(context.getResources().getString(msgid));
        alertDlg.setUseIcon(true);
        alertDlg.setStatus(false);
        alertDlg.setOnDialogCloseListener(onDialogCloseListener);
        alertDlg.show();
    }

    /**
     * 显示提示错误信息的提示对话框
     * 
     * @param context 应用程序上下文
     * @param msg 提示错误信息
     * @param onDialogCloseListener 提示框关闭时候的监听
     */
    public static void showErrorDlg(Context context, String msg,
            OnDialogCloseListener onDialogCloseListener) {
        AlertDialog alertDlg = new AlertDialog(context);
        alertDlg.setMessage(msg);
        alertDlg.setUseIcon(true);
        alertDlg.setStatus(false);
        alertDlg.setOnDialogCloseListener(onDialogCloseListener);
        alertDlg.show();
    }
}
