package com.pelvatro.csm2015;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required by app for Push notifications
         */
        public static final String C2D_MESSAGE="com.pelvatro.csm2015.permission.C2D_MESSAGE";
    }
}
