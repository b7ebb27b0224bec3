package com.google.firebase;

/**
 * Stands in for Firebase Common's component registrar (firebase-common, not used here). Only
 * the R8-named helper that the library-version mappers call is kept.
 */
public class FirebaseCommonRegistrar {

    /**
     * Makes a value safe for a version label: spaces and slashes become underscores.
     */
    public static String b(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
