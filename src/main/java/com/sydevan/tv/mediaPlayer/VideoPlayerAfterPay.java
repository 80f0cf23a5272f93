/*
 * Keeps a process-wide static cache of a media detail, a bookmark and a content node position.
 * saveCacheData sets all three together, and clearCacheData nulls the first two and resets the
 * position to -1, which is also its starting value.
 */
package com.sydevan.tv.mediaPlayer;

import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.MediaDetail;

public class VideoPlayerAfterPay {

    private static final String TAG = "VideoPlayerAfterPay";
    public static MediaDetail mediaDetail;
    public static BookMarkInfo bookMarkInfo;
    public static int contentNodePos = -1 ;
    
    public static void saveCacheData(MediaDetail mediaDetail, BookMarkInfo bookMarkInfo, int contentNodePos){
        VideoPlayerAfterPay.mediaDetail = mediaDetail;
        VideoPlayerAfterPay.bookMarkInfo = bookMarkInfo;
        VideoPlayerAfterPay.contentNodePos = contentNodePos;
        Logger.getLogger().d("save Pay after Play Cache Data.");
    }
    
    public static void clearCacheData(){
        mediaDetail = null;
        bookMarkInfo = null;
        contentNodePos = -1;
        Logger.getLogger().d("clear Pay after Play Cache Data.");
    }
}
