/*
 * Describes one section tab: its ID, name, three int image references for the normal, selected and
 * disabled states, and a refresh count. Four constructors set different subsets of these fields.
 * Any field a constructor skips keeps its Java default, 0 for the ints and null for the name,
 * until a setter changes it.
 */
package com.sydevan.tv.model;

public class SectionBean {
    
    private int sectionId;//栏目ID
    private String sectionName;//栏目名字

    private int section_img_nor;//栏目的正常时的ImageViewId
    private int section_img_sel;//栏目的被选中时的ImageviewId
    private int section_img_disable;//栏目的灰色状态时的ImageviewId
    private int refresh_count; //刷新次数
    
    /**
     * @param sectionId
     * @param sectionName
     * @param section_img_nor
     * @param section_img_sel
     */
    public SectionBean(int sectionId, String sectionName, int section_img_nor, int section_img_sel) {
        // Leaves section_img_disable and refresh_count at 0.
        super();
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.section_img_nor = section_img_nor;
        this.section_img_sel = section_img_sel;
    }
    
    
    /**
     * @param sectionId
     * @param sectionName
     * @param section_img_nor
     * @param section_img_sel
     * @param refresh_count
     */
    public SectionBean(int sectionId, String sectionName, int section_img_nor, int section_img_sel,
            int refresh_count) {
        // Only section_img_disable stays at 0 here.
        super();
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.section_img_nor = section_img_nor;
        this.section_img_sel = section_img_sel;
        this.refresh_count = refresh_count;
    }

    /**
     * @param sectionId
     * @param sectionImgNor
     * @param sectionImgSel
     * @param refresh_count
     */
    public SectionBean(int sectionId, int sectionImgNor, int sectionImgSel, int refresh_count) {
        // No name is taken, so sectionName stays null and section_img_disable stays 0; the
        // camelCase parameters differ from the field names, so "this." is not needed.
        super();
        this.sectionId = sectionId;
        section_img_nor = sectionImgNor;
        section_img_sel = sectionImgSel;
        this.refresh_count = refresh_count;
    }

    
    /**
     * @param sectionId
     * @param section_img_nor
     * @param section_img_sel
     * @param section_img_disable
     * @param refresh_count
     */
    public SectionBean(int sectionId, int section_img_nor, int section_img_sel,
            int section_img_disable, int refresh_count) {
        // sectionName stays null, as no name is passed.
        super();
        this.sectionId = sectionId;
        this.section_img_nor = section_img_nor;
        this.section_img_sel = section_img_sel;
        this.section_img_disable = section_img_disable;
        this.refresh_count = refresh_count;
    }



    public int getSectionId() {
        return sectionId;
    }
    
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
    
    public int getSection_img_nor() {
        return section_img_nor;
    }
    
    /**
     * The parameter name differs from the field, so a direct assignment reaches the field.
     */
    public void setSection_img_nor(int sectionImgNor) {
        section_img_nor = sectionImgNor;
    }
    
    public int getSection_img_sel() {
        return section_img_sel;
    }
    
    public void setSection_img_sel(int sectionImgSel) {
        section_img_sel = sectionImgSel;
    }


    
    /**
     * Returns 0 when the constructor used did not set it, so callers should read 0 as "not given".
     */
    public int getSection_img_disable() {
        return section_img_disable;
    }


    
    public void setSection_img_disable(int section_img_disable) {
        this.section_img_disable = section_img_disable;
    }


    
    public int getRefresh_count() {
        return refresh_count;
    }


    
    public void setRefresh_count(int refresh_count) {
        this.refresh_count = refresh_count;
    }
    
    public String getSectionName() {
        return sectionName;
    }

    
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    
}
