/*
 * Bundles the filter parameters for a content query: the query domain (0 on-demand, 1 live),
 * business, topic and section IDs, a charge tool ID, and lists of area, type and year codes. Three
 * constructors give an empty bean, a filters-only bean or a full bean. chargeToolId is set only
 * through its setter, since no constructor takes it.
 */
package com.sydevan.tv.model;

import java.util.List;

/**
 * 查询需要的参数
 *
 */
public class QueryBean {
    /**
     * @param areas
     * @param types
     * @param years 
     */
    public QueryBean(List<Integer> areas, List<Integer> types, List<Integer> years) {
        // Only the three filter lists are set; queryTopic, businessId, starId, sectionId and
        // chargeToolId stay null.
        super();
        // The lists are stored by reference, so later changes to the caller's list are seen by
        // this bean.
        this.areas = areas;
        this.types = types;
        this.years = years;
    }
    
    /**
     * @param queryTopic   查询领域（0，点播。1，直播）
     * @param businessId   业务ID
     * @param starId       (主题ID,栏目ID)
     * @param sectionId    栏目ID
     * @param areas        地区
     * @param types        类型
     * @param years        年代
     */
    public QueryBean(Integer queryTopic, Integer businessId, Integer starId, Integer sectionId,
            List<Integer> areas, List<Integer> types, List<Integer> years) {
        // chargeToolId still stays null here and must be set separately.
        super();
        this.queryTopic = queryTopic;
        this.businessId = businessId;
        this.starId = starId;
        this.sectionId = sectionId;
        this.areas = areas;
        this.types = types;
        this.years = years;
    }

    private Integer queryTopic;//查询领域（0，点播。1，直播）
    private Integer businessId;//业务ID
    private Integer starId;//(主题ID,栏目ID)
    private Integer sectionId;//栏目ID 
    /**
     * Null unless setChargeToolId is called.
     */
    private Integer chargeToolId;//增值栏目下级子服务ID
    
    private List<Integer> areas;//地区
    private List<Integer> types;//类型
    private List<Integer> years;//年代
 
    public QueryBean() {
        super();
    }
    public Integer getQueryTopic() {
        return queryTopic;
    }
    public void setQueryTopic(Integer queryTopic) {
        this.queryTopic = queryTopic;
    }
    public Integer getBusinessId() {
        return businessId;
    }
    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }
    public Integer getStarId() {
        return starId;
    }
    public Integer getChargeToolId() {
        return chargeToolId;
    }
    public void setChargeToolId(Integer chargeToolId) {
        this.chargeToolId = chargeToolId;
    }
    public void setStarId(Integer starId) {
        this.starId = starId;
    }
    public Integer getSectionId() {
        return sectionId;
    }
    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }
    /**
     * Returns the stored list itself, or null if no list was given.
     */
    public List<Integer> getAreas() {
        return areas;
    }
    public void setAreas(List<Integer> areas) {
        this.areas = areas;
    }
    public List<Integer> getTypes() {
        return types;
    }
    public void setTypes(List<Integer> types) {
        this.types = types;
    }
    public List<Integer> getYears() {
        return years;
    }
    public void setYears(List<Integer> years) {
        this.years = years;
    }
}
