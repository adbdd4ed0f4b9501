package de.quavatra.realtime.app;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from this build's application ID, so it differs per flavor.
         */
        public static final String MAPS_RECEIVE="de.quavatra.realtime.app.mvg_mainz.permission.MAPS_RECEIVE";
    }
}
