/*
 * Offers up to three quality buttons for one content item of a media detail and starts playback of
 * the chosen file. setMediaDetail and setContentPos must be called before the first show, because
 * onCreate reads them through initView. Each playable file reveals the button for its definition
 * and stores its file id in that button's tag. A click turns the id into a file position, builds
 * VideoData with or without a bookmark, starts playback and then notifies the listener.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;

import java.util.List;

/**
 * 多清晰度选择对话框
 * 
 * 
 */
public class DefinitionDialog extends CommonDialog implements View.OnClickListener {

	private static final String TAG = "DefinitionDialog";

	private Context mContext;

	private Button mDefiSd, mDefiDvd, mDefiHd;

	private MediaDetail mMediaDetail;

	private int mContentPos;

	private IMediaDetailManage mMediaDetailManage;

	private BookMarkInfo mBookMarkInfo;
	private OnDefinitionClickedListener mOnDefinitionClickedListener;

	public DefinitionDialog(Context context) {
		this(context, R.style.Theme_CustomDialog);
	}

	public DefinitionDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		mMediaDetailManage = new MediaDetailManageImpl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ResourceHelper.updateConfig(mContext);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_definition_dialog);

		mDefiSd = (Button) findViewById(R.id.film_definition_sd);
		mDefiDvd = (Button) findViewById(R.id.film_definition_dvd);
		mDefiHd = (Button) findViewById(R.id.film_definition_hd);
		initView();
	}

	@Override
	public void show() {
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				Logger.getLogger().e("This activity is finishing!");
			} else {
				super.show();

			}
		} else {
			Logger.getLogger().e("This context is not a activity!");
		}
	}

	private void initView() {
		// Reads the file list of the content item at mContentPos, so both setters must already
		// have been called.
		List<FileNode> files = ((ContentNode) mMediaDetail.getContentInfos().get(mContentPos)).getFiles();
		int size = files.size();
		for (int i = 0; i < size; i++) {
			FileNode fileNode = files.get(i);
			// Files without an href are skipped, and definitions other than sd, dvd and hd are
			// ignored. If two files share a definition, the later file's id replaces the earlier
			// one in the tag.
			if (fileNode != null && !Toolkit.isEmptyString(fileNode.getHref())) {
				int fileID = fileNode.getId();
				String definition = fileNode.getDefinition();
				if (definition.equals("sd")) {
					mDefiSd.setVisibility(View.VISIBLE);
					mDefiSd.setTag(fileID);
				} else if (definition.equals("dvd")) {
					mDefiDvd.setVisibility(View.VISIBLE);
					mDefiDvd.setTag(fileID);
				} else if (definition.equals("hd")) {
					mDefiHd.setVisibility(View.VISIBLE);
					mDefiHd.setTag(fileID);
				}
			}
		}
		
		mDefiSd.setOnClickListener(this);
		mDefiDvd.setOnClickListener(this);
		mDefiHd.setOnClickListener(this);
		
		// Initial focus goes to dvd first, then sd, then hd, taking the first visible button.
		if (mDefiDvd.getVisibility() == View.VISIBLE) {
			mDefiDvd.requestFocus();
		} else if (mDefiSd.getVisibility() == View.VISIBLE) {
			mDefiSd.requestFocus();
		} else if (mDefiHd.getVisibility() == View.VISIBLE) {
			mDefiHd.requestFocus();
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag holds the Integer file id set in initView, read back through its string form.
		// All three buttons lead to the same play call.
		int fileID = Integer.parseInt(v.getTag().toString());
		int id = v.getId();
		if (id == R.id.film_definition_sd) {
			play(fileID);
		} else if (id == R.id.film_definition_dvd) {
			play(fileID);
		} else if (id == R.id.film_definition_hd) {
			play(fileID);
		}
	}

	private void play(int fileID) {
		// The manage layer maps the file id to its position within the media detail, which
		// VideoData needs.
		int defiPos = mMediaDetailManage.findFileNodePosByFileID(mMediaDetail, fileID);
		if (null != mBookMarkInfo) {
			int bookMark = 0;
			if (null != mBookMarkInfo.getPosition()) {
				// The stored position is scaled by 1000, so 90 becomes 90000. A bookmark whose
				// position is null starts at 0.
				bookMark = mBookMarkInfo.getPosition() * 1000;
			}
			VideoData videoData = new VideoData(mMediaDetail.getId(), mContentPos, defiPos, bookMark);
			VideoPlayerUtils.playMedia(mContext, videoData);
		} else {
			VideoData videoData = new VideoData(mMediaDetail.getId(), mContentPos, defiPos);
			VideoPlayerUtils.playMedia(mContext, videoData);
		}
		// The listener is told only after playback has been started.
		if (mOnDefinitionClickedListener != null) {
			mOnDefinitionClickedListener.click();
		}
	}

	public void setBookMarkInfo(BookMarkInfo bookMarkInfo) {
		this.mBookMarkInfo = bookMarkInfo;
	}
	
	public void setMediaDetail(MediaDetail mediaDetail) {
		this.mMediaDetail = mediaDetail;
	}
	
	public void setContentPos(int contentPos) {
		this.mContentPos = contentPos;
	}
	
	public interface OnDefinitionClickedListener {
		public void click();
	}
	
	public void setOnDefinitionClickedListener(OnDefinitionClickedListener onDefinitionClickedListener) {
		this.mOnDefinitionClickedListener = onDefinitionClickedListener;
	}

}
