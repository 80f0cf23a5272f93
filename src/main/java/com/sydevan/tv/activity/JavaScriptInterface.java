/*
 * Exposes methods that a web page in a WebView can call from JavaScript: showing toasts, closing
 * the activity or the app, passing the key codes the terminal should handle, and starting playback
 * of a media item. The show call parses its string arguments into integers and hands them to a
 * background task. That task loads the media's info, detail, proxy bean and style off the main
 * thread. Back on the main thread it opens the detail screen, plays one content node, or shows an
 * error toast, depending on which ids were given. The concrete type of the context decides whether
 * exit and key setting have any effect.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.sydevan.tv.Application;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Style;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptInterface {
    private static final String TAG = "JavaScriptInterface";
    /**
     * Context supplied at construction; exit() acts only when it is an Activity and
     * setHandleKeys() only when it is a WebViewActivity.
     */
    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    /**
     * Show a toast from the web page
     */
    @JavascriptInterface
    public void showToast(String msg) {
        CustomToast.makeText_2(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * exit the current activity from the web page
     */
    @JavascriptInterface
    public void exit() {
        // Only an Activity can be finished; with any other context the call does nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 配置终端需要处理的按键.
     *
     * @param keys 按键值，可传1-n个，用英文逗号分隔，如0,1,3,4
     */
    @JavascriptInterface
    public void setHandleKeys(String keys) {
        Logger.getLogger().d("setHandleKeys:" + keys);

        // A null or empty string returns before the activity is called, so the current key setting
        // stays as it was.
        if (Toolkit.isEmpty(keys))
            return;

        List<Integer> handleKeysList = new ArrayList<>();
        // Example: "0, 1,,x,4" splits into five pieces; the empty piece is skipped and "x" fails
        // the integer check after trimming, giving [0, 1, 4].
        String[] keysArray = keys.split(",");
        for (String keyStr : keysArray) {
            if (Toolkit.isEmpty(keyStr))
                continue;
            keyStr = keyStr.trim();

            if (!Toolkit.isInteger(keyStr))
                continue;

            int keyInt = Integer.parseInt(keyStr);

            handleKeysList.add(keyInt);
        }

        // The list is forwarded only to a WebViewActivity; in any other context the parsed keys
        // are discarded.
        if (mContext instanceof WebViewActivity)
            ((WebViewActivity) mContext).setHandleKeysByServer(handleKeysList);

    }

    /**
     * 关闭并退出APP.
     */
    @JavascriptInterface
    public void exitApp() {
        Toolkit.exitApp(Application.getInstance());
    }

    /**
     * 按照传入的值进行点播相应的媒资内容.
     *
     * @param mediaId     媒资id
     * @param contentIds  节目id，用英文逗号分隔（只传一个时直接播放，传多个时进入分集列表界面）
     * @param contentFile 指定内容文件id
     */
    @JavascriptInterface
    public void show(String mediaId, String contentIds, String contentFile) {
        // -1 marks an id that was missing or not an integer; the later checks compare against zero
        // to tell given ids from absent ones.
        int mediaIdInt = -1;
        ArrayList<Integer> contentIdsList = new ArrayList<>();
        int contentFileInt = -1;

        // Unlike the content ids, the media id and file id are not trimmed before the integer
        // check.
        if (!Toolkit.isEmpty(mediaId) && Toolkit.isInteger(mediaId))
            mediaIdInt = Integer.parseInt(mediaId);

        if (!Toolkit.isEmpty(contentIds)) {
            String[] contentIsArray = contentIds.split(",");
            for (String contenIdtStr : contentIsArray) {
                if (Toolkit.isEmpty(contenIdtStr))
                    continue;
                // Entries are trimmed before checking, so "12, 13" yields [12, 13]; non-integer
                // entries are dropped silently.
                if (Toolkit.isInteger(contenIdtStr.trim()))
                    contentIdsList.add(Integer.parseInt(contenIdtStr.trim()));
            }
        }

        if (!Toolkit.isEmpty(contentFile) && Toolkit.isInteger(contentFile))
            contentFileInt = Integer.parseInt(contentFile);

        // A media id that is zero, negative or unparsable stops the request with a toast;
        // otherwise loading runs in the background.
        if (mediaIdInt <= 0)
            CustomToast.makeText_2(mContext, "参数不正确！", Toast.LENGTH_SHORT).show();
        else
            new LoadDataAysncTask(mContext, mediaIdInt, contentIdsList, contentFileInt).execute();
    }

    /**
     * Loads media data on a worker thread while a loading dialog is shown, then chooses how to
     * present it on the main thread. Fields written in doInBackground are read in onPostExecute,
     * which AsyncTask runs after the background work returns.
     */
    static class LoadDataAysncTask extends
            AsyncTask<Void, Void, Integer> {
        /**
         * Result codes passed from doInBackground to onPostExecute; only the success value leads
         * to playback or the detail screen.
         */
        private static final int FETCH_DETAIL_SUCCESS = 2001;
        private static final int FETCH_DETAIL_ERROR = 2000;
        Context mContext;
        LoadingDialog mLoadingDialog;
        IMediaDetailManage mMediaDetailManage;
        int mMediaId;
        ArrayList<Integer> mContentIds;
        int mFileId;
        int mShowMode;
        int mShowType;
        MediaDetail mMediaDetail;
        BookMarkInfo mBookMarkInfo;

        public LoadDataAysncTask(Context context, int mediaId, ArrayList<Integer> contentIds, int fileId) {
            mContext = context;
            mMediaId = mediaId;
            mContentIds = contentIds;
            mFileId = fileId;
            mLoadingDialog = new LoadingDialog(context);
            mMediaDetailManage = new MediaDetailManageImpl();
        }

        @Override
        protected void onPreExecute() {
            mLoadingDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            MediaInfoBean mediaInfoBean = null;
            // The info lookup sits outside the try block; the detail and proxy bean are fetched
            // inside it, where any exception is caught and leaves that value null.
            MediaInfo mediaInfo = mMediaDetailManage.findMediaInfo(mMediaId);
            try {
                mMediaDetail = mMediaDetailManage.findMediaDetail(mMediaId);
                mediaInfoBean = new MediaProxyManageImpl().findMediaInfoBean(mMediaId);
            } catch (JsonInstanceParserException e) {

            } catch (NetWorkInfoException e) {

            } catch (NMSProxyException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any missing piece ends the task with the error code, which onPostExecute turns into
            // the 20014 message toast.
            if (mediaInfo == null || mMediaDetail == null || mediaInfoBean == null) {
                return FETCH_DETAIL_ERROR;
            }

            // 获取样式
            Style style = mMediaDetailManage.getStyleByPid(mediaInfo.getPid());
            // The style found through the media info's pid supplies the show mode and type used
            // when opening the detail screen.
            mShowMode = style.getShowmode();
            mShowType = style.getShowtype();

            return FETCH_DETAIL_SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The loading dialog is dismissed before any detail screen, player or toast appears.
            mLoadingDialog.dismiss();

            if (result == FETCH_DETAIL_SUCCESS) {//点播成功
                // No content ids and no file id opens the plain detail view. Content ids without a
                // file id play a single id or show a detail view limited to several ids. A
                // positive file id with one content id plays that file. For example, show("5",
                // "7", "") looks up content 7 and plays it, or shows the 20014 message if it is
                // absent.
                if (Toolkit.isEmpty(mContentIds) && mFileId < 0) {//点播的时候展示时显示样式
                    MediaDetailUtil.showDetail(mContext, mMediaDetail, mShowMode, mShowType);
                }

                if (!Toolkit.isEmpty(mContentIds) && mFileId < 0) {
                    if (mContentIds.size() == 1) {//播放指定节目
                        // A position of -1 means the content id is not among the detail's content
                        // nodes.
                        int contentNodePos = mMediaDetailManage.findContentNodePosByContentID(mMediaDetail, mContentIds.get(0));
                        if (contentNodePos == -1) {
                            CustomToast.makeText_2(mContext, RCMap.getTerminalMsg("20014"), Toast.LENGTH_SHORT).show();
                        } else {
                            play(contentNodePos);
                        }
                    } else {
                        MediaDetailUtil.showDetail(mContext, mMediaDetail, mShowMode, mShowType, mContentIds);
                    }

                }

                if (!Toolkit.isEmpty(mContentIds) && mFileId > 0) {
                    if (mContentIds.size() == 1) {//播放指定节目
                        int contentNodePos = mMediaDetailManage.findContentNodePosByContentID(mMediaDetail, mContentIds.get(0));
                        // Both positions must be found; a miss in either shows the error message
                        // instead of playing.
                        int fileNodePos = mMediaDetailManage.findFileNodePosByFileID(mMediaDetail, mFileId);
                        if (contentNodePos == -1 || fileNodePos == -1) {
                            CustomToast.makeText_2(mContext, RCMap.getTerminalMsg("20014"), Toast.LENGTH_SHORT).show();
                        } else {
                            play(contentNodePos, fileNodePos);
                        }
                    }

                }
            } else {//点播失败
                CustomToast.makeText_2(mContext, RCMap.getTerminalMsg("20014"), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Plays the content node at the given position. If it has more than one file, a definition
         * dialog lets the user pick one; otherwise the player starts directly.
         */
        private void play(final int contentNodePos) {
            int bookmarkContentNodePos = -1;
            // A bookmark is used only when its file belongs to the content node being played;
            // otherwise playback starts from a new VideoData.
            if (null != mBookMarkInfo) {
                bookmarkContentNodePos = mMediaDetailManage.findContentNodePosByFileID(
                        mMediaDetail, mBookMarkInfo.getFileId());
            }

            ContentNode cotentNode = mMediaDetail.getContentInfos().get(contentNodePos);
            if (cotentNode.getFiles().size() > 1) {//多个清晰度，进行选择
                final DefinitionDialog mDefiDlg = new DefinitionDialog(mContext);
                mDefiDlg.setContentPos(contentNodePos);
                mDefiDlg.setMediaDetail(mMediaDetail);
                if (null != mBookMarkInfo && bookmarkContentNodePos == contentNodePos) {
                    mDefiDlg.setBookMarkInfo(mBookMarkInfo);
                }
                // Clicking a definition only closes the dialog; this listener starts nothing
                // itself.
                mDefiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {
                    @Override
                    public void click() {
                        if (null != mDefiDlg) {
                            mDefiDlg.dismiss();
                        }
                    }
                });
                mDefiDlg.show();
            } else {
                //播放只有一个影片文件的影片
                if (null != mBookMarkInfo && bookmarkContentNodePos == contentNodePos) {
                    VideoPlayerUtils.playMedia(mContext, mMediaDetail, mBookMarkInfo);
                } else {
                    VideoData videoData = new VideoData(mMediaDetail.getId(), contentNodePos);
                    VideoPlayerUtils.playMedia(mContext, videoData);
                }
            }
        }

        /**
         * Plays a specific file of a content node without a definition choice, since the file
         * position is already known. A bookmark on the same content node takes precedence over the
         * given file.
         */
        private void play(final int contentNodePos, int fileNodePos) {
            int bookmarkContentNodePos = -1;
            if (null != mBookMarkInfo) {
                bookmarkContentNodePos = mMediaDetailManage.findContentNodePosByFileID(
                        mMediaDetail, mBookMarkInfo.getFileId());
            }

            if (null != mBookMarkInfo && bookmarkContentNodePos == contentNodePos) {
                VideoPlayerUtils.playMedia(mContext, mMediaDetail, mBookMarkInfo);
            } else {
                VideoData videoData = new VideoData(mMediaDetail.getId(), contentNodePos, fileNodePos);
                VideoPlayerUtils.playMedia(mContext, videoData);
            }
        }
    }
}
