/*
 * Serves electronic program guide lookups from parsed documents kept in static EPGData fields. The
 * three init methods call EPGParser and store the recommend, channel-sort and channel documents.
 * The recommend, channel-sort and channel lookups only read those fields, so they return empty
 * lists or null until the matching init has run. Program lists are not cached: each per-channel
 * lookup parses the channel detail again and keeps only acts with visibility 0, and findActInfo
 * and findProList search that filtered result.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChannelSort;
import com.sydevan.tv.xml.ProList;
import com.sydevan.tv.xml.document.ChannelDetailDocument;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackLookEPGManageImpl implements IBackLookEPGManage {

	// 闪播推荐
	public static final int FLASH_RECOMMEND = 0;
	// 节目推荐
	public static final int PROGRAM_RECOMMEND = 1;

	/**
	 * 初始化--设置数据，以后调用findXXX时，从缓存中读取数据
	 */
	@Override
	public void initRecommend() throws JsonInstanceParserException,
			NetWorkInfoException {
		// Replaces the shared recommend document; if the parser throws, the assignment never
		// happens and the previous document stays in place.
		EPGData.recommendDocument = EPGParser.parseRecommend();
	}

	/**
	 * 初始化
	 */
	@Override
	public void initChannelSorts() throws JsonInstanceParserException,
			NetWorkInfoException {

		EPGData.channelSortDocument = EPGParser.parseChannelSort();
	}

	/**
	 * 初始化
	 */
	@Override
	public void initChannels() throws JsonInstanceParserException,
			NetWorkInfoException {
		// findValidChannels, findChannelById and findChannelSorts() read only this field, so they
		// return nothing useful before this runs.
		EPGData.channelDocument = EPGParser.parseChannel();
	}

	/**
	 * 查询节目推荐
	 */
	@Override
	public List<ActInfo> findProgramRecommends() {
		return findRecommendBySort(PROGRAM_RECOMMEND);
	}

	/**
	 * 闪播推荐
	 */
	@Override
	public List<ActInfo> findFlashRecommends() {
		return findRecommendBySort(FLASH_RECOMMEND);
	}

	/**
	 * 查询推荐--sortType：child是已推荐的子节点类型
	 * 
	 * @param sortType
	 * @return
	 */
	private List<ActInfo> findRecommendBySort(int sortType) {
		// Starts as the immutable empty list, so callers must not add to the result when no
		// recommend document or no acts are loaded.
		List<ActInfo> actInfos = Collections.emptyList();
		if ((EPGData.recommendDocument != null)
				&& (!Toolkit.isEmpty(EPGData.recommendDocument.getActs()))) {
			actInfos = new ArrayList<ActInfo>();
			List<ActInfo> childs = EPGData.recommendDocument.getActs();
			for (ActInfo child : childs) {
				String sort = child.getSort();
				// Sorts that fail Toolkit.isInteger are skipped before parsing; for example an act
				// with sort "1" goes to the program recommends and one with sort "0" goes to the
				// flash recommends.
				if (Toolkit.isInteger(sort)
						&& Integer.parseInt(sort) == sortType) {
					actInfos.add(child);
				}
			}
		}
		return actInfos;
	}

	/**
	 * 根据id查找频道分类
	 * 
	 * @param cid
	 * @return
	 */
	@Override
	public ChannelSort findChannelSorts(int cid) {
		// Linear scan that returns the first sort whose id equals cid; a missing document, an
		// empty list or no match gives null, and sorts with a null id never match.
		ChannelSort channelSortInfo = null;
		if (EPGData.channelSortDocument != null) {
			List<ChannelSort> channelSorts = EPGData.channelSortDocument
					.getChannelSorts();
			if (!Toolkit.isEmpty(channelSorts)) {
				for (ChannelSort channelSort : channelSorts) {
					Integer channelCid = channelSort.getId();
					if ((channelCid != null) && (cid == channelCid)) {
						channelSortInfo = channelSort;
						break;
					}
				}
			}
		}
		return channelSortInfo;
	}

	/**
	 * 返回一级频道中是有效频道列表
	 * 
	 * @return
	 */
	@Override
	public List<Channel> findValidChannels(int sort) {
		// Returned as the immutable empty list when there is no channel document or it has no
		// channels.
		List<Channel> validChannels = Collections.emptyList();

		if (EPGData.channelDocument == null) {
			return validChannels;
		}

		List<Channel> channels = EPGData.channelDocument.getChannels();

		if ((channels == null) || (channels.isEmpty())) {
			return validChannels;
		}

		validChannels = new ArrayList<Channel>();

		for (Channel channel : channels) {
			// 获取频道归属类列表
			List<ChannelSort> visibleCMCIDList = channel.getChannelSorts();
			// 此channel是否可见，0为可见
			Integer isVisibleChannel = channel.getVisibility();

			// 如果归属类列表为空，则该频道无效
			if (Toolkit.isEmpty(visibleCMCIDList)) {
				continue;
			}

			// 判断频道归属一级频道类型id和一级频道的id是否一致
			for (ChannelSort cs : visibleCMCIDList) {
				Integer EPGMenuID = cs.getId();

				if (EPGMenuID != null && sort == EPGMenuID) {
					if (isVisibleChannel != null && isVisibleChannel == 0) {
						validChannels.add(channel);
					}
				}
			}
		}

		return validChannels;
	}

	/**
	 * 根据频道id查找频道
	 * 
	 * @param cid
	 * @return
	 */
	@Override
	public Channel findChannelById(int cid) {
		Channel channel = null;

		if (EPGData.channelDocument == null) {
			return channel;
		}

		List<Channel> channels = EPGData.channelDocument.getChannels();

		if (Toolkit.isEmpty(channels)) {
			return channel;
		}

		for (Channel vcn : channels) {

			Integer id = vcn.getId();
			Integer isvisible = vcn.getVisibility();

			// Id and visibility are null-checked before unboxing; a channel whose id matches but
			// whose visibility is not 0 counts as not found.
			if ((id != null) && (isvisible != null) && (id == cid)
					&& (isvisible == 0)) {
				channel = vcn;
				break;
			}
		}

		return channel;
	}

	/**
	 * 返回频道类型，Map<key,value>格式为：Map<"channelsort",ChannelSort><br />
	 * Map<"channellist",List<Channel>>
	 * 
	 * @return
	 */
	@Override
	public List<Map<String, Object>> findChannelSorts() {

		if (EPGData.channelSortDocument == null) {
			return Collections.emptyList();
		}

		List<ChannelSort> channelSorts = EPGData.channelSortDocument
				.getChannelSorts();

		if (Toolkit.isEmpty(channelSorts)) {
			return Collections.emptyList();
		}

		// Rebuilds the shared EPGData.channelSortToValidChannels on every call and returns that
		// same list; the early returns above leave any earlier value there untouched.
		EPGData.channelSortToValidChannels = new ArrayList<Map<String, Object>>();
		
		for (ChannelSort cm : channelSorts) {
			if (cm == null) {
				continue;
			}
			Integer EPGMenuID = cm.getId();
			if (EPGMenuID == null) {
				continue;
			}
			// LinkedHashMap keeps the keys in insertion order, so channelsort comes before
			// channellist.
			Map<String, Object> m = new LinkedHashMap<String, Object>();

			// Runs one full findValidChannels scan for each sort, so the work grows with the
			// number of sorts times the number of channels.
			List<Channel> vcs = findValidChannels(EPGMenuID);

			m.put("channelsort", cm);
			m.put("channellist", vcs);

			EPGData.channelSortToValidChannels.add(m);
		}
		return EPGData.channelSortToValidChannels;
	}

	/**
	 * 根据节目频道编号返回全部节目单列表
	 * 
	 * @param cid
	 * @return
	 */
	@Override
	public List<ProList> findAllProListByCid(int cid)
			throws JsonInstanceParserException, NetWorkInfoException {
		// Parses the channel detail again on every call; nothing here is cached.
		ChannelDetailDocument cdd = EPGParser.parseChannelDetail(cid);
		return ((cdd != null) && (!Toolkit.isEmpty(cdd.getProLists()))) ? cdd
				.getProLists() : Collections.<ProList> emptyList();
	}

	/**
	 * 返回频道对应的有效节目单
	 * 
	 * @return
	 */
	@Override
	public List<ProList> findValidProListByCid(int cid)
			throws JsonInstanceParserException, NetWorkInfoException {

		List<ProList> validProLists = null;

		ChannelDetailDocument cdd = EPGParser.parseChannelDetail(cid);

		if ((cdd == null) || (Toolkit.isEmpty(cdd.getProLists()))) {
			return Collections.emptyList();
		}

		validProLists = new ArrayList<ProList>();
		Iterator<ProList> proListIterator = cdd.getProLists().iterator();

		while (proListIterator.hasNext()) {

			ProList proList = proListIterator.next();

			List<ActInfo> actInfos = proList.getActInfos();

			// Each ProList from the parsed document is changed in place: its act list is replaced
			// by the visible-only list. A program list whose acts are all hidden is still
			// returned, with an empty act list.
			List<ActInfo> vActInfos = filterValidActInfos(actInfos);

			proList.setActInfos(vActInfos);

			validProLists.add(proList);

		}
		return validProLists;
	}

	/**
	 * 有效节目列表
	 * 
	 * @param actInfos
	 * @return
	 */
	@Override
	public List<ActInfo> filterValidActInfos(List<ActInfo> actInfos) {
		// Always returns a new mutable list, even for null or empty input.
		List<ActInfo> vActInfos = new ArrayList<ActInfo>();
		if (Toolkit.isEmpty(actInfos)) {
			return vActInfos;
		}
		for (ActInfo info : actInfos) {

			Integer visibility = info.getVisibility();

			if ((visibility != null) && (visibility == 0)) {
				vActInfos.add(info);
			}

		}
		return vActInfos;
	}

	/**
	 * 查找单个有效节目回放
	 * 
	 * @param cid
	 * @param fid
	 * @return
	 */
	@Override
	public ActInfo findActInfo(int cid, int fid)
			throws JsonInstanceParserException, NetWorkInfoException {
		// Built on findValidProListByCid, so only acts with visibility 0 can match, and every call
		// parses the channel detail again. The first act in list order whose numeric id equals fid
		// is returned, and ids that fail Toolkit.isInteger are skipped.
		List<ProList> proLists = findValidProListByCid(cid);
		if (!Toolkit.isEmpty(proLists)) {
			for (ProList pl : proLists) {
				List<ActInfo> infos = pl.getActInfos();
				if (!Toolkit.isEmpty(infos)) {
					for (ActInfo info : infos) {
						String id = info.getId();
						if ((Toolkit.isInteger(id)) && (fid == Integer.parseInt(id))) {
							return info;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 查找节目推荐数据所在的节目单
	 * 
	 * @param fid
	 * @return
	 * @throws NetWorkInfoException
	 * @throws JsonInstanceParserException
	 */
	@Override
	public ProList findProList(int cid, int fid)
			throws JsonInstanceParserException, NetWorkInfoException {
		// Same search as findActInfo, but returns the enclosing program list; for example fid 12
		// matches an act with id "12", and the list holding that act is returned.
		List<ProList> proLists = findValidProListByCid(cid);
		if (!Toolkit.isEmpty(proLists)) {
			for (ProList pl : proLists) {
				List<ActInfo> infos = pl.getActInfos();
				if (!Toolkit.isEmpty(infos)) {
					for (ActInfo info : infos) {
						String id = info.getId();
						if (!Toolkit.isEmpty(id) && Toolkit.isInteger(id)
								&& fid == Integer.parseInt(id)) {
							return pl;
						}
					}
				}
			}
		}
		return null;
	}

}
