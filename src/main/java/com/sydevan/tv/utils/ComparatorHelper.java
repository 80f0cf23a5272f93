/*
 * Builds comparators that order MediaInfo, Star, ContentNode and Channel objects by how early a
 * search key appears in a chosen string. Key-based comparators use dealPolyKey to pick the
 * '|'-separated segment of the object's key or first user name where the search key appears
 * earliest. Name-based comparators first pass the name through Toolkit.deleteSpaceAndPunct. Both
 * kinds then rank by match index in compare, so earlier matches sort first and strings with no
 * match sort last. The comparators are raw and cast their arguments, so each one must only be
 * given objects of the type it was built for.
 */
package com.sydevan.tv.utils;

import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Star;

import java.util.Comparator;

public class ComparatorHelper {

	/**
	 * 获取MediaInfo比较器
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getMediaComparator(final String str) {

		// The search key is matched against upper-cased text but is not upper-cased itself, so
		// callers need to pass it in upper case for letters to match.
		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				// With an empty key, every pair compares equal. The other comparators do the
				// same.
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					MediaInfo l = (MediaInfo) lhs;
					MediaInfo r = (MediaInfo) rhs;
					String m = dealPolyKey(l.getKey(), str);
					String n = dealPolyKey(r.getKey(), str);
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}
		};
	}

	/**
	 * 获取MediaInfo比较器，按名称排序
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getMediaComparatorByName(final String str) {
		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					MediaInfo l = (MediaInfo) lhs;
					MediaInfo r = (MediaInfo) rhs;
					// Only the names are cleaned before matching; the search key is used exactly
					// as given.
					String m = Toolkit.deleteSpaceAndPunct(l.getName());
					String n = Toolkit.deleteSpaceAndPunct(r.getName());
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}

		};
	}

	/**
	 * 获取Star比较器
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getStarComparator(final String str) {
		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					Star l = (Star) lhs;
					Star r = (Star) rhs;
					String m = dealPolyKey(l.getFirstuserName(), str);
					String n = dealPolyKey(r.getFirstuserName(), str);
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}
		};
	}

	/**
	 * 获取Star比较器，按名称排序
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getStarComparatorByName(final String str) {
		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					Star l = (Star) lhs;
					Star r = (Star) rhs;
					String m = Toolkit.deleteSpaceAndPunct(l.getUserName());
					String n = Toolkit.deleteSpaceAndPunct(r.getUserName());
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}
		};
	}

	/**
	 * 获取ContentNode比较器
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getContentNodeComparator(final String str) {
		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					ContentNode l = (ContentNode) lhs;
					ContentNode r = (ContentNode) rhs;
					String m = dealPolyKey(l.getKey(), str);
					String n = dealPolyKey(r.getKey(), str);
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}

		};
	}

	/**
	 * 获取Channel比较器
	 * 
	 * @param str
	 * @return
	 */
	public static Comparator getChannelComparator(final String str) {

		return new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				int result = -1;
				if (Toolkit.isEmpty(str)) {
					return 0;
				} else {
					Channel l = (Channel) lhs;
					Channel r = (Channel) rhs;
					String m = dealPolyKey(l.getKey(), str);
					String n = dealPolyKey(r.getKey(), str);
					result = ComparatorHelper.compare(m, n, str);
				}
				return result;
			}
		};
	}

	/**
	 * Returns the segment of oldKeyStr, split on '|', in which str starts earliest. A segment that
	 * starts with str wins at once, a later segment with an equal index keeps the first segment
	 * found, and no match gives an empty string. Example with str AB: for XXAB|XAB the indexes are
	 * 2 and then 1, so XAB is returned; for ABC|XAB, ABC is returned at once.
	 */
	private static String dealPolyKey(String oldKeyStr, String str) {
		String keyStrs[] = Toolkit.splitString(oldKeyStr, "|", true);
		int position = -1;
		String keystr = "";
		for (String key : keyStrs) {
			int i = key.toUpperCase().indexOf(str);
			if (i != -1) {
				if (i == 0) {
					keystr = key;
					break;
				} else if (position == -1) {
					position = i;
					keystr = key;
				} else {
					if (i < position) {
						position = i;
						keystr = key;
					}
				}
			}
		}
		return keystr;
	}

	/**
	 * Orders by first match index. A string without the key sorts after every match.
	 */
	private static int compare(String m, String n, String searchKey) {
		// Example with key AB: m XAB gives index 1 and n AB gives index 0, so the result is 1 and
		// n sorts first. An empty m from dealPolyKey gives MAX_VALUE and sorts after both.
		int i = m.toUpperCase().indexOf(searchKey);
		int j = n.toUpperCase().indexOf(searchKey);
		if (i == -1)
			i = Integer.MAX_VALUE;
		if (j == -1)
			j = Integer.MAX_VALUE;
		if (i < j)
			return -1;
		if (i > j)
			return 1;
		else
			return 0;
	}

}
