/*
 * Builds a ChannelChargeDialog, passes it the product list, channel name, content type and media
 * id, and then shows it; each call creates a new dialog.
 */
package com.sydevan.tv.utils;

import android.content.Context;

import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.widget.dialog.ChannelChargeDialog;

import java.util.List;

public class ChannelChargeDialogUtil {
	public static void show(Context context, List<ProductInfo> cinfos, String channelName, int contentType, int mediaId){
		ChannelChargeDialog dialog = new ChannelChargeDialog(context);
		dialog.setChannelChargeInfos(cinfos);
		dialog.setChannelName(channelName);
		dialog.setContentType(contentType);
		dialog.setMediaId(mediaId);
		dialog.show();
	}
}
