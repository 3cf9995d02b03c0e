/*
 * Response bean for the member profile. data holds text fields and a nested avatar reference.
 * Every value is a string as sent, sex and birthday included, so any parsing or formatting falls
 * to the code that shows them.
 */
package com.ixvefen.http.models.User;

import com.ixvefen.http.BaseResponse;

/**
 * The logged-in member's profile.
 */
public class UserMessage extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * username and nickName are separate fields, each with its own getter.
         */
        private String username;
        private String nickName;
        private String personalTitle;
        private String phone;
        private String sex;
        private String birthday;
        /**
         * This is null when the response carries no avatar object, so check it before reading its
         * url.
         */
        private AvatarBean avatar;

        public AvatarBean getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPersonalTitle() {
            return personalTitle;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getUsername() {
            return username;
        }

        /**
         * An avatar described as a stored object key plus the url it can be loaded from.
         */
        public static class AvatarBean {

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
