/*
 * Resolves media details and queries their content and file nodes. findMediaDetail reads through
 * MediaDetailCache and falls back to EPGParser when the EPG base path is set, storing fresh
 * results in the cache; findMediaInfo and the style lookups go through the media-info and
 * platform-category DAOs, chaining media id to pid to category section to style. The remaining
 * methods scan a MediaDetail's content nodes in list order and return the first match by content
 * id, file id or type, or add up file times.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailCache;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MediaDocument;

import java.util.ArrayList;
import java.util.List;

public class MediaDetailManageImpl implements IMediaDetailManage {

    private final static String TAG = "MediaDetailManageImpl";
    /**
     * Both DAOs are created per manager instance and used by findMediaInfo and getStyleByPid.
     */
    IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();
    IPlatformCategoryDao platformCategoryDao = new PlatformCategoryDaoImpl();

    @Override
    public MediaDetail findMediaDetail(int mediaId) throws JsonInstanceParserException, NetWorkInfoException {
        Logger.getLogger().d("findMediaDetail-->mediaId:" + mediaId);
        //获取EPG文件的基础地址
        String baseUrl = EPGData.epgBasePath;
        MediaDetail mediaDetail = null;
        MediaDocument media = null;

        // An empty base path skips both cache and parsing, so null is returned even if the cache
        // already holds the detail.
        if (Toolkit.isEmptyString(baseUrl)) {
            Logger.getLogger().e("EPG文件基础地址为空");
        } else {
            MediaDetailCache mediaDetailCache = MediaDetailCache.getInstance();
            //首先从缓存中取数据
            mediaDetail = mediaDetailCache.get(mediaId);
            if (mediaDetail != null) {
                Logger.getLogger().d("media Detail from cache data!!!");
            } else {
                // Exceptions declared by parseMedia reach the caller and leave the cache
                // unchanged.
                media = EPGParser.parseMedia(mediaId);
                if (media == null) {
                    Logger.getLogger().d("media is null!");
                } else {
                    mediaDetail = media.getMediaDetail();
                    if (mediaDetail != null) {
                        // The cache key is the parsed detail's own id rather than the requested
                        // mediaId, so a later lookup hits the cache only when the two agree.
                        mediaDetailCache.put(mediaDetail.getId(), mediaDetail);
                    } else {
                        Logger.getLogger().d("mediaDetail is null!");
                    }

                }
            }
        }
        return mediaDetail;
    }

    @Override
    public MediaInfo findMediaInfo(int mediaId) {
        return this.mediaInfoDao.findById(mediaId);
    }

    @Override
    public Style getStyleByMediaId(int mediaId) {
        MediaInfo mediaInfo = findMediaInfo(mediaId);
        // getPid is checked for null before it is unboxed into getStyleByPid's int parameter; a
        // missing media info or pid yields null.
        if (mediaInfo != null && mediaInfo.getPid() != null) {
            return getStyleByPid(mediaInfo.getPid());
        } else {
            return null;
        }
    }

    @Override
    public Style getStyleByPid(int pid) {
        // Returns the section's style, or null when the category DAO finds no section for pid.
        Section section = this.platformCategoryDao.findById(pid);
        if (section != null) {
            return section.getStyle();
        } else {
            return null;
        }
    }

    @Override
    public int findContentNodePosByContentID(MediaDetail mediaDetail, int contentID) {
        List<ContentNode> list = mediaDetail.getContentInfos();

        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            int id = cn.getId();
            if (id == contentID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int findContentNodePosByFileID(MediaDetail mediaDetail, int fileID) {
        // Among the file-id lookups only this one accepts a null mediaDetail, returning -1.
        if (mediaDetail != null) {
            List<ContentNode> list = mediaDetail.getContentInfos();

            for (int i = 0; i < list.size(); i++) {
                ContentNode cn = list.get(i);
                if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                    for (FileNode fn : cn.getFiles()) {
                        // Returns the outer content-node index, so a file in the second node gives
                        // 1 wherever it sits inside that node.
                        if (fn.getId() == fileID) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public ContentNode findContentNodeByFileID(MediaDetail mediaDetail, int fileID) {
        List<ContentNode> list = mediaDetail.getContentInfos();

        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                List<FileNode> fileNodeList = cn.getFiles();
                for (int j = 0; j < fileNodeList.size(); j++) {
                    FileNode fileNode = fileNodeList.get(j);
                    if (fileNode != null && fileNode.getId() == fileID) {
                        // Returns the containing node; null nodes and nodes without files are
                        // skipped.
                        return cn;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public FileNode findFileNodeByFileID(MediaDetail mediaDetail, int fileID) {
        List<ContentNode> list = mediaDetail.getContentInfos();

        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                List<FileNode> fileNodeList = cn.getFiles();
                for (int j = 0; j < fileNodeList.size(); j++) {
                    FileNode fileNode = fileNodeList.get(j);
                    if (fileNode != null && fileNode.getId() == fileID) {
                        return fileNode;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int findFileNodePosByFileID(MediaDetail mediaDetail, int fileID) {
        List<ContentNode> list = mediaDetail.getContentInfos();

        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                List<FileNode> fileNodeList = cn.getFiles();
                for (int j = 0; j < fileNodeList.size(); j++) {
                    FileNode fileNode = fileNodeList.get(j);
                    if (fileNode != null && fileNode.getId() == fileID) {
                        // Returns j, the file's index inside its own content node, not a position
                        // across all nodes; the first file of the third node gives 0.
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 查询设置媒体总时间
     *
     * @param mediaDetail
     * @param types 参与统计的内容类型
     * @return int
     */
    @Override
    public int countTotalTime(MediaDetail mediaDetail, int... types) {
        int time = 0;

        List<ContentNode> contentNodeList = mediaDetail.getContentInfos();
        // Returns -1 only when there are no content nodes; nodes that exist but match no requested
        // type or carry no time give 0.
        if (Toolkit.isEmpty(contentNodeList)) {
            return -1;
        } else {
            for (ContentNode contentNode : contentNodeList) {
                int type = contentNode.getType();
                // Only the first file of each node counts. A node with an empty file list is
                // skipped.
                if (Toolkit.isEmpty(contentNode.getFiles())) {
                    continue;
                }
                FileNode fileNode = contentNode.getFiles().get(0);
                Integer t = fileNode.getTime();
                // t is added once per matching entry in types, so types (0, 0) counts each type-0
                // node's first-file time twice; with one type-0 node of time 90 and types (0, 2),
                // the total is 90.
                for (int tp : types) {
                    if (t != null && tp == type) {
                        time += t;
                    }
                }
            }
        }

        return time;
    }

    /**
     * 查询预告片位置
     *
     * @param mediaDetail
     * @return
     */
    @Override
    public int findPreviewContentNodePos(MediaDetail mediaDetail) {
        int previewContentNodePos = -1;
        List<ContentNode> list = mediaDetail.getContentInfos();

        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            // A type-2 node counts only if it has files; the first such index is returned, -1
            // otherwise.
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {

                // 类型 2：预告片
                if (cn.getType() == 2) {
                    previewContentNodePos = i;
                    break;
                }

            }
        }
        return previewContentNodePos;
    }

    @Override
    public List<ContentNode> findFormalContentNode(MediaDetail mediaDetail) {

        // A fresh list on each call, holding type-0 nodes with at least one file in their original
        // order.
        List<ContentNode> features = new ArrayList<ContentNode>();

        List<ContentNode> list = mediaDetail.getContentInfos();
        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                // 类型 0：正片
                if (cn.getType() == 0) {
                    features.add(cn);
                }
            }
        }
        return features;
    }

    @Override
    public List<ContentNode> findFormalContentNode(MediaDetail mediaDetail, List<Integer> includes) {
        List<ContentNode> features = new ArrayList<ContentNode>();

        List<ContentNode> list = mediaDetail.getContentInfos();
        for (int i = 0; i < list.size(); i++) {
            ContentNode cn = list.get(i);
            if (cn != null && !Toolkit.isEmpty(cn.getFiles())) {
                // indexOf compares the autoboxed node id by equals, so a type-0 node is kept only
                // when its id appears in includes; an empty includes list gives an empty result.
                if (cn.getType() == 0 && !Toolkit.isEmpty(includes) && includes.indexOf(cn.getId()) != -1) {
                    features.add(cn);
                }
            }
        }
        return features;
    }
}
