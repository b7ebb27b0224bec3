package com.dorsavia.droid.permissionlibrary.allowPermissionView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import permissionview.PermissionView;

/**
 * The permission prompt shown in place of a media gallery until storage access is granted. Its
 * default texts name the kinds of media the gallery shows.
 */
public class SimpleMediaAllowPermissionView extends PermissionView {

    /** A kind of media the gallery shows, with its name in the prompt. */
    public enum a_2 {
        PHOTO("photos"),
        GIF("GIFs"),
        VIDEO("videos"),
        AUDIO("audio files");

        public final String label;

        a_2(String label) {
            this.label = label;
        }
    }

    public SimpleMediaAllowPermissionView(Context context) {
        this(context, null);
    }

    public SimpleMediaAllowPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActionButtonText("Allow access");
    }

    /** Sets the title and description for the given kinds, e.g. "Allow access to photos and videos". */
    public void setMediaTypes(List<a_2> types) {
        List<String> labels = new ArrayList<>();
        for (a_2 type : types) {
            labels.add(type.label);
        }
        String joined;
        if (labels.size() <= 1) {
            joined = labels.isEmpty() ? "media" : labels.get(0);
        } else {
            joined = String.join(", ", labels.subList(0, labels.size() - 1)) + " and " + labels.get(labels.size() - 1);
        }
        setTitle("Allow access to " + joined);
        setDescription("To pick " + joined + ", allow access to them on this device.");
    }
}
