/*
 * Holds many small callbacks in one class. Each instance carries an integer type fixed at
 * construction, and most interface methods switch on it to pick a behaviour. So one object can act
 * as a SQLite accessor, interpolator, bundle decoder, event-dispatcher consumer, extractor
 * factory, codec ranker or context mapper. The public constants are shared, ready-made instances;
 * a method given a type it has no case for falls through to its default branch. fromBundle
 * rebuilds player objects from keys defined by the matching Bundle classes, and its segment case
 * hands each element to d_2.TYPE_17. getExtractorConstructor, getCodecPriority, both
 * createExtractors and map ignore the type and behave the same for every instance.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.FirebaseCommonRegistrar;

import info.Sequence;

import tracks.ColorInfoBundles;

import audio.AudioProcessor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.util.Assertions;
import util.BooleanSparseArray;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.BundleableUtil;

import player.Composition;
import player.ItemCollection;
import player.RepeatBundle;
import player.ShuffleModeBundle;
import player.StreamBundle;
import player.TrackGroupArrayBundle;

import video.DefaultBundle;

import source.Listener;

import period.MediaPeriodBundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;


import com.google.android.exoplayer2.extractor.Extractor;
import extractor.ExtractorFlags;
import extractor.ExtractorProvider;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import com.google.common.collect.ImmutableList;

import timed.TimedDataBundle;


import codec.CodecUtil;

public final class c_2 implements Interpolator, Function, Bundleable.Creator, Consumer, ExtractorProvider.ExtractorBuilder.ExtractorHolder, AudioProcessor.Factory, ExtractorsFactory, CodecUtil.Prioritizer, Sequence.Mapper {
    public static final c_2 TYPE_0 = new c_2(0);
    public static final c_2 TYPE_1 = new c_2(1);
    public static final c_2 TYPE_2 = new c_2(2);
    public static final c_2 TYPE_3 = new c_2(3);
    public static final c_2 TYPE_4 = new c_2(4);
    public static final c_2 TYPE_5 = new c_2(5);
    public static final c_2 TYPE_6 = new c_2(6);
    public static final c_2 TYPE_7 = new c_2(7);
    public static final c_2 TYPE_8 = new c_2(8);
    public static final c_2 TYPE_9 = new c_2(9);
    public static final c_2 TYPE_11 = new c_2(11);
    public static final c_2 TYPE_15 = new c_2(15);
    public static final c_2 TYPE_16 = new c_2(16);
    public static final c_2 TYPE_17 = new c_2(17);
    public static final c_2 TYPE_18 = new c_2(18);
    public static final c_2 TYPE_19 = new c_2(19);
    public static final c_2 TYPE_20 = new c_2(20);
    public static final c_2 TYPE_21 = new c_2(21);
    public static final c_2 TYPE_23 = new c_2(23);
    public static final c_2 TYPE_25 = new c_2(25);
    /**
     * Chooses the branch taken in apply, getInterpolation, fromBundle and accept. It is final and
     * is the only field, so a constant can be reused anywhere without its behaviour changing.
     */
    public final int type;

    public c_2(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object obj) {
        // Types 2 to 5 read the database version, its integrity flag and its path, or run an
        // update/delete statement and return the affected row count. Every other type runs the
        // statement as a single-long query. The result is boxed because apply returns Object, and
        // obj must match the cast for the chosen type or a ClassCastException is thrown.
        switch (this.type) {
            case 2:
                return Integer.valueOf(((SupportSQLiteDatabase) obj).getVersion());
            case 3:
                return Boolean.valueOf(((SupportSQLiteDatabase) obj).isDatabaseIntegrityOk());
            case 4:
                return ((SupportSQLiteDatabase) obj).getPath();
            case 5:
                return Integer.valueOf(((SupportSQLiteStatement) obj).executeUpdateDelete());
            default:
                return Long.valueOf(((SupportSQLiteStatement) obj).simpleQueryForLong());
        }
    }

    @Override
    public final Constructor getExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // Only read so that the provider class is initialized.
        int[] types = ExtractorProvider.defaultTypes;
        // Loads the class by name and asks for its public no-argument constructor. It fails with
        // ClassNotFoundException if the class is absent, ClassCastException from asSubclass if it
        // is not an Extractor, and NoSuchMethodException if there is no such constructor.
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
    }

    @Override
    public final int getCodecPriority(Object obj) {
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        Pattern pattern = CodecUtil.CODEC_PATTERN;
        // Scores a codec 1 when its name starts with the "OMX.google" prefix and 0 otherwise, so
        // two codecs with other prefixes always tie.
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    public final Extractor[] createExtractors() {
        // Builds a new AdtsExtractor on each call, so no two callers share one extractor instance.
        return new Extractor[]{new AdtsExtractor()};
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int flags = ExtractorFlags.DEFAULT;
        // The uri and header map are not consulted, so the result is the same as the no-argument
        // overload.
        return createExtractors();
    }

    @Override
    public final String map(Object obj) {
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        String str = "";
        // The installer name can be null. In that case the mapping yields the empty string rather
        // than passing null on.
        if (installerPackageName != null) {
            str = FirebaseCommonRegistrar.b(installerPackageName);
        }
        return str;
    }

    @Override
    public final float getInterpolation(float input) {
        // Type 0 delegates to Transition.c; every other type delegates to Transition.g.
        switch (this.type) {
            case 0:
                return Transition.c(input);
            default:
                return Transition.g(input);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        ImmutableList immutableList;
        int i = 0;
        // Types 7 to 12 and 21 to 23 have their own decoders. Every other type decodes a
        // VideoSize.
        switch (this.type) {
            case 7:
                return new StreamBundle(bundle);
            case 8:
                boolean valid = true;
                // The int under field 0 acts as a marker and must be 0. An absent key reads as -1
                // and fails the check, which throws IllegalArgumentException.
                if (bundle.getInt(RepeatBundle.keyForField(0), -1) != 0) {
                    valid = false;
                }
                Assertions.checkArgument(valid);
                // Field 1 says whether the rating is set. For example, true with field 2 false
                // gives a rated HeartRating(false), while field 1 false or absent gives an unrated
                // HeartRating().
                if (bundle.getBoolean(RepeatBundle.keyForField(1), false)) {
                    return new HeartRating(bundle.getBoolean(RepeatBundle.keyForField(2), false));
                }
                return new HeartRating();
            case 9:
                // Each absent key falls back to the fixed default passed alongside it here, so a
                // bundle that is entirely empty still yields a configuration.
                return new MediaItem.LiveConfiguration(bundle.getLong(Composition.Timing.keyForField(0), -9223372036854775807L), bundle.getLong(Composition.Timing.keyForField(1), -9223372036854775807L), bundle.getLong(Composition.Timing.keyForField(2), -9223372036854775807L), bundle.getFloat(Composition.Timing.keyForField(3), -3.4028235E38f), bundle.getFloat(Composition.Timing.keyForField(4), -3.4028235E38f));
            case 10:
                ItemCollection.Wrapper wrapper = ItemCollection.Wrapper.EMPTY;
                // The key is 0 written in base 36, which is "0". The list holds every index whose
                // flag is true.
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(Integer.toString(0, 36));
                if (integerArrayList == null) {
                    return ItemCollection.Wrapper.EMPTY;
                }
                SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                while (i < integerArrayList.size()) {
                    // Each listed int becomes a true entry, so a list of [2, 5] gives flags set at
                    // 2 and 5 only. A duplicate value maps to the same key.
                    sparseBooleanArray.append(integerArrayList.get(i).intValue(), true);
                    i++;
                }
                return new ItemCollection.Wrapper(new BooleanSparseArray(sparseBooleanArray));
            case 11:
                valid = true;
                // The marker here must be 3. As above, an absent key reads -1 and is rejected.
                if (bundle.getInt(ShuffleModeBundle.keyForField(0), -1) != 3) {
                    valid = false;
                }
                Assertions.checkArgument(valid);
                if (bundle.getBoolean(ShuffleModeBundle.keyForField(1), false)) {
                    return new ThumbRating(bundle.getBoolean(ShuffleModeBundle.keyForField(2), false));
                }
                return new ThumbRating();
            case 12:
                Tracks trackGroupArrayBundle = Tracks.EMPTY;
                // A missing group list decodes to Tracks with no groups rather than failing.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                if (parcelableArrayList == null) {
                    ImmutableList.Builder emptyBuilder = ImmutableList.builder();
                    immutableList = ImmutableList.of();
                } else {
                    immutableList = BundleableUtil.fromBundleList(Tracks.Group.CREATOR, parcelableArrayList);
                }
                return new Tracks(immutableList);
            case 21:
                ArrayList segmentList = bundle.getParcelableArrayList(MediaPeriodBundle.keyForField(1));
                MediaPeriodBundle.SegmentBundle[] segments;
                if (segmentList == null) {
                    segments = new MediaPeriodBundle.SegmentBundle[0];
                } else {
                    segments = new MediaPeriodBundle.SegmentBundle[segmentList.size()];
                    while (i < segmentList.size()) {
                        // Each element must be a Bundle and is decoded by d_2.TYPE_17, whose
                        // fromBundle builds a SegmentBundle. The array keeps the list order.
                        segments[i] = (MediaPeriodBundle.SegmentBundle) d_2.TYPE_17.fromBundle((Bundle) segmentList.get(i));
                        i++;
                    }
                }
                // Field 2 defaults to 0 and field 3 to the fixed default given. Field 4 has no
                // explicit default, so Bundle.getInt returns 0 when it is absent.
                return new MediaPeriodBundle(null, segments, bundle.getLong(MediaPeriodBundle.keyForField(2), 0), bundle.getLong(MediaPeriodBundle.keyForField(3), -9223372036854775807L), bundle.getInt(MediaPeriodBundle.keyForField(4)));
            case 22:
                ArrayList sampleList = bundle.getParcelableArrayList(TimedDataBundle.keyForField(0));
                // A missing cue list gives an empty group. The long under field 1 defaults to 0
                // through Bundle.getLong.
                return new CueGroup(sampleList == null ? ImmutableList.of() : BundleableUtil.fromBundleList(Cue.CREATOR, sampleList), bundle.getLong(TimedDataBundle.keyForField(1)));
            case 23:
                int groupIndex = bundle.getInt(ColorInfoBundles.ColorInfo.keyForField(0), -1);
                int[] tracks = bundle.getIntArray(ColorInfoBundles.ColorInfo.keyForField(1));
                int selectionType = bundle.getInt(ColorInfoBundles.ColorInfo.keyForField(2), -1);
                // Both the index and the type default to -1, so leaving either key out trips this
                // check.
                Assertions.checkArgument(groupIndex >= 0 && selectionType >= 0);
                // A missing track array throws NullPointerException here instead of building an
                // override without tracks.
                Objects.requireNonNull(tracks);
                return new DefaultTrackSelector.SelectionOverride(groupIndex, tracks, selectionType);
            default:
                // Width, height and rotation default to 0, and the pixel ratio defaults to 1.0. An
                // empty bundle therefore gives a 0×0 size with square pixels.
                int width = bundle.getInt(DefaultBundle.keyForField(0), 0);
                int height = bundle.getInt(DefaultBundle.keyForField(1), 0);
                int rotation = bundle.getInt(DefaultBundle.keyForField(2), 0);
                float pixelRatio = bundle.getFloat(DefaultBundle.keyForField(3), 1.0f);
                return new VideoSize(width, height, rotation, pixelRatio);
        }
    }

    @Override
    public final void accept(Object obj) {
        // Type 13 reports keys restored and type 14 reports keys removed. Any other type expects a
        // Listener.Holder and forwards to its listener's onEvent.
        switch (this.type) {
            case 13:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
                return;
            case 14:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                return;
            default:
                ((Listener.Holder) obj).listener.onEvent();
                return;
        }
    }
}
