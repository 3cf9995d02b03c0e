/*
 * Carries the shop's category tree. It extends BaseResponse2, typed with its own DataBean, and
 * data holds the top-level categorys list.
 */
package com.ixvefen.http.models.Shop;

import com.ixvefen.http.BaseResponse2;

import java.util.List;

/**
 * The shop category tree (shop envelope: reponsecode 0 is success).
 */
public class ShopKinds extends BaseResponse2<ShopKinds.DataBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CategorysBean> categorys;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        /**
         * A category; child holds its sub-categories, which have the same shape.
         */
        public static class CategorysBean {

            private String id;
            private String name;
            private String icon;
            /**
             * The type sets no depth limit, so code that walks the tree must recurse through
             * getChild, going from a top-level category to its children and then to theirs. A
             * category with no sub-categories has a child list that is null or empty, depending on
             * the response.
             */
            private List<CategorysBean> child;

            public List<CategorysBean> getChild() {
                return child;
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
        }
    }
}
