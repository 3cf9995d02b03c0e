/*
 * Gson-mapped model of a response that carries a version string, an integer update flag and two
 * lists of venue records, museums and culture. MuseumsEntity and CultureEntity share the same
 * venue fields, and each nests its own PaymentEntity type with an id, a price and a payment
 * string; MuseumsEntity adds distance and taobaoke. Every class offers objectFromData and an array
 * variant that create a fresh Gson per call. Gson writes fields straight from JSON keys of the
 * same name, so the setters serve only code that builds objects by hand.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectData {

    /**
     * The JSON key must be spelled lastestversion for Gson to fill this field, so renaming the
     * field changes which key is read.
     */
    private String lastestversion;

    /**
     * Parsed from a JSON array of museum records. A missing or null key leaves this list null
     * rather than empty, so code reading it needs a null check.
     */
    private List<MuseumsEntity> museums;

    private List<CultureEntity> culture;

    /**
     * Stays 0 when the key is absent, since Gson leaves primitive fields at their default.
     */
    private int updateflag;

    /**
     * Parses one JSON object into a new SelectData. Text that does not fit the field types, such
     * as a word where updateflag needs a number, makes Gson throw rather than return.
     */
    public static SelectData objectFromData(String str) {

        return new Gson().fromJson(str, SelectData.class);
    }

    public static List<SelectData> arraySelectDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<SelectData> element type at
        // runtime, so each array element becomes a SelectData instead of a generic map.
        Type listType = new TypeToken<ArrayList<SelectData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setLastestversion(String lastestversion) {
        this.lastestversion = lastestversion;
    }

    public void setMuseums(List<MuseumsEntity> museums) {
        this.museums = museums;
    }

    public void setCulture(List<CultureEntity> culture) {
        this.culture = culture;
    }

    public String getLastestversion() {
        return lastestversion;
    }

    public List<MuseumsEntity> getMuseums() {
        return museums;
    }

    public List<CultureEntity> getCulture() {
        return culture;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    /**
     * One museum record. Its fields match CultureEntity's except that it also has distance and
     * taobaoke, so a culture record can't be assigned to this type even when the JSON looks alike.
     */
    public static class MuseumsEntity {

        private int museum_id;
        private String museum_name;
        private String museum_serverhost;
        private String home_logourl;
        private String museum_logourl;
        /**
         * museum_type is a double, so a JSON value of either 2 or 2.0 parses, and comparing it
         * with an int needs a cast.
         */
        private double museum_type;
        private String address;
        private String museum_documenturl;
        private String resourceurl;
        private String zip_md5;
        /**
         * Filled from a distance key when the JSON has one and stays 0.0 otherwise; setDistance
         * lets code store its own value after parsing.
         */
        private double distance;
        /**
         * Parsed into MuseumsEntity.PaymentEntity, a type separate from
         * CultureEntity.PaymentEntity even though both declare the same three fields.
         */
        private List<PaymentEntity> payment;
        /**
         * Kept as a plain string; nothing in this class splits it into coordinates.
         */
        private String gps;
        /**
         * Read through isTaobaoke(); when absent from the JSON, it stays false.
         */
        private boolean taobaoke;

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public static MuseumsEntity objectFromData(String str) {

            return new Gson().fromJson(str, MuseumsEntity.class);
        }

        public static List<MuseumsEntity> arrayMuseumsEntityFromData(String str) {

            // Same TypeToken pattern as SelectData, here yielding an ArrayList of MuseumsEntity
            // from a JSON array of museum records.
            Type listType = new TypeToken<ArrayList<MuseumsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public void setMuseum_serverhost(String museum_serverhost) {
            this.museum_serverhost = museum_serverhost;
        }

        public void setHome_logourl(String home_logourl) {
            this.home_logourl = home_logourl;
        }

        public void setMuseum_logourl(String museum_logourl) {
            this.museum_logourl = museum_logourl;
        }

        public void setMuseum_type(double museum_type) {
            this.museum_type = museum_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMuseum_documenturl(String museum_documenturl) {
            this.museum_documenturl = museum_documenturl;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }

        public void setZip_md5(String zip_md5) {
            this.zip_md5 = zip_md5;
        }

        public void setPayment(List<PaymentEntity> payment) {
            this.payment = payment;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public String getMuseum_name() {
            return museum_name;
        }

        public String getMuseum_serverhost() {
            return museum_serverhost;
        }

        public String getHome_logourl() {
            return home_logourl;
        }

        public String getMuseum_logourl() {
            return museum_logourl;
        }

        public double getMuseum_type() {
            return museum_type;
        }

        public String getAddress() {
            return address;
        }

        public String getMuseum_documenturl() {
            return museum_documenturl;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getZip_md5() {
            return zip_md5;
        }

        public List<PaymentEntity> getPayment() {
            return payment;
        }

        public boolean isTaobaoke() {
            return taobaoke;
        }

        public void setTaobaoke(boolean taobaoke) {
            this.taobaoke = taobaoke;
        }

        /**
         * One payment option: id and payment are strings and price is a double, so a price such as
         * 12.5 keeps its fraction.
         */
        public static class PaymentEntity {

            private String id;
            private double price;
            private String payment;

            public static PaymentEntity objectFromData(String str) {

                return new Gson().fromJson(str, PaymentEntity.class);
            }

            public static List<PaymentEntity> arrayPaymentEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<PaymentEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public String getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getPayment() {
                return payment;
            }
        }
    }

    /**
     * One culture record with the museum-style fields but no distance or taobaoke; Gson ignores
     * JSON keys with those names when parsing into this type.
     */
    public static class CultureEntity {

        private int museum_id;
        private String museum_name;
        private String museum_serverhost;
        private String home_logourl;
        private String museum_logourl;
        private double museum_type;
        private String address;
        private String museum_documenturl;
        private String resourceurl;
        private String zip_md5;
        /**
         * Holds CultureEntity.PaymentEntity values, so a list parsed for a museum record has a
         * different element type and can't be set here without conversion.
         */
        private List<PaymentEntity> payment;
        /**
         * As in MuseumsEntity, the location stays a raw string.
         */
        private String gps;

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        /**
         * Parses a single culture record; the static helpers here mirror MuseumsEntity's but
         * target this class.
         */
        public static CultureEntity objectFromData(String str) {

            return new Gson().fromJson(str, CultureEntity.class);
        }

        public static List<CultureEntity> arrayCultureEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<CultureEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public void setMuseum_serverhost(String museum_serverhost) {
            this.museum_serverhost = museum_serverhost;
        }

        public void setHome_logourl(String home_logourl) {
            this.home_logourl = home_logourl;
        }

        public void setMuseum_logourl(String museum_logourl) {
            this.museum_logourl = museum_logourl;
        }

        public void setMuseum_type(double museum_type) {
            this.museum_type = museum_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMuseum_documenturl(String museum_documenturl) {
            this.museum_documenturl = museum_documenturl;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }

        public void setZip_md5(String zip_md5) {
            this.zip_md5 = zip_md5;
        }

        public void setPayment(List<PaymentEntity> payment) {
            this.payment = payment;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public String getMuseum_name() {
            return museum_name;
        }

        public String getMuseum_serverhost() {
            return museum_serverhost;
        }

        public String getHome_logourl() {
            return home_logourl;
        }

        public String getMuseum_logourl() {
            return museum_logourl;
        }

        public double getMuseum_type() {
            return museum_type;
        }

        public String getAddress() {
            return address;
        }

        public String getMuseum_documenturl() {
            return museum_documenturl;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getZip_md5() {
            return zip_md5;
        }

        public List<PaymentEntity> getPayment() {
            return payment;
        }

        /**
         * Same fields as MuseumsEntity.PaymentEntity but a distinct class, so code that handles
         * payments from both lists has to deal with each type separately.
         */
        public static class PaymentEntity {

            private String id;
            private double price;
            private String payment;

            public static PaymentEntity objectFromData(String str) {

                return new Gson().fromJson(str, PaymentEntity.class);
            }

            /**
             * Builds an ArrayList of this PaymentEntity from a JSON array, creating a new Gson for
             * each call.
             */
            public static List<PaymentEntity> arrayPaymentEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<PaymentEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public String getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getPayment() {
                return payment;
            }
        }
    }
}
