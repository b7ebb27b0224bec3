package com.google.firebase.database;

import components.ParamResolver;

/**
 * Stands in for Firebase Realtime Database's component registrar (firebase-database, which no
 * registry here serves). The app reaches a Firebase database through no code path, so the
 * component it builds is empty.
 */
public class DatabaseRegistrar {

    /**
     * Builds the database component from the container: here a plain object, since there is no
     * database service.
     */
    public static Object a(ParamResolver container) {
        return new Object();
    }
}
