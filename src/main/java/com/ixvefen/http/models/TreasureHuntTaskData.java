/*
 * Holds a paged list of treasure-hunt tasks: data carries a total and records. Each record keeps a
 * task's id, museum, name, images, time points, status codes and counts. Records order themselves
 * by missionStartTime, largest first, so Collections.sort on the list puts them in that order.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

public class TreasureHuntTaskData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set apart from records, so it need not equal records.size().
         */
        private int total;
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One task. Times are longs as sent by the server. Lists of these may be sorted, the
         * latest start first, through the compareTo below.
         */
        public static class RecordsBean implements Comparable<RecordsBean> {

            private long endDate;
            private int id;
            private String imgUrl;
            private int museumId;
            private String name;
            /**
             * startDate, endDate and missionStartTime are three separate fields, and ordering
             * looks only at missionStartTime.
             */
            private long startDate;
            private long missionStartTime;
            /**
             * status and progressStatus are separate int codes whose meanings this class does not
             * define. Both are 0 when unset.
             */
            private int status;
            private int progressStatus;
            /**
             * These counts default to 0 when the server omits them.
             */
            private int rewardGetCount;
            private int userCompleteCount;
            private int userCount;
            /**
             * A second image URL, separate from imgUrl and null when absent.
             */
            private String helpImgUrl;

            public long getEndDate() {
                return endDate;
            }

            public String getHelpImgUrl() {
                return helpImgUrl;
            }

            public int getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public long getMissionStartTime() {
                return missionStartTime;
            }

            public int getMuseumId() {
                return museumId;
            }

            public String getName() {
                return name;
            }

            public int getProgressStatus() {
                return progressStatus;
            }

            public int getRewardGetCount() {
                return rewardGetCount;
            }

            public long getStartDate() {
                return startDate;
            }

            public int getStatus() {
                return status;
            }

            public int getUserCompleteCount() {
                return userCompleteCount;
            }

            public int getUserCount() {
                return userCount;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public void setHelpImgUrl(String helpImgUrl) {
                this.helpImgUrl = helpImgUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setMissionStartTime(long missionStartTime) {
                this.missionStartTime = missionStartTime;
            }

            public void setMuseumId(int museumId) {
                this.museumId = museumId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProgressStatus(int progressStatus) {
                this.progressStatus = progressStatus;
            }

            public void setRewardGetCount(int rewardGetCount) {
                this.rewardGetCount = rewardGetCount;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUserCompleteCount(int userCompleteCount) {
                this.userCompleteCount = userCompleteCount;
            }

            public void setUserCount(int userCount) {
                this.userCount = userCount;
            }

            /**
             * Returns 1 when this start is earlier, so earlier tasks sort after later ones. With
             * this=100 and o=200 the result is 1; with this=200 and o=100 it is -1, which puts 200
             * first.
             */
            @Override
            public int compareTo(RecordsBean o) {

                // Comparing with < and == rather than subtracting avoids narrowing a long
                // difference to int, which could flip the sign for far-apart times.
                if (this.getMissionStartTime() < o.getMissionStartTime()) {

                    return 1;
                }

                // Equal times return 0, so a stable sort such as Collections.sort keeps such tasks
                // in their incoming order.
                return this.getMissionStartTime() == o.getMissionStartTime() ? 0 : -1;
            }
        }
    }
}
