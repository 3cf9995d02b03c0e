/*
 * Carries the items of one shop category or of a search. It extends BaseResponse2, typed with its
 * own DataBean, and data holds the items list.
 */
package com.ixvefen.http.models.Shop;

import com.ixvefen.http.BaseResponse2;

import java.util.List;

/**
 * Shop items of one category or of a search (shop envelope: reponsecode 0 is success).
 */
public class ShopItem extends BaseResponse2<ShopItem.DataBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * getItems returns the list itself, so adding items built in code to it changes this
         * response's data.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One item. The screens also build these from sub-categories, which then have no URL.
         */
        public static class ItemsBean {

            /**
             * id, name, icon and fullpic have setters but url does not, so url is set only when
             * the response is parsed.
             */
            private String id;
            private String name;
            private String icon;
            private String fullpic;
            private String url;

            public String getFullpic() {
                return fullpic;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setFullpic(String fullpic) {
                this.fullpic = fullpic;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * The id is a string, so a sub-category's id can be copied in directly, for example
             * setId(category.getId()) from a ShopKinds CategorysBean.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
