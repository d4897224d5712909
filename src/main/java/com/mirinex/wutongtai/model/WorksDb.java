package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

public class WorksDb extends BaseBean {
    private String content;
    private String copyrightIds;
    private String copyrights;
    /**
     * state is the only field with an initializer; because 0 is also Java's int default, the
     * explicit value only documents the starting state. time is a long and likewise starts at 0
     * until setTime runs.
     */
    private int state = 0;
    private String images;
    private String shares;
    private String sortIds;
    private String sorts;
    private String tagIds;
    private String tags;
    private long time;
    private String title;
    private String titleId;

    public String getContent() {
        return content;
    }

    public String getCopyrightIds() {
        return copyrightIds;
    }

    public String getCopyrights() {
        return copyrights;
    }

    public String getImages() {
        return images;
    }

    public String getShares() {
        return shares;
    }

    public String getSortIds() {
        return sortIds;
    }

    public String getSorts() {
        return sorts;
    }

    public int getState() {
        return state;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTags() {
        return tags;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCopyrightIds(String copyrightIds) {
        this.copyrightIds = copyrightIds;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setSortIds(String sortIds) {
        this.sortIds = sortIds;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
