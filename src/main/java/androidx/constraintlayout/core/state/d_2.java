/*
 * Groups a second set of small callbacks behind one class, chosen per instance by a final integer
 * type. Several methods switch on that type: createExtractors picks which container extractor to
 * build, fromBundle picks which player object to decode, and getInterpolation picks a Transition
 * curve. onConfigureTab, accept, onCallback, map and invoke ignore the type and behave alike for
 * every instance. The case-17 decoder produces SegmentBundle objects and is reached from c_2's
 * segment-list decoding through TYPE_17. Instances hold no state beyond the type, so the public
 * constants are shared freely.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import tracks.SampleBundle;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.common.primitives.Ints;

import com.google.android.exoplayer2.util.Assertions;
import util.BundleReader;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.BundleableUtil;

import player.Composition;
import player.PlaybackSpeedBundle;
import player.TrackGroupArrayBundle;
import player.TrackSelectionBundles;

import video.FormatBundle;

import source.PlaylistBundle;

import period.MediaPeriodBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import events.ProgressDefaults;
import events.ProgressListener;

import com.google.android.exoplayer2.extractor.Extractor;
import extractor.ExtractorFlags;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import info.Sequence;

public final class d_2 implements Interpolator, TabLayoutMediator.TabConfigurationStrategy, ListenerSet.Event, ProgressListener.Callback, Consumer, Bundleable.Creator, ExtractorsFactory, Sequence.Mapper {
    public static final d_2 TYPE_0 = new d_2(0);
    public static final d_2 TYPE_1 = new d_2(1);
    public static final d_2 TYPE_2 = new d_2(2);
    public static final d_2 TYPE_3 = new d_2(3);
    public static final d_2 TYPE_4 = new d_2(4);
    public static final d_2 TYPE_5 = new d_2(5);
    public static final d_2 TYPE_7 = new d_2(7);
    public static final d_2 TYPE_9 = new d_2(9);
    public static final d_2 TYPE_10 = new d_2(10);
    public static final d_2 TYPE_12 = new d_2(12);
    public static final d_2 TYPE_13 = new d_2(13);
    public static final d_2 TYPE_14 = new d_2(14);
    public static final d_2 TYPE_15 = new d_2(15);
    public static final d_2 TYPE_16 = new d_2(16);
    public static final d_2 TYPE_17 = new d_2(17);
    public static final d_2 TYPE_18 = new d_2(18);
    public static final d_2 TYPE_19 = new d_2(19);
    public static final d_2 TYPE_20 = new d_2(20);
    public static final d_2 TYPE_21 = new d_2(21);
    /**
     * Read by createExtractors, getInterpolation and fromBundle; the other methods do not look at
     * it.
     */
    public final int type;

    public d_2(int type) {
        this.type = type;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        // Tab position 0 is labelled "Audio" and every later position is labelled "Video", so tabs
        // 1 and 2 both read "Video".
        if (i == 0) {
            tab.setText("Audio");
        } else {
            tab.setText("Video");
        }
    }

    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
    }

    @Override
    public final void onCallback() {
        // Only read so that the defaults class is initialized.
        int mode = ProgressDefaults.mode;
    }

    public final Extractor[] createExtractors() {
        // Types 10 to 14 select FLAC, Ogg, MP3, AC-3 and MP4, and any other type, such as 15, gets
        // WAV. Each call returns one freshly built extractor in a single-element array.
        switch (this.type) {
            case 10:
                return new Extractor[]{new FlacExtractor()};
            case 11:
                return new Extractor[]{new OggExtractor()};
            case 12:
                return new Extractor[]{new Mp3Extractor()};
            case 13:
                return new Extractor[]{new Ac3Extractor()};
            case 14:
                return new Extractor[]{new Mp4Extractor()};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    @Override
    public final String map(Object obj) {
        // The result is the target SDK level as a decimal string, for example 33 becomes "33". A
        // null ApplicationInfo yields the empty string.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        String str = "";
        if (applicationInfo != null) {
            str = String.valueOf(applicationInfo.targetSdkVersion);
        }
        return str;
    }

    @Override
    public final float getInterpolation(float input) {
        // Type 0 uses Transition.d; every other type uses Transition.h.
        switch (this.type) {
            case 0:
                return Transition.d(input);
            default:
                return Transition.h(input);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        ImmutableCollection items;
        int i = 0;
        // Types 4 to 7, 16, 17 and 19 have their own decoders. Any other type decodes a ColorInfo.
        switch (this.type) {
            case 4:
                MediaItem.RequestMetadata.Builder builder = new MediaItem.RequestMetadata.Builder();
                // Absent keys leave the builder's uri, query or extras null, since Bundle getters
                // return null for missing entries.
                builder.setMediaUri((Uri) bundle.getParcelable(Composition.Config.keyForField(0)));
                builder.setSearchQuery(bundle.getString(Composition.Config.keyForField(1)));
                builder.setExtras(bundle.getBundle(Composition.Config.keyForField(2)));
                return builder.build();
            case 5:
                boolean valid = true;
                // The marker must be 1. A missing key reads -1 and fails checkArgument with
                // IllegalArgumentException.
                if (bundle.getInt(PlaybackSpeedBundle.keyForField(0), -1) != 1) {
                    valid = false;
                }
                Assertions.checkArgument(valid);
                float speed = bundle.getFloat(PlaybackSpeedBundle.keyForField(1), -1.0f);
                // -1.0, which is also the default when the key is absent, means no rating was set
                // and gives an unrated PercentageRating.
                if (speed == -1.0f) {
                    return new PercentageRating();
                }
                return new PercentageRating(speed);
            case 6:
                ImmutableList selectors = TrackSelectionBundles.readList(Timeline.Window.CREATOR, BundleReader.getBundleList(bundle, TrackSelectionBundles.keyForField(0)));
                ImmutableList matchers = TrackSelectionBundles.readList(Timeline.Period.CREATOR, BundleReader.getBundleList(bundle, TrackSelectionBundles.keyForField(1)));
                int[] order = bundle.getIntArray(TrackSelectionBundles.keyForField(2));
                // Without a stored order, windows are played in index order, so three windows give
                // {0, 1, 2}. The length comes from the window list, not from the period list.
                if (order == null) {
                    int count = selectors.size();
                    order = new int[count];
                    while (i < count) {
                        order[i] = i;
                        i++;
                    }
                }
                return new Timeline.RemotableTimeline(selectors, matchers, order);
            case 7:
                Bundleable.Creator entryCreator = Tracks.Group.CREATOR;
                Bundleable.Creator playlistCreator = TrackGroup.CREATOR;
                Bundle groupBundle = bundle.getBundle(TrackGroupArrayBundle.Entry.keyForField(0));
                // The nested group bundle is mandatory; without it this throws
                // NullPointerException before any track data is read.
                Objects.requireNonNull(groupBundle);
                TrackGroup playlistBundle = (TrackGroup) playlistCreator.fromBundle(groupBundle);
                int[] trackSupport = bundle.getIntArray(TrackGroupArrayBundle.Entry.keyForField(1));
                // Missing support and selection arrays are sized to the group length and left at 0
                // and false, so each track still has an entry.
                if (trackSupport == null) {
                    trackSupport = new int[playlistBundle.length];
                }
                boolean[] trackSelected = bundle.getBooleanArray(TrackGroupArrayBundle.Entry.keyForField(3));
                if (trackSelected == null) {
                    trackSelected = new boolean[playlistBundle.length];
                }
                return new Tracks.Group(playlistBundle, bundle.getBoolean(TrackGroupArrayBundle.Entry.keyForField(4), false), trackSupport, trackSelected);
            case 16:
                ArrayList itemList = bundle.getParcelableArrayList(PlaylistBundle.keyForField(0));
                // A missing format list yields a group with no formats. The id string defaults to
                // "".
                if (itemList == null) {
                    ImmutableList.Builder emptyBuilder = ImmutableList.builder();
                    items = ImmutableList.of();
                } else {
                    items = BundleableUtil.fromBundleList(Format.CREATOR, itemList);
                }
                String string = bundle.getString(PlaylistBundle.keyForField(1), "");
                return new TrackGroup(string, (Format[]) items.toArray(new Format[0]));
            case 17:
                long time = bundle.getLong(MediaPeriodBundle.SegmentBundle.keyForField(0));
                // Both counts default to -1 when absent, while the longs at fields 0 and 5 default
                // to 0 through Bundle.getLong.
                int adCount = bundle.getInt(MediaPeriodBundle.SegmentBundle.keyForField(1), -1);
                int originalCount = bundle.getInt(MediaPeriodBundle.SegmentBundle.keyForField(7), -1);
                ArrayList uriList = bundle.getParcelableArrayList(MediaPeriodBundle.SegmentBundle.keyForField(2));
                int[] states = bundle.getIntArray(MediaPeriodBundle.SegmentBundle.keyForField(3));
                long[] durations = bundle.getLongArray(MediaPeriodBundle.SegmentBundle.keyForField(4));
                // Missing state, uri and duration arrays become empty arrays, so the segment never
                // receives a null array.
                return new MediaPeriodBundle.SegmentBundle(time, adCount, originalCount, states == null ? new int[0] : states, uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]), durations == null ? new long[0] : durations, bundle.getLong(MediaPeriodBundle.SegmentBundle.keyForField(5)), bundle.getBoolean(MediaPeriodBundle.SegmentBundle.keyForField(6)));
            case 19:
                Bundle sampleGroupBundle = bundle.getBundle(SampleBundle.keyForField(0));
                // The group bundle and the index array are both required, and each missing one
                // throws NullPointerException.
                Objects.requireNonNull(sampleGroupBundle);
                TrackGroup group = TrackGroup.CREATOR.fromBundle(sampleGroupBundle);
                int[] trackIndices = bundle.getIntArray(SampleBundle.keyForField(1));
                Objects.requireNonNull(trackIndices);
                // An empty index array gives an empty list; otherwise Ints.asList presents the
                // indices as a List of Integer.
                return new TrackSelectionOverride(group, trackIndices.length == 0 ? Collections.emptyList() : Ints.asList(trackIndices));
            default:
                Object creator = ColorInfo.CREATOR;
                // Each colour field defaults to -1 when absent. The static info array is passed
                // through as read, which may be null.
                int colorSpace = bundle.getInt(FormatBundle.keyForField(0), -1);
                int colorRange = bundle.getInt(FormatBundle.keyForField(1), -1);
                int colorTransfer = bundle.getInt(FormatBundle.keyForField(2), -1);
                byte[] staticInfo = bundle.getByteArray(FormatBundle.keyForField(3));
                return new ColorInfo(colorSpace, colorRange, colorTransfer, staticInfo);
        }
    }

    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Both branches end the same way: the uri and header map are not consulted, and the
        // extractors come from the no-argument overload for this instance's type.
        switch (this.type) {
            case 14:
                int flags = ExtractorFlags.DEFAULT;
                break;
            default:
                int defaultFlags = ExtractorFlags.DEFAULT;
                break;
        }
        return createExtractors();
    }
}
