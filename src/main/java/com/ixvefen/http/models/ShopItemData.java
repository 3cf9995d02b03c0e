package com.ixvefen.http.models;

/**
 * Shop items of the older shop screens, which fill these beans by hand from the JSON.
 */
public class ShopItemData {

    /**
     * Unlike ShopItem's ItemsBean it has a URL setter, so items copied from a search keep the URL
     * that an item click opens.
     */
    public static class Items {

        private String name;
        private String icon;
        private String fullpic;
        private String url;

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

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
