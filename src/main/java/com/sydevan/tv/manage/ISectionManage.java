/*
 * Contract for two lists of section beans, one static and one dynamic.
 */
package com.sydevan.tv.manage;

import com.sydevan.tv.model.SectionBean;

import java.util.List;

public interface ISectionManage {
    List<SectionBean> findSectionBeansStatic();

    List<SectionBean> findSectionBeansDynamic();
}
