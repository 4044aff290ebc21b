/*
 * Holds two custom permission name strings in a nested class named permission.
 */
package com.obvizo.v2;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.obvizo.v2.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.obvizo.exampleapp.permission.C2D_MESSAGE";
    }
}
