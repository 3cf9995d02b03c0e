package com.ixvefen.http.models.Map;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Featured exhibits shown above the map.
 */
public class MapTopData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ExhibitsBean> exhibits;

        public List<ExhibitsBean> getExhibits() {
            return exhibits;
        }

        /**
         * One featured exhibit: its name, the id of its floor map and its "x,y" location on it.
         */
        public static class ExhibitsBean {

            private String name;
            /**
             * An int map id, so it reads as 0 when absent.
             */
            private int floorId;
            /**
             * The same "x,y" text as a search point: "80,45" gives x 80 and y 45.
             */
            private String location;

            public String getName() {
                return name;
            }

            public int getFloorId() {
                return floorId;
            }

            public String getLocation() {
                return location;
            }
        }
    }
}
