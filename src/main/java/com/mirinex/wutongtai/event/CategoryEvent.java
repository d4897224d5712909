/*
 * Pairs a success flag with one WorksCategory.DataBean, both stored as public, non-final fields by
 * the single constructor.
 */
package com.mirinex.wutongtai.event;

import com.mirinex.wutongtai.model.WorksCategory;

/**
 * 作品标签
 */

public class CategoryEvent {

    public boolean isSuccess;

    public WorksCategory.DataBean dataBean;

    public CategoryEvent(boolean isSuccess, WorksCategory.DataBean dataBean) {
        this.isSuccess = isSuccess;
        this.dataBean = dataBean;
    }
}
