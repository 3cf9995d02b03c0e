/*
 * Carries the shop front page. It extends the shop envelope BaseResponse2, typed with its own
 * DataBean, and data holds three independent lists: banners, categories and featured items. Every
 * nested bean is read-only and has only string fields, ids included.
 */
package com.ixvefen.http.models.Shop;

import com.ixvefen.http.BaseResponse2;

import java.util.List;

/**
 * The shop front page: banners, categories and featured items (shop envelope: reponsecode 0 is
 * success).
 */
public class ShopHome extends BaseResponse2<ShopHome.DataBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannersBean> banners;
        private List<CatesBean> cates;
        private List<ItemsBean> items;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<CatesBean> getCates() {
            return cates;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class BannersBean {

            private String icon;
            private String url;

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CatesBean {

            /**
             * Category ids are strings, unlike the int ids in the museum beans, so compare them
             * with equals rather than ==.
             */
            private String id;
            private String name;
            private String icon;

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

        /**
         * Has the same fields as MuseumTreasure's ItemsBean and a subset of ShopItem's, but the
         * three are unrelated types, so a list of one cannot be passed where another is expected.
         */
        public static class ItemsBean {

            private String name;
            private String fullpic;
            private String url;

            public String getFullpic() {
                return fullpic;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
