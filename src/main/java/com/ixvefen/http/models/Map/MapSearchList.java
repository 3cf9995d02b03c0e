package com.ixvefen.http.models.Map;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Page of exhibits found by a map search.
 */
public class MapSearchList extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One exhibit found: its name, its floor map's id and its "x,y" point on that map.
         */
        public static class RecordsBean {

            private String name;
            /**
             * Match it with a MapData floor id to pick the map to draw on.
             */
            private int mapId;
            /**
             * Text "x,y"; splitting on the comma turns "120,340" into x 120 and y 340.
             */
            private String point;

            public String getName() {
                return name;
            }

            public int getMapId() {
                return mapId;
            }

            public String getPoint() {
                return point;
            }
        }
    }
}
