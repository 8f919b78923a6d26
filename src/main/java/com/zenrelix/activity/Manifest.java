/*
 * Holds the name of the custom JPUSH_MESSAGE permission as a string constant.
 */
package com.zenrelix.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenrelix.activity.permission.JPUSH_MESSAGE";
    }
}
