/*
 * A single shared listener passed to MediaScannerConnection.scanFile after a camera capture; it
 * ignores the scan result.
 */
package com.dorsavia.droid.filepicker.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

        @Override
        public final void onScanCompleted(String path, Uri uri) {
        }
    }
