/*
 * Carries a museum's exhibitions as a list of ExhibitionsBean, each with an id, a title and a
 * description. Unlike most response beans here, the list and each bean's fields have setters, so
 * code can fill these beans by hand as well as from the response.
 */
package com.ixvefen.http.models.Museum;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * The exhibitions of a museum, used as the level-2 tabs. Culture and education chapters are
 * copied into these beans too.
 */
public class Exhibition extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ExhibitionsBean> exhibitions;

        public List<ExhibitionsBean> getExhibitions() {
            return exhibitions;
        }

        /**
         * Replaces the whole list reference; the old list is neither merged nor copied.
         */
        public void setExhibitions(List<ExhibitionsBean> exhibitions) {
            this.exhibitions = exhibitions;
        }

        public static class ExhibitionsBean {

            private int exhibitionId;
            private String title;
            private String description;

            public int getExhibitionId() {
                return exhibitionId;
            }

            public String getTitle() {
                return title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setExhibitionId(int exhibitionId) {
                this.exhibitionId = exhibitionId;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
