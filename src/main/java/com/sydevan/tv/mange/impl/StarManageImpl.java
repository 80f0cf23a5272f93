/*
 * Serves star data from three sources. The star document is parsed from EPG files into the shared
 * `EPGData.star`. Each star's program list is fetched through NMSProxyHelper and cached in
 * StarProgramCache. Media records are looked up by id in the local DAO. initStarDocuments must run
 * before count, findStarPages, getStar or queryStar see data. queryStarMovieList must run before
 * findStarProgram and initMediaInfos find anything. initMediaInfos fills the instance list that
 * countStarMedia and findStarMediaInfo page over, while the other state lives in static caches
 * shared with other code.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.model.StarQueryBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.StarDocument;
import com.sydevan.tv.xml.document.StarProgramCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 新艺人业务实现类
 * 
 */
public class StarManageImpl implements IStarManage {

	private static final String TAG = "StarManageImpl";

	/**
	 * 协议代理帮助类
	 */
	private NMSProxyHelper helper;

	/**
	 * 初始化协议代理帮助类
	 */
	public StarManageImpl() {
		helper = NMSProxyHelper.newInstance();
	}

	/**
	 * 初始化协议代理帮助类
	 */
	public StarManageImpl(NMSProxyHelper helper) {
		this.helper = helper;
	}

	@Override
	public void initStarDocuments() throws JsonInstanceParserException, NetWorkInfoException {
		initStarDocuments(true);
	}

	@Override
	public void initStarDocuments(boolean canFromDiskCache) throws JsonInstanceParserException, NetWorkInfoException {
		// An empty base path is only logged; parsing still goes ahead.
		String epgBashPath = EPGData.epgBasePath;
		if (Toolkit.isEmptyString(epgBashPath)) {
			Logger.getLogger().e("EPG文件基础地址为空" + epgBashPath);
		}
		// The no-argument overload passes true here, so by default the disk cache may be used.
		EPGData.star = EPGParser.parseStar(canFromDiskCache);
	}

	/**
	 * 查询新艺人电影的链接数组的List对象
	 */
	@Override
	public List<StarProgram> queryStarMovieList(int id)
			throws NMSProxyException {
		// The helper is only called when the id differs from the cached one. For example, calls
		// with 7 then 7 reach the proxy once, while 7 then 8 reach it twice and replace the cache.
		if (id != StarProgramCache.starId) {
			// The list is assigned before the id, so if the helper throws, neither cache field
			// changes and the previous star's programs stay cached.
			StarProgramCache.starPrograms = helper.queryStarMovieList(id);
			StarProgramCache.starId = id;
		}
		return StarProgramCache.starPrograms;
	}

	/**
	 * Holds the media of the program last passed to initMediaInfos; it is null until then and
	 * replaced on each call that gets past the empty checks.
	 */
	private List<MediaInfo> mMediaInfos;

	/**
	 * 初始化参演视频媒资信息
	 */
	@Override
	public List<MediaInfo> initMediaInfos(int programId) {
		// 根据节目id查询媒资id
		StarProgram starProgram = findStarProgram(programId);
		// An unknown program or an empty movie list returns an empty list without touching
		// `mMediaInfos`, so counts and pages still reflect the previously loaded program.
		if (starProgram == null || Toolkit.isEmpty(starProgram.getMovieInfoList())) {
			return Collections.emptyList();
		}
		List<MediaInfo> infos = starProgram.getMovieInfoList();
		if (Toolkit.isEmpty(infos)) {
			return null;
		}
		IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();
		mMediaInfos = new ArrayList<MediaInfo>();
		for (MediaInfo media : infos) {
			// Movie entries carry string ids, each parsed and resolved to a full record; ids with
			// no record are dropped, so the result can be shorter than the movie list. A
			// non-numeric id throws NumberFormatException.
			int id = Integer.parseInt(media.getId());
			MediaInfo mediaInfo = mediaInfoDao.findById(id);
			if (mediaInfo != null) {
				mMediaInfos.add(mediaInfo);
			}
		}
		return mMediaInfos;
	}

	/**
	 * 参演视频媒资信息总数
	 */
	@Override
	public int countStarMedia() {
		return Toolkit.isEmpty(mMediaInfos) ? 0 : mMediaInfos.size();
	}

	/**
	 * 参演视频媒资信息分页
	 */
	@Override
	public List<MediaInfo> findStarMediaInfo(int startRow, int pageSize) {
		if (mMediaInfos == null) {
			return null;
		} else {
			// Only the end index is clamped. With 10 items, startRow 8 and pageSize 5, this gives
			// `subList(8, 10)`, a view backed by `mMediaInfos`.
			int fromIndex = startRow;
			int toIndex = fromIndex + pageSize;
			if (toIndex > countStarMedia()) {
				toIndex = countStarMedia();
			}
			return mMediaInfos.subList(fromIndex, toIndex);
		}
	}

	@Override
	public StarProgram findStarProgram(int programId) {
		// Searches linearly through the programs of the last queried star and returns the first
		// whose program id matches.
		if (!Toolkit.isEmpty(StarProgramCache.starPrograms)) {
			for (StarProgram starProgram : StarProgramCache.starPrograms) {
				if (starProgram != null && programId == starProgram.getProgramId()) {
					return starProgram;
				}
			}
		}
		return null;
	}

	/**
	 * 取得明星信息
	 * 
	 * @return
	 */
	private List<Star> findStars() {
		// Reads the shared document on every call, so results follow whatever initStarDocuments
		// last stored.
		StarDocument mStarDocument = EPGData.star;
		return mStarDocument != null ? mStarDocument.getStarItem() : null;
	}

	@Override
	public int count() {
		List<Star> mStars = findStars();
		return Toolkit.isEmpty(mStars) ? 0 : mStars.size();
	}

	@Override
	public List<Star> findStarPages(int startRow, int pageSize) {
		List<Star> mStars = findStars();
		if (Toolkit.isEmpty(mStars)) {
			return null;
		} else {
			int fromIndex = startRow;
			int toIndex = fromIndex + pageSize;
			// With 30 stars, startRow 25 and pageSize 10, toIndex becomes 30; the returned view is
			// backed by the document's own list.
			if (toIndex > count()) {
				toIndex = count();
			}
			return mStars.subList(fromIndex, toIndex);
		}
	}

	@Override
	public Star getStar(int starId) {
		List<Star> stars = findStars();
		if (Toolkit.isEmpty(stars)) {
			return null;
		}
		for (Star star : stars) {
			if (star != null && star.getStarId().intValue() == starId) {
				return star;
			}
		}
		return null;
	}

	@Override
	public List<Star> queryStar(StarQueryBean starQueryBean) {
		List<Star> retStars = new ArrayList<Star>();
		StarDocument mStarDocument = EPGData.star;
		if (mStarDocument == null) {
			return null;
		}

		// Each non-null criterion must match exactly, and a null criterion is ignored. When a
		// criterion is set, a star whose matching field is null is excluded. For example, area 1
		// with the others null keeps every star whose areaId is 1, whatever its sex.
		Integer queryArea = starQueryBean.getArea();
		Integer querySex = starQueryBean.getSex();
		Integer queryConstellation = starQueryBean.getConstellation();
		Integer queryBloodType = starQueryBean.getBloodType();

		List<Star> stars = mStarDocument.getStarItem();
		if (queryArea == null && querySex == null && queryConstellation == null
				&& queryBloodType == null) {
			// With no criteria, the document's own list is returned, not a copy, and it may be
			// null.
			return stars;
		}

		if (Toolkit.isEmpty(stars)) {
			return null;
		}
		for (Star star : stars) {
			Integer areaId = star.getAreaId();
			Integer sex = star.getSex();
			Integer constellation = star.getConstellation();
			Integer bloodType = star.getBloodType();

			if (queryArea != null
					&& (areaId == null || queryArea.intValue() != areaId
							.intValue())) {
				continue;
			}

			if (querySex != null
					&& (sex == null || querySex.intValue() != sex
							.intValue())) {
				continue;
			}
			if (queryConstellation != null
					&& (constellation == null || queryConstellation
							.intValue() != constellation.intValue())) {
				continue;
			}
			if (queryBloodType != null
					&& (bloodType == null || queryBloodType.intValue() != bloodType
							.intValue())) {
				continue;
			}
			retStars.add(star);
		}
		return retStars;
	}

	@Override
	public Section findStarMediaSection(int sectionId) {
		// A new platform category DAO is made on each call; sections are looked up there by id.
		IPlatformCategoryDao iPlatformCategoryDao = new PlatformCategoryDaoImpl();
		Section section = iPlatformCategoryDao.findById(sectionId);
		return section;
	}
}
