// Stand-in for XXPermissions' permission names (com.hjq.permissions.Permission): the ones the app reads.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }

    public static final class Group {

        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        /** The storage group under the name the app's code reads it by (picking and saving photos). */
        public static final String[] a = STORAGE;

        private Group() {
        }
    }
}
