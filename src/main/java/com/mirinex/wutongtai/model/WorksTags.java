/*
 * Holds a list of selectable tag entries wrapped in a DataBean. Each entry mixes data (title, id,
 * selected and custom-edit flags) with public view references, a type and an index that UI code
 * can attach to it. Because of those view fields, an entry that is kept longer still references
 * the Android views assigned to it.
 */
package com.mirinex.wutongtai.model;

import android.view.View;
import android.widget.TextView;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class WorksTags extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        private List<TagsArrayBean> tagsArray;

        public List<TagsArrayBean> getTagsArray() {
            return tagsArray;
        }

        public void setTagsArray(List<TagsArrayBean> tagsArray) {
            this.tagsArray = tagsArray;
        }

        public static class TagsArrayBean extends BaseBean{
            private String tagTitle;
            private int tagsId;
            /**
             * An entry starts unselected with type 0, and textView, llView and delView stay null
             * until a caller assigns them.
             */
            private boolean isSelect=false;
            public int type=0;
            /**
             * These public fields bypass accessors, and nothing in this class updates them or idx.
             */
            public TextView textView;

            public View llView;

            public int idx;
            public int getTagsId() {
                return tagsId;
            }

            private boolean tagCustomEdit;
            public View delView;

            public String getTagTitle() {
                return tagTitle;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public void setTagCustomEdit(boolean tagCustomEdit) {
                this.tagCustomEdit = tagCustomEdit;
            }
            public boolean isTagCustomEdit() {
                return tagCustomEdit;
            }
            public void setTagTitle(String tagTitle) {
                this.tagTitle = tagTitle;
            }

            public void setTagsId(int tagsId) {
                this.tagsId = tagsId;
            }
        }
    }
}
