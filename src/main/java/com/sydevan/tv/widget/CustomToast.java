package com.sydevan.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;

/**
 * Toasts in the app's own look. makeText shows an icon for the kind of message; makeText_2 and
 * makeText_3 show the text alone.
 */
public class CustomToast extends Toast {

	public enum MsgType {
		SUCCESS, WARN, ERROR
	}

	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration, MsgType type) {
		CustomToast toast = build(context, text, duration);
		ImageView icon = (ImageView) toast.getView().findViewById(R.id.custom_toast_icon);
		if (type == MsgType.SUCCESS) {
			icon.setImageResource(R.drawable.toast_success);
		} else if (type == MsgType.ERROR) {
			icon.setImageResource(R.drawable.toast_error);
		} else {
			icon.setImageResource(R.drawable.toast_warn);
		}
		icon.setVisibility(View.VISIBLE);
		return toast;
	}

	public static CustomToast makeText(Context context, int resId, int duration, MsgType type) {
		return makeText(context, context.getText(resId), duration, type);
	}

	public static CustomToast makeText_2(Context context, CharSequence text, int duration) {
		return build(context, text, duration);
	}

	public static CustomToast makeText_3(Context context, int resId, int duration) {
		return build(context, context.getText(resId), duration);
	}

	private static CustomToast build(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		((TextView) view.findViewById(android.R.id.message)).setText(text);
		toast.setView(view);
		// The text view has the id Toast.setText looks for, so the toast's own text is set too.
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}
}
