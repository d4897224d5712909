/*
 * Extends BaseBean and carries one FindFilterModel.DataBean, which the constructor stores by
 * reference without copying.
 */
package com.mirinex.wutongtai.event;

import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.model.FindFilterModel;

/**
 * 作品筛选
 */
public class SearchFilterEvent extends BaseBean {

    public FindFilterModel.DataBean dataBean;

    public SearchFilterEvent(FindFilterModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

}
