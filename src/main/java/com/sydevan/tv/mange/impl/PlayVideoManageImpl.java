/*
 * Resolves playback details for one episode and one file of a MediaDetail, chosen by a content
 * index and a file index. It returns the definition label, display names, stream path, duration,
 * bitrate and whether another episode follows. Most lookups walk from MediaDetail to its
 * ContentNode list and then to the FileNode list, checking bounds at each step, and return null,
 * "" or -1 when an index misses. Display names depend on a Style taken from the detail or, when
 * that is absent, looked up by pid. Play history goes out on a worker thread, which passes start
 * or stop records to PlayHistoryManageImpl and reports the result with an app-wide broadcast.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.IPlayVideoManage;
import com.sydevan.tv.model.AddPlayHistory;
import com.sydevan.tv.model.ServerUrlInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.Style;

import java.util.Date;
import java.util.List;

/**
 * Holds no instance state of its own; helper objects such as MediaDetailManageImpl, NMSProxyHelper
 * and PlayHistoryManageImpl are created fresh on each call.
 */
public class PlayVideoManageImpl implements IPlayVideoManage {
    private final static String TAG = "PlayVideoManageImpl";

    /**
     * 流量统计临界值(DVD=1.5Mbps)
     */
    private final static int MAX_DVD_RATE = (int) Math
            .ceil((4 * 1024 * 1024 >> 2) * 1.5);
    /**
     * The rate tiers are compared directly against the averMixRate argument: MAX_DVD_RATE works
     * out to 1048576 * 1.5 = 1572864, and MAX_SD_RATE to 4194304 >> 1 = 2097152.
     */
    private final static int MAX_SD_RATE = (int) Math.ceil((4 * 1024 * 1024 >> 1));
    private final static int MIN_HD_RATE = (int) Math.ceil((4 * 1024 * 1024 >> 1));


    /**
     * Returns a two-element array of the selected file's definition label and its bandwidth text,
     * both read from app string resources. It returns null when mediaDetail is null, an index is
     * negative, or an index runs past its list; size - 1 >= pos means that for a list of 3,
     * positions 0 to 2 pass. A definition other than sd, dvd or hd gives empty strings, and
     * getDefinition must not return null because equalsIgnoreCase is called on it.
     */
    @Override
    public String[] findDefinitionText(Context context, MediaDetail mediaDetail, int contentPos, int fileNodePos) {
        String[] ss = null;
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn != null) {
                    List<FileNode> fns = cn.getFiles();
                    if (fns != null && fns.size() - 1 >= fileNodePos) {
                        String definition = fns.get(fileNodePos).getDefinition();
                        String defiText = findDefinitionText(definition);
                        String bwText = findDefinitionNeedBW(definition);
                        ss = new String[]{defiText, bwText};
                    }
                }
            }
        }
        return ss;
    }

    /**
     * Matches the definition code without regard to case, so "HD" and "hd" both give the hd_bw
     * string; resources come from the Application instance, not from a caller's Context.
     */
    private String findDefinitionNeedBW(String definition) {
        return definition.equalsIgnoreCase("sd") ? Application.getInstance().getString(R.string.sd_bw) :
                definition.equalsIgnoreCase("dvd") ? Application.getInstance().getString(R.string.dvd_bw) :
                        definition.equalsIgnoreCase("hd") ? Application.getInstance().getString(R.string.hd_bw) : "";
    }

    /**
     * Uses the same case-insensitive mapping as findDefinitionNeedBW but returns the short
     * definition label; findDefilist, findVideoName and findDefinitionText all take their labels
     * from here.
     */
    private String findDefinitionText(String definition) {
        return definition.equalsIgnoreCase("sd") ? Application.getInstance().getString(R.string.sd) :
                definition.equalsIgnoreCase("dvd") ? Application.getInstance().getString(R.string.dvd) :
                        definition.equalsIgnoreCase("hd") ? Application.getInstance().getString(R.string.hd) : "";
    }

    /**
     * Picks bandwidth text from a numeric rate by tiers checked in order: up to 1572864 gives
     * dvd_bw, up to 2097152 gives sd_bw, and anything larger gives hd_bw. For example, 2000000
     * fails the first test and passes the second, giving sd_bw.
     */
    private String findDefinitionNeedBWByAverMixRate(final Context context, int averMixRate) {
        return averMixRate <= MAX_DVD_RATE ?
                context.getResources().getString(R.string.dvd_bw)
                :
                averMixRate <= MAX_SD_RATE ?
                        context.getResources().getString(R.string.sd_bw)
                        :
                        context.getResources().getString(R.string.hd_bw);
    }

    /**
     * Uses the same tiers as findDefinitionNeedBWByAverMixRate but returns the definition label,
     * so a rate of 1000000 yields the dvd label.
     */
    private String findDefinitionTextByAverMixRate(final Context context, int averMixRate) {
        return averMixRate <= MAX_DVD_RATE ?
                context.getResources().getString(R.string.dvd)
                :
                averMixRate <= MAX_SD_RATE ?
                        context.getResources().getString(R.string.sd)
                        :
                        context.getResources().getString(R.string.hd);
    }

    /**
     * Builds one display title per content node, in list order. mediaDetail and its content list
     * must be non-null, and an empty list returns null rather than an empty array.
     */
    @Override
    public String[] findPlaylist(MediaDetail mediaDetail) {
        List<ContentNode> cns = mediaDetail.getContentInfos();
        if (cns.size() != 0) {
            String[] arr = null;

            int count = cns.size();
            // When the detail carries no style, it is looked up by pid; if that also gives null,
            // showmode stays 0, which selects topic-first naming.
            Style style = mediaDetail.getStyle();
            if (style == null) {
                style = new MediaDetailManageImpl().getStyleByPid(mediaDetail.getPid());
            }
            int showmode = 0;
            int showtype = 0;
            if (style != null) {
                showmode = style.getShowmode();
                showtype = style.getShowtype();
            }
            arr = new String[cns.size()];
            for (int i = 0; i < count; i++) {
                ContentNode cn = cns.get(i);
                String name = "";
                // With showmode 0 a non-empty topic wins, otherwise the title is 第 + name + 集; any
                // other showmode always uses the numbered form, so a node named 3 gives 第3集.
                if (showmode == 0) {
                    if (!Toolkit.isEmpty(cn.getTopic())) {
                        name = cn.getTopic();
                    } else {
                        name = "第" + cn.getName() + "集";
                    }
                } else {
                    name = "第" + cn.getName() + "集";
                }
                arr[i] = name;
            }
            return arr;
        }
        return null;
    }

    /**
     * Lists the definition labels of every file under one content node, in file order.
     * contentNodePos is not range-checked, so callers must pass an index inside the content list;
     * null comes back when there are no content nodes or the node has no files.
     */
    @Override
    public String[] findDefilist(MediaDetail mediaDetail, int contentNodePos) {
        String[] arr = null;
        List<ContentNode> cns = mediaDetail.getContentInfos();
        if (cns.size() != 0) {
            ContentNode contentNode = cns.get(contentNodePos);
            if (null != contentNode) {
                if (contentNode.getFiles().size() != 0) {
                    List<FileNode> fns = contentNode.getFiles();
                    arr = new String[fns.size()];
                    for (int i = 0; i < fns.size(); i++) {
                        FileNode fn = fns.get(i);
                        String definition = fn.getDefinition();
                        String defiText = findDefinitionText(definition);
                        arr[i] = defiText;
                    }
                    return arr;
                }
            }

        }
        return null;
    }

    /**
     * Composes the definition label, the media name and an episode suffix for the selected file,
     * using the same index checks as findDefinitionText, and returns "" when a check fails.
     */
    @Override
    public String findVideoName(final Context context, MediaDetail mediaDetail, int contentPos, int fileNodePos) {
        StringBuffer sb = new StringBuffer();
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn != null) {
                    List<FileNode> fns = cn.getFiles();
                    if (fns != null && fns.size() - 1 >= fileNodePos) {
                        FileNode fn = fns.get(fileNodePos);
                        String defi = findDefinitionText(fn.getDefinition());
                        String cname = mediaDetail.getName();
                        String episode = "";
                        // Falls back to a style lookup by pid; if no style is found at all, the
                        // episode suffix stays empty.
                        Style style = mediaDetail.getStyle();
                        if (style == null) {
                            style = new MediaDetailManageImpl().getStyleByPid(mediaDetail.getPid());
                        }
                        //showType：1分集显示，其它不分集显示
                        if (style != null) {
                            int showMode = style.getShowmode();
                            int showType = style.getShowtype();
                            // For example, take name X, a content node named 3 and three nodes.
                            // With showType 0 the suffix is " 第3集" because the list has more than
                            // one node, while a single node leaves it empty. With showType 1 and
                            // showMode 1 the result is always the numbered form.
                            if (showType == 1) {//表示分集显示
                                if (showMode == 1) {
                                    episode = " " + "第" + cn.getName() + "集";
                                } else if (!Toolkit.isEmpty(cn.getTopic())) {
                                    episode = " " + cn.getTopic();
                                } else {
                                    episode = " " + "第" + cn.getName() + "集";
                                }
                            } else {//表示不分集显示
                                if (list.size() > 1) {//多集时仍显示集数
                                    episode = " " + "第" + cn.getName() + "集";
                                }
                            }
                        }
                        // Joins the label, a space and the media name, then the episode, which
                        // carries its own leading space when present.
                        sb.append(defi).append(" ").append(cname).append(episode);
                        Logger.getLogger().d("videoName-->" + sb.toString());
                        return sb.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Applies the same index checks and episode rules as findVideoName but leaves out the
     * definition label; the file node is only range-checked, never read.
     */
    @Override
    public String findSimpleVideoName(final Context context, MediaDetail mediaDetail, int contentPos, int fileNodePos) {
        StringBuffer sb = new StringBuffer();
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn != null) {
                    List<FileNode> fns = cn.getFiles();
                    if (fns != null && fns.size() - 1 >= fileNodePos) {
                        String cname = mediaDetail.getName();
                        String episode = "";
                        Style style = mediaDetail.getStyle();
                        if (style == null) {
                            style = new MediaDetailManageImpl().getStyleByPid(mediaDetail.getPid());
                        }
                        //showType：1分集显示，其它不分集显示
                        if (style != null) {
                            int showMode = style.getShowmode();
                            int showType = style.getShowtype();
                            if (showType == 1) {//表示分集显示
                                if (showMode == 1) {
                                    episode = " " + "第" + cn.getName() + "集";
                                } else if (!Toolkit.isEmpty(cn.getTopic())) {
                                    episode = " " + cn.getTopic();
                                } else {
                                    episode = " " + "第" + cn.getName() + "集";
                                }
                            } else {//表示不分集显示
                                if (list.size() > 1) {//多集时仍显示集数
                                    episode = " " + "第" + cn.getName() + "集";
                                }
                            }
                        }
                        sb.append(cname).append(episode);
                        Logger.getLogger().d("videoName-->" + sb.toString());
                        return sb.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Resolves a playable address for the selected file. It returns {path, isNeedAuth as text}, or
     * null when an index misses or a node is null; a NMSProxyException from the server lookup
     * propagates to the caller.
     */
    @Override
    public String[] findVideoPath(MediaDetail mediaDetail, int contentPos, int fileNodePos) throws NMSProxyException {
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn == null) {
                    return null;
                }
                List<FileNode> fns = cn.getFiles();
                if (fns != null && fns.size() - 1 >= fileNodePos) {
                    FileNode fn = fns.get(fileNodePos);
                    if (fn == null) {
                        return null;
                    }
                    // The server lookup is keyed by the file's id. When isNeedAuth is 1, the path
                    // gains "/" + sessionId + "." + href, so base P, session S and href H give
                    // P/S.H; any other value returns the base path untouched.
                    ServerUrlInfo info = findVideoBasePath(fn.getId());
                    String path = info.getPath();
                    String sessionId = info.getSessionId();
                    int isNeedAuth = info.getIsNeedAuth();
                    if (isNeedAuth == 1) {
                        path = path + "/"
                                + sessionId + "." + fn.getHref();
                    }
                    return new String[]{path, String.valueOf(isNeedAuth)};
                }
            }
        }
        return null;
    }

    /**
     * Returns the file's time field multiplied by 1000 (5400 becomes 5400000), or -1 when the
     * selection is invalid; it makes no server call despite declaring NMSProxyException.
     */
    @Override
    public int findVideoDuration(MediaDetail mediaDetail, int contentPos, int fileNodePos) throws NMSProxyException {
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn == null) {
                    return -1;
                }
                List<FileNode> fns = cn.getFiles();
                if (fns != null && fns.size() - 1 >= fileNodePos) {
                    FileNode fn = fns.get(fileNodePos);
                    if (fn == null) {
                        return -1;
                    }
                    return fn.getTime() * 1000;
                }
            }
        }
        return -1;
    }

    /**
     * Returns true only when at least one content node follows currContentPos: with 5 nodes,
     * positions 0 to 3 give true and 4 gives false. A list of size 0 or 1 always gives false,
     * since size - 2 is then below any non-negative position.
     */
    @Override
    public boolean hasNextEpisode(MediaDetail mediaDetail, int currContentPos) {
        if (mediaDetail != null && currContentPos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list == null || list.size() == 1 || list.size() - 2 < currContentPos) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Fetches storage info for a file id through a fresh NMSProxyHelper; within this class only
     * findVideoPath calls it.
     */
    @Override
    public ServerUrlInfo findVideoBasePath(int mediaInfoId) throws NMSProxyException {
        NMSProxyHelper helper = NMSProxyHelper.newInstance();
        ServerUrlInfo info = helper.getMediaStoragePath(mediaInfoId);
        return info;
    }

    /**
     * Hands all given records to PlayHistoryManageImpl in one call and ignores a null array. It
     * runs on the calling thread, which here is the AddplayHistoryThread worker.
     */
    public void addPlayRecord(AddPlayHistory... addPlayHistory) throws NMSProxyException {
        if (addPlayHistory != null) {
            new PlayHistoryManageImpl().addPlayHistory(addPlayHistory);
        }
    }

    /**
     * Reports a start-of-play record for one file and returns at once; the send and the result
     * broadcast (what 0 or 1) happen on a new AddplayHistoryThread.
     */
    @Override
    public void addStartPlayRecord(int mediaId, long fileId, int playPosition) {
        AddPlayHistory playRecord = new AddPlayHistory();
        playRecord.setFileId(fileId);
        playRecord.setPlayFlag(0);//0开始播放，1停止播放
        // The timestamp is the current local time as 14 digits: year, month, day, hour, minute and
        // second.
        String time = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
        playRecord.setPlayTime(time);
        playRecord.setPlayPosition(playPosition);
        // Play path is set to 1 on every record this class builds.
        playRecord.setPlayPath(1);
        new AddplayHistoryThread(mediaId, 0, playRecord).start();
    }

    /**
     * Mirrors the start variant with playFlag 1, so the worker broadcasts what 2 on success or 3
     * on failure.
     */
    @Override
    public void addEndPlayRecord(int mediaId, long fileId, int playPosition) {
        AddPlayHistory playRecord = new AddPlayHistory();
        playRecord.setFileId(fileId);
        playRecord.setPlayFlag(1);//0开始播放，1停止播放
        String time = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
        playRecord.setPlayTime(time);
        playRecord.setPlayPosition(playPosition);
        playRecord.setPlayPath(1);
        new AddplayHistoryThread(mediaId, 1, playRecord).start();
    }

    /**
     * Asks PlayBreakPointManageImpl for breakpoints of other media, turns each into a stop record,
     * and sends them in one batch together with the new start record.
     */
    @Override
    public void addStartPlayRecord(Context context, int mediaId, long fileId, int playPosition) {
        //其它影片的结束播放记录在前，当前影片的开始播放记录在后
        final AddPlayHistory startRecord = new AddPlayHistory();
        startRecord.setFileId(fileId);
        startRecord.setPlayFlag(0);//0开始播放，1停止播放
        String time = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
        startRecord.setPlayTime(time);
        startRecord.setPlayPosition(playPosition);
        startRecord.setPlayPath(1);
        List<PlayBreakPoint> otherBreakPoint = new PlayBreakPointManageImpl(context).findOhters(mediaId);
        AddPlayHistory[] otherEndRecords = copyEndPlayHistoryBean(otherBreakPoint);
        AddPlayHistory[] records = null;
        // Stop records keep their order from findOhters and the start record goes last, so two
        // breakpoints give [stop, stop, start]; with none, the batch holds only the start record.
        if (otherEndRecords != null) {
            records = new AddPlayHistory[otherEndRecords.length + 1];
            for (int i = 0; i < otherEndRecords.length; i++) {
                records[i] = otherEndRecords[i];
            }
            records[otherEndRecords.length] = startRecord;
        } else {
            records = new AddPlayHistory[]{startRecord};
        }
        for (AddPlayHistory record : records) {
            Logger.getLogger().d("当前影片的开始播放记录和其它影片的结束播放记录：" + record);
        }
        // playFlag 0 makes the worker report the whole batch as a start (what 0 or 1), even though
        // the batch also carries stop records.
        new AddplayHistoryThread(mediaId, 0, records).start();
    }


    /**
     * Worker thread that sends one batch of history records and broadcasts the outcome tagged with
     * mediaId. As an inner class, each instance keeps a reference to the enclosing manager, whose
     * addPlayRecord it calls.
     */
    class AddplayHistoryThread extends Thread {
        private int mediaId, playFlag;
        private AddPlayHistory[] history;

        public AddplayHistoryThread(int mediaId, int playFlag, AddPlayHistory... history) {
            this.mediaId = mediaId;
            this.playFlag = playFlag;
            this.history = history;
        }

        @Override
        public void run() {
            try {
                Logger.getLogger().d("mediaId：" + mediaId + ",playFlag: " + playFlag);
                for (AddPlayHistory h : history) {
                    Logger.getLogger().d("播放记录：" + h);
                }
                // Broadcast codes depend only on playFlag, so a flag other than 0 or 1 sends no
                // broadcast on either path.
                addPlayRecord(history);
                Logger.getLogger().d("add playRecord success！");
                // 广播what：0开始成功，1开始失败，2结束成功，3结束失败
                if (playFlag == 0) {
                    sendBroadcast(0, mediaId);
                } else if (playFlag == 1) {
                    sendBroadcast(2, mediaId);
                }
            } catch (NMSProxyException e) {
                // Only NMSProxyException is handled here; the failure codes 1 and 3 mirror the
                // success branch.
                Logger.getLogger().e("an error occur while add playRecord...", e);
                if (playFlag == 0) {
                    sendBroadcast(1, mediaId);
                } else if (playFlag == 1) {
                    sendBroadcast(3, mediaId);
                }
            }
        }
    }

    /**
     * Turns saved breakpoints into stop records (playFlag 1) carrying each breakpoint's file id
     * and position, in list order. It returns null rather than an empty array when Toolkit.isEmpty
     * reports the list empty, and the caller checks for that.
     */
    public AddPlayHistory[] copyEndPlayHistoryBean(List<PlayBreakPoint> breakPoints) {
        AddPlayHistory[] historys = null;
        if (Toolkit.isEmpty(breakPoints)) {
            return historys;
        }
        final int size = breakPoints.size();
        historys = new AddPlayHistory[size];
        for (int i = 0; i < size; i++) {
            PlayBreakPoint b = breakPoints.get(i);
            AddPlayHistory playRecord = new AddPlayHistory();

            playRecord.setFileId(b.getFileId());
            playRecord.setPlayFlag(1);//0开始播放，1停止播放
            // The timestamp is taken separately for each record, so records built across a second
            // boundary can differ by one second.
            String time = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
            playRecord.setPlayTime(time);
            playRecord.setPlayPosition(b.getPosition());
            playRecord.setPlayPath(1);
            historys[i] = playRecord;
        }
        return historys;
    }

    /**
     * Broadcasts the action com.sydevan.tv.addPlayRecord with extras what (the status code) and
     * arg (the media id) through the Application instance, so it needs no caller Context and can
     * be called from the worker thread.
     */
    private void sendBroadcast(int what, int arg) {
        Intent i = new Intent("com.sydevan.tv.addPlayRecord");
        i.putExtra("what", what);
        i.putExtra("arg", arg);
        Application.getInstance().sendBroadcast(i);
    }

    /**
     * Returns the selected file's average mix rate in kbps as stored, or -1 when mediaDetail is
     * null, an index is negative or past its list, or a node is null.
     */
    @Override
    public int findVideoRate(MediaDetail mediaDetail, int contentPos, int fileNodePos) {
        int avgMixKbps = -1;
        if (mediaDetail != null && contentPos >= 0 && fileNodePos >= 0) {
            List<ContentNode> list = mediaDetail.getContentInfos();
            if (list != null && list.size() - 1 >= contentPos) {
                ContentNode cn = list.get(contentPos);
                if (cn != null) {
                    List<FileNode> fns = cn.getFiles();
                    if (fns != null && fns.size() - 1 >= fileNodePos) {
                        FileNode fn = fns.get(fileNodePos);
                        if (fn != null) {
                            return fn.getAverMixKbps();
                        }
                    }
                }
            }
        }
        return avgMixKbps;
    }
}
