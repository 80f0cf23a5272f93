/*
 * Fetches star profile JSON, unwraps the StarDocument from a StarSydeVan, then rebuilds its star
 * list so each Star's generic id/name items are copied into typed fields. instance passes the
 * document to converStar, which walks every Star and calls compareFiled once per item.
 * compareFiled matches the item id case-insensitively and sets one field. Text fields get an empty
 * string for a null value, and numeric fields get null for empty text and a parsed Integer
 * otherwise.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Item;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.StarDocument;
import com.sydevan.tv.xml.document.StarSydeVan;

import java.util.ArrayList;
import java.util.List;

public class StarJsonInstanceParser extends JsonParser<StarDocument>
		implements JsonInstanceParser<StarDocument> {
	public StarJsonInstanceParser() {
		super();
		document = new StarSydeVan();
	}

	public StarJsonInstanceParser(StarSydeVan document) {
		super();
		this.document = document;
	}

	@Override
	public StarDocument instance(String urlString,boolean diskCache,int timeOut)
			throws JsonInstanceParserException, NetWorkInfoException {
		StarDocument starDoc = null;
		StarSydeVan skl = (StarSydeVan) parse(urlString, StarSydeVan.class, diskCache,timeOut);
		if (skl != null && skl.getStar() != null) {
			starDoc = skl.getStar();
		}
		return converStar(starDoc);
	}


	/**
	 * @Title: converStar
	 * @Description: 转义 所需投入要转义的 json对象信息
	 * @return StarDocument
	 */
	private StarDocument converStar(StarDocument doc) {
		if (doc != null) {
			List<Star> newStarItems = new ArrayList<Star>();
			// Items are applied to the same Star they belong to, because compareFiled sets fields
			// on the object it is given and returns it. A Star with no items is replaced by a new
			// empty Star.
			for (Star star : (List<Star>)(doc.getStarItem())) {
				Star newStar = new Star();
				for (Item item : (List<Item>)(star.getItems())) {
					String id = item.getId();
					String name = item.getName();
					newStar = compareFiled(id, name, star);
				}
				newStarItems.add(newStar);
			}
			// The star list is replaced rather than edited in place, and the same doc object is
			// returned.
			doc.setStarItem(newStarItems);
			return doc;
		}
		doc = null;
		return doc;
	}

	/**
	 * @Title: compareFiled
	 * @Description: 利用Star 对象填充数据 id name Star 对象
	 * @return Star
	 */
	private Star compareFiled(String id, String name, Star star) {
		Integer nullValue = null;
		if (id.equalsIgnoreCase("UserName")) {
			star.setUserName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("FirstuserName")) {
			star.setFirstuserName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("EnglishName")) {
			star.setEnglishName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("NickName")) {
			star.setNickName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("Nationality")) {
			// Integer.parseInt throws NumberFormatException for text that is not a whole number,
			// such as "abc" or "1.5", and that exception propagates out of instance.
			star.setNationality(Toolkit.isEmpty(name) ?  nullValue : Integer
					.valueOf(Integer.parseInt(name)));
		} else if (id.equalsIgnoreCase("Sex")) {
			star.setSex(Toolkit.isEmpty(name) ? nullValue : Integer.valueOf(Integer.parseInt(name)));
		} else if (id.equalsIgnoreCase("Work")) {
			star.setWork(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("Constellation")) {
			star.setConstellation(Toolkit.isEmpty(name) ?  nullValue : Integer.valueOf(Integer.parseInt(name)));
		} else if (id.equalsIgnoreCase("Stature")) {
			star.setStature(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("Avoirdupois")) {
			star.setAvoirdupois(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("BloodType")) {
			star.setBloodType(Toolkit.isEmpty(name) ?nullValue: Integer.valueOf(Integer.parseInt(name)));
		} else if (id.equalsIgnoreCase("StarPhoto")) {
			star.setStarPhoto(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("BirthArea")) {
			star.setBirthArea(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("SchoolName")) {
			star.setSchoolName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("TappingTime")) {
			star.setTappingTime(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("BirthString")) {
			// The item id BirthString feeds setBirth, so the id and the setter name differ here.
			star.setBirth(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("CompanyName")) {
			star.setCompanyName(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("AreaId")) {
			star.setAreaId(Toolkit.isEmpty(name) ? nullValue : Integer.valueOf(Integer.parseInt(name)));
		} else if (id.equalsIgnoreCase("ProductionType")) {
			if (name != null) {
				// ProductionType holds a comma-separated list of numbers, and empty entries are
				// dropped before parsing. For example, "1,,3," splits to "1", "", "3" because
				// String.split drops trailing empties. sb then becomes "1,3,", and cutting the
				// trailing comma gives [1, 3].
				String[] types = name.split(",");
				StringBuffer sb = new StringBuffer();
				// A value made only of commas splits to an empty array, so this branch is skipped
				// and the star is returned unchanged at the end.
				if (types != null && types.length > 0) {
					for (String s : types) {
						if (!s.equals("")) {
							sb.append(s + ",");
						}
					}
					// nothing but separators: no types to set
					if (sb.length() == 0) {
						return star;
					}
					// Cutting the last character removes the comma appended after the final kept
					// entry.
					String[] strValue = sb.substring(0, sb.length() - 1).split(
							",");
					Integer[] intValue = new Integer[strValue.length];
					for (int i = 0; i < strValue.length; i++) {
						intValue[i] = Integer.parseInt(strValue[i]);
					}
					star.setProductionType(intValue);
					return star;
				}

			} else {
				return star;
			}
		} else if (id.equalsIgnoreCase("Starcourse")) {
			star.setStarcourse(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("MyLove")) {
			star.setMyLove(name == null ? "" : name);
		} else if (id.equalsIgnoreCase("Remark")) {
			star.setRemark(name == null ? "" : name);
		}
		return star;
	}
}
