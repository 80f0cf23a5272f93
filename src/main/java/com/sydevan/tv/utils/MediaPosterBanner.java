/*
 * Sets a poster's banner overlay: a 3D or definition badge image and an episode-update caption.
 * showExtraInfo gets the Style for the media's pid and changes nothing if there is none. It sets
 * the badge first through showDefiIcon, clears the caption, and calls showUpdatedInfo only when
 * showtype is 1. The order matters, because the caption step reads the badge's visibility to pick
 * its gravity and to decide whether to hide the banner.
 */
package com.sydevan.tv.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.xml.Format3D;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.RefreshData;
import com.sydevan.tv.xml.Style;

import java.util.List;

public class MediaPosterBanner {

	private static IMediaDetailManage mediaDetailManage = new MediaDetailManageImpl();

	public static void showExtraInfo(RelativeLayout posterBannerRly, ImageView mediaDefiIv, TextView updatedTv, MediaInfo mediaInfo) {
		Style style = mediaDetailManage.getStyleByPid(mediaInfo.getPid());
		if (style != null) {
			int showmode = style.getShowmode();
			int showtype = style.getShowtype();
			showDefiIcon(posterBannerRly, mediaDefiIv, updatedTv, mediaInfo);
			updatedTv.setText(null);
			if (showtype == 1) {
				showUpdatedInfo(posterBannerRly, mediaDefiIv, updatedTv, mediaInfo, style);
			}
		}
	}

	private static void showDefiIcon(RelativeLayout posterBannerRly, ImageView mediaDefiIv, TextView updatedTv, MediaInfo mediaInfo) {
		List<String> defList = mediaInfo.getDefinitions();
		Format3D format3d = mediaInfo.getFormat3D();
		if (format3d != null) {
			int is3d = format3d.getIs3d();
			// An is3d value of 0 shows the 3D drawable and returns early, so the definition list
			// is never checked.
			if (is3d == 0) {
				posterBannerRly.setVisibility(View.VISIBLE);
				mediaDefiIv.setVisibility(View.VISIBLE);
				mediaDefiIv.setImageResource(R.drawable.defi_3d);
				return;
			}
		}
		if (Toolkit.isEmpty(defList)) {
			posterBannerRly.setVisibility(View.GONE);
			mediaDefiIv.setVisibility(View.GONE);
		} else {
			// Gets the smallest level found. For ["sd", "HD"] it is 1, so the hd badge shows. For
			// ["dvd", "sd"] it is 2, and for ["4k"] it is -1; both hide the banner.
			int minDefi = findMaxDefi(defList);
			if (minDefi == 1) {
				posterBannerRly.setVisibility(View.VISIBLE);
				mediaDefiIv.setVisibility(View.VISIBLE);
				mediaDefiIv.setImageResource(R.drawable.hd);
			} else {
				posterBannerRly.setVisibility(View.GONE);
				mediaDefiIv.setVisibility(View.GONE);
			}
		}
	}
	
	private static void showUpdatedInfo(RelativeLayout posterBannerRly, ImageView mediaDefiIv, TextView updatedTv, MediaInfo mediaInfo, Style style) {
		int showmode = style.getShowmode();
		RefreshData refreshData = mediaInfo.getRefreshData();
		boolean needShow = false;
		if (refreshData != null && refreshData.getRefresh() != null && refreshData.getData() != null ) {
			// The caption shows unless refresh is 1 or both refresh and data are 0. For example,
			// refresh 0 with data 12 shows, and refresh 2 with data 0 also shows.
			if (!(refreshData.getRefresh().intValue() == 1 || (refreshData.getRefresh().intValue() == 0 && refreshData.getData().intValue() == 0))) {
				needShow=true;
			}
		}
		if (needShow) {		
			makeTextCenter(posterBannerRly,mediaDefiIv,updatedTv);
			// Data -1 selects the finished-update text. Any other value is formatted into one of
			// two episode templates, chosen by showmode.
			if(refreshData.getData().intValue() == -1){
				posterBannerRly.setVisibility(View.VISIBLE);
				updatedTv.setText(R.string.updated_over);
				updatedTv.setVisibility(View.VISIBLE);
			}else{
				posterBannerRly.setVisibility(View.VISIBLE);
				if (showmode == 1) {
					updatedTv.setText(String.format(Application.getInstance().getString(R.string.updated_episode), refreshData.getData()));
				} else {
					updatedTv.setText(String.format(Application.getInstance().getString(R.string.updated_episode2), refreshData.getData()));
				}			
				updatedTv.setVisibility(View.VISIBLE);
			}
		} else {
			// Leaves the banner visible when showDefiIcon made the badge visible, and hides only
			// the caption.
			if (mediaDefiIv.getVisibility() != View.VISIBLE) {
				posterBannerRly.setVisibility(View.GONE);
			}
			updatedTv.setVisibility(View.GONE);
		}
	}
	
	private static void makeTextCenter(RelativeLayout posterBannerRly, ImageView mediaDefiIv, TextView updatedTv){
		// isShown also checks ancestor views, so this depends on the banner visibility set
		// earlier. The text is centered when alone, or right-aligned beside a visible badge.
		if(!mediaDefiIv.isShown()){
			updatedTv.setGravity(Gravity.CENTER);
		}else{
			updatedTv.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * 
	 * @param deflist 清晰度列表
	 * @return 返回最高的清晰度
	 */
	private static int findMaxDefi(List<String> deflist) {
		// Names match case-insensitively: hd is 1, sd is 2, dvd is 3. Blank or other entries are
		// skipped, and -1 stays when none match.
		int level = -1;
		for (String defi : deflist) {
			if (Toolkit.isEmpty(defi)) {
				continue;
			}
			int curLevel = 0;
			if (defi.equalsIgnoreCase("hd")) {
				curLevel = 1;
			} else if (defi.equalsIgnoreCase("sd")) {
				curLevel = 2;
			} else if (defi.equalsIgnoreCase("dvd")) {
				curLevel = 3;
			} else {
				continue;
			}
			if (level <= 0) {
				level = curLevel;
			} else {
				if (curLevel < level) {
					level = curLevel;
				}
			}
		}
		return level;
	}

}
