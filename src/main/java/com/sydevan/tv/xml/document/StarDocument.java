/*
 * Gson-mapped star document, reached through the "SydeVan" key of StarSydeVan. Besides the star
 * list under "StarItem", it holds one object each for area, sex, constellation, blood type,
 * production type and title, each read from the JSON key of the same name; fields stay null until
 * Gson or a setter fills them.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.AreaItem;
import com.sydevan.tv.xml.BloodTypeItem;
import com.sydevan.tv.xml.ConstellationItem;
import com.sydevan.tv.xml.ProductionTypeItem;
import com.sydevan.tv.xml.SexItem;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.StarTitle;

import java.util.List;

public class StarDocument extends EPGDocument {

	private static final long serialVersionUID = 3694603931800756390L;

	/**
	 * This field shares its type's name, and Java resolves AreaItem in an expression to the field,
	 * so static members of that type need the qualified name; the other capitalized fields behave
	 * the same way.
	 */
	@SerializedName("AreaItem")
	AreaItem AreaItem;

	@SerializedName("SexItem")
	SexItem SexItem;

	@SerializedName("ConstellationItem")
	ConstellationItem ConstellationItem;

	@SerializedName("BloodTypeItem")
	BloodTypeItem BloodTypeItem;

	@SerializedName("ProductionTypeItem")
	ProductionTypeItem ProductionTypeItem;

	@SerializedName("StarTitle")
	StarTitle starTitle;

	/**
	 * Only this key maps to a list, so an array sent under any other key fails to parse.
	 */
	@SerializedName("StarItem")
	List<Star> StarItem;

	public AreaItem getAreaItem() {
		return AreaItem;
	}

	public void setAreaItem(AreaItem areaItem) {
		AreaItem = areaItem;
	}

	public SexItem getSexItem() {
		return SexItem;
	}

	public void setSexItem(SexItem sexItem) {
		SexItem = sexItem;
	}

	public ConstellationItem getConstellationItem() {
		return ConstellationItem;
	}

	public void setConstellationItem(ConstellationItem constellationItem) {
		ConstellationItem = constellationItem;
	}

	public BloodTypeItem getBloodTypeItem() {
		return BloodTypeItem;
	}

	public void setBloodTypeItem(BloodTypeItem bloodTypeItem) {
		BloodTypeItem = bloodTypeItem;
	}

	public ProductionTypeItem getProductionTypeItem() {
		return ProductionTypeItem;
	}

	public void setProductionTypeItem(ProductionTypeItem productionTypeItem) {
		ProductionTypeItem = productionTypeItem;
	}

	public StarTitle getStarTitle() {
		return starTitle;
	}

	public void setStarTitle(StarTitle starTitle) {
		this.starTitle = starTitle;
	}

	public List<Star> getStarItem() {
		return StarItem;
	}

	public void setStarItem(List<Star> starItem) {
		StarItem = starItem;
	}

}
