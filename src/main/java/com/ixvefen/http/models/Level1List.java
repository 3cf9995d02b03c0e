/*
 * Carries one page of top-level entries. BaseResponse supplies the common envelope and data wraps
 * the records list. Each RecordsBean nests small beans for its images, its AR resource package and
 * its bottom-bar buttons. No field has a setter, so every value comes from the parsed response,
 * and a field the response never sets keeps its Java default (null, 0 or false).
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Page of top-level entries (museums, culture or education topics).
 */
public class Level1List extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The list is returned as is, not copied, so callers share it with this bean.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One entry. distance is in metres, 0 when unknown.
         */
        public static class RecordsBean {

            private int id;
            private String name;
            private String subName;
            private String address;
            /**
             * Kept as a double, so a distance such as 1234.5 metres keeps its fraction. A test for
             * the unknown case compares it with 0.
             */
            private double distance;
            private LogoBean logo;
            private SmallLogoBean smallLogo;
            private PayBgBean payBg;
            private ResourceBean resource;
            private List<WidgetListBean> widgetList;
            private List<String> languageList;
            private int pushPage;
            /**
             * The JSON keys are "isTreasure" and "isReward", as in Level3Message.
             */
            private boolean isTreasure;
            private boolean isReward;
            private boolean ischild;
            private boolean free;
            /**
             * Both prices are doubles, so arithmetic on them can drift: 0.1 + 0.2 gives
             * 0.30000000000000004. Nothing here ties price to originalPrice or to free.
             */
            private double originalPrice;
            private double price;

            public String getAddress() {
                return address;
            }

            public double getDistance() {
                return distance;
            }

            public int getId() {
                return id;
            }

            public List<String> getLanguageList() {
                return languageList;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public PayBgBean getPayBg() {
                return payBg;
            }

            public double getPrice() {
                return price;
            }

            public int getPushPage() {
                return pushPage;
            }

            public ResourceBean getResource() {
                return resource;
            }

            public SmallLogoBean getSmallLogo() {
                return smallLogo;
            }

            public String getSubName() {
                return subName;
            }

            public List<WidgetListBean> getWidgetList() {
                return widgetList;
            }

            public boolean isFree() {
                return free;
            }

            public boolean isIschild() {
                return ischild;
            }

            /**
             * This getter is named isIsTreasure because the field already starts with "is", while
             * isReward() takes the field's own name, so the two booleans follow different getter
             * patterns.
             */
            public boolean isIsTreasure() {
                return isTreasure;
            }

            public boolean isReward() {
                return isReward;
            }

            /**
             * LogoBean, SmallLogoBean and PayBgBean each hold a single url and have the same
             * shape, but they are separate types and cannot be assigned to one another.
             */
            public static class LogoBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class SmallLogoBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class PayBgBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * The entry's AR resource package. expiration is compared with
             * System.currentTimeMillis().
             */
            public static class ResourceBean {

                /**
                 * Because it is compared with System.currentTimeMillis(), this is a count of
                 * milliseconds since the epoch. It is a long because such counts are far above the
                 * int limit of 2,147,483,647.
                 */
                private long expiration;
                private String url;
                private String md5Sum;

                public long getExpiration() {
                    return expiration;
                }

                public String getMd5Sum() {
                    return md5Sum;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * A bottom-bar button; type indexes the icon and action tables.
             */
            public static class WidgetListBean {

                /**
                 * A type outside the tables' bounds is not rejected here, because this bean only
                 * carries the number.
                 */
                private int type;
                private String name;

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
                }
            }
        }
    }
}
