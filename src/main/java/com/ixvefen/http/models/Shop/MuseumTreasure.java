/*
 * Carries the shop items tied to a museum's treasure hunt. It extends the shop envelope
 * BaseResponse2, typed with its own DataBean, and data holds the items list, each item with name,
 * fullpic and url strings.
 */
package com.ixvefen.http.models.Shop;

import com.ixvefen.http.BaseResponse2;

import java.util.List;

/**
 * Shop items tied to a museum's treasure hunt (shop envelope: reponsecode 0 is success).
 */
public class MuseumTreasure extends BaseResponse2<MuseumTreasure.DataBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Has the same fields as ShopHome's ItemsBean but is a separate type.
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
