/*
 * Carries a museum's floor maps. BaseResponse supplies the common envelope and data holds the maps
 * list. Each MapsBean pairs a floor's id and name with a MapBean that locates the floor's map
 * file.
 */
package com.ixvefen.http.models.Map;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * The floor maps of a museum.
 */
public class MapData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MapsBean> maps;

        public List<MapsBean> getMaps() {
            return maps;
        }

        /**
         * One floor; the map file is SVG when its object key ends with "svg", an image otherwise.
         */
        public static class MapsBean {

            private int id;
            private String floorName;
            private MapBean map;

            public String getFloorName() {
                return floorName;
            }

            public int getId() {
                return id;
            }

            public MapBean getMap() {
                return map;
            }

            public static class MapBean {

                /**
                 * The key's ending picks the format. "floor1.svg" ends with "svg" and is taken as
                 * SVG, while "floor1.png" is taken as an image.
                 */
                private String objectKey;
                private String url;

                public String getObjectKey() {
                    return objectKey;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
