/*
 * Declares video playback helpers that work over a MediaDetail, an episode index and a definition
 * value: playlists, video paths, definition lists, rates, names and durations, plus start and end
 * play records. findVideoPath, findVideoDuration and findVideoBasePath may throw
 * NMSProxyException. The name and definition-text methods also need an Android Context.
 */
package com.sydevan.tv.mange;

import android.content.Context;

import com.sydevan.tv.model.ServerUrlInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.xml.MediaDetail;

public interface IPlayVideoManage {
   
    public String[] findPlaylist(MediaDetail media);
    public String[] findVideoPath(MediaDetail media,int index,int definition) throws NMSProxyException;
    public String[] findDefilist(MediaDetail media,int index);
    public int findVideoRate(MediaDetail media,int index,int definition);
    public String findVideoName(Context context, MediaDetail media, int index, int definition);
    public String[] findDefinitionText(Context context, MediaDetail media, int index, int definition);
    public String findSimpleVideoName(Context context, MediaDetail media, int index, int definition);
    public int findVideoDuration(MediaDetail media, int index, int defini) throws NMSProxyException;
    public boolean hasNextEpisode(MediaDetail media, int index);
    public ServerUrlInfo findVideoBasePath(int definition) throws NMSProxyException;
    public void addEndPlayRecord(int id, long startTime, int definition);
    /**
     * There are two addStartPlayRecord overloads; only the second takes a Context, and both pass
     * the start time as a long.
     */
    public void addStartPlayRecord(int id, long startTime, int definition);
    public void addStartPlayRecord(Context context, int id, long startTime, int definition);
}
