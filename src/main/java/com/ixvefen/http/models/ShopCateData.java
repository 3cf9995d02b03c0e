/*
 * Plain beans for shop categories, filled through setters instead of by a JSON library. A
 * Categorys holds one top-level category, and the nested Child holds a sub-category. For reading,
 * Categorys has getters only for id, name and the sub-category flag, and Child has them only for
 * id and name.
 */
package com.ixvefen.http.models;

/**
 * Shop categories of the older shop screens, which fill these beans by hand from the JSON.
 */
public class ShopCateData {

    /**
     * A top-level category whose strings stay null, and whose flag stays false, until the matching
     * setter is called.
     */
    public static class Categorys {

        private String id;
        private String name;
        private String icon;
        /**
         * Whether the category has sub-categories.
         */
        private boolean child_boolean;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChild_boolean() {
            return child_boolean;
        }

        /**
         * Only a setter call changes the flag.
         */
        public void setChild_boolean(boolean child_boolean) {
            this.child_boolean = child_boolean;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A sub-category with the same id, name and icon fields as its parent plus a child string,
         * each set one by one.
         */
        public static class Child {

            private String id;
            private String name;
            private String icon;
            private String child;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setChild(String child) {
                this.child = child;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
