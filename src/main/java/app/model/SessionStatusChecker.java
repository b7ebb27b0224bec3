/*
 * Bundles several unrelated helpers in one class. The constructor used and kind decide what fieldA
 * and fieldB hold, and each method casts them to the types it expects, so a method that does not
 * match the stored pair fails with a ClassCastException. check compares a bundle's session status
 * with a registry, and convert parses a response body through a Gson adapter. encode serializes an
 * event message into a reused buffer, execute queries an uploader's store, and onProgressChanged
 * pushes a slider value into the playback controller's current clip.
 */
package app.model;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import app.callbacks.ListenerHolder;
import app.callbacks.ProgressListener;
import app.common.StateChecks;
import app.core.Keys;
import app.core.SessionCheck;
import app.core.SessionEntry;
import app.core.SessionRegistry;
import app.events.EventContext;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import app.playback.PlaybackController;
import app.playback.PreviewPlayer;
import app.scheduling.Uploader;
import app.sync.SyncGuard;

/**
 * Multi-purpose helper whose behaviour depends on {@code kind}.
 */
public final class SessionStatusChecker implements SyncGuard.Section, SessionCheck, Converter, ProgressListener {

    /**
     * Selects the slider target (0 is exposure, 1 is hue, any other value is sharpen) and whether
     * toString joins two strings (6).
     */
    public final int kind;

    public Object fieldA;
    public Object fieldB;

    public SessionStatusChecker(Object fieldA, Object fieldB, int kind) {
        this.kind = kind;
        this.fieldA = fieldA;
        this.fieldB = fieldB;
    }

    /**
     * With kind 5, fieldB writes into fieldA's growable buffer for encode. Any other kind gets two
     * empty maps that getMap returns.
     */
    public SessionStatusChecker(int kind) {
        this.kind = kind;
        if (kind != 5) {
            this.fieldA = new HashMap<>();
            this.fieldB = new HashMap<>();
            return;
        }
        this.fieldA = new ByteArrayOutputStream(512);
        this.fieldB = new DataOutputStream((ByteArrayOutputStream) this.fieldA);
    }

    /**
     * The collapser serves only as an int box here. Its type is 2 for kind 1, 3 for kind 2 and 1
     * otherwise, and its limit starts at 50.
     */
    public SessionStatusChecker(ListenerHolder holder, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.fieldA = holder;
                StackTraceCollapser value = new StackTraceCollapser(1, null);
                this.fieldB = value;
                value.setLimit(50);
                return;
            }
            this.fieldA = holder;
            StackTraceCollapser value = new StackTraceCollapser(3, null);
            this.fieldB = value;
            value.setLimit(50);
            return;
        }
        this.fieldA = holder;
        StackTraceCollapser value = new StackTraceCollapser(2, null);
        this.fieldB = value;
        value.setLimit(50);
    }

    @Override
    public Object check() {
        SessionRegistry registry = (SessionRegistry) fieldA;
        Bundle bundle = (Bundle) fieldB;
        // Bundle.getInt returns 0 when the key is absent, and the check below relies on that.
        final int sessionId = bundle.getInt("session_id");
        Boolean result;
        /* A bundle without session id counts as finished. */
        if (sessionId == 0) {
            result = Boolean.TRUE;
        } else {
            HashMap sessions = registry.sessions;
            Integer key = sessionId;
            // A session id that the registry does not know also counts as finished.
            if (!sessions.containsKey(key)) {
                result = Boolean.TRUE;
            } else {
                SessionEntry entry = registry.sessions.get(key);
                // An entry with status 6 yields FALSE without reading the bundle's status.
                if (entry.state.status == 6) {
                    result = Boolean.FALSE;
                } else {
                    // The key joins "status" with a suffix taken from the bundle. The result is
                    // TRUE exactly when StateChecks.isSame rejects the registry status and the
                    // bundle status as a pair.
                    int status = bundle.getInt(Keys.join("status", SessionRegistry.keySuffix(bundle)));
                    result = !StateChecks.isSame(entry.state.status, status);
                }
            }
        }
        return result;
    }

    @Override
    public void onProgressChanged(int progress) {
        // The progress is stored in the holder first, then copied to the refreshed current clip
        // and to the active slot's render parameters.
        switch (this.kind) {
            case 0: {
                ((StackTraceCollapser) fieldB).setLimit(progress);
                PlaybackController controller = (PlaybackController) (ListenerHolder) fieldA;
                StackTraceCollapser holder = (StackTraceCollapser) fieldB;
                (controller.currentClip = controller.currentClip()).exposureFilterValue = holder.getLimit();
                controller.activeSlot.renderParams.setExposure(holder.getLimit());
                return;
            }
            case 1: {
                ((StackTraceCollapser) fieldB).setLimit(progress);
                PlaybackController controller = (PlaybackController) (ListenerHolder) fieldA;
                StackTraceCollapser holder = (StackTraceCollapser) fieldB;
                (controller.currentClip = controller.currentClip()).hueFilterValue = holder.getLimit();
                controller.activeSlot.renderParams.setHue(holder.getLimit());
                return;
            }
            default: {
                ((StackTraceCollapser) fieldB).setLimit(progress);
                PlaybackController controller = (PlaybackController) (ListenerHolder) fieldA;
                StackTraceCollapser holder = (StackTraceCollapser) fieldB;
                (controller.currentClip = controller.currentClip()).sharpenFilterValue = holder.getLimit();
                controller.activeSlot.renderParams.setSharpen(holder.getLimit());
                return;
            }
        }
    }

    @Override
    public java.lang.Object convert(java.lang.Object value) throws IOException {
        final ResponseBody response = (ResponseBody) value;
        // The body reader is built once and cached on the response, so later reads reuse the same
        // charset: the content type's, else UTF-8.
        Reader bodyReader = response.charStream();
        // Strict mode makes the reader reject nonstandard JSON with an exception instead of
        // accepting it.
        JsonReader readerInstance = new JsonReader(bodyReader);
        readerInstance.setLenient(false);
        Object result;
        try {
            // fieldB parses exactly one value. Any content after it makes this call end with an
            // exception, either from peek or from the check below.
            result = ((TypeAdapter) this.fieldB).read(readerInstance);
            // END_DOCUMENT marks the end of the document
            if (readerInstance.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or fails.
            response.close();
        }
        return result;
    }

    @Override
    public int getProgress() {
        switch (this.kind) {
            case 0:
                return ((StackTraceCollapser) this.fieldB).getLimit();
            case 1:
                return ((StackTraceCollapser) this.fieldB).getLimit();
            default:
                return ((StackTraceCollapser) this.fieldB).getLimit();
        }
    }

    public byte[] encode(EventMessage record) {
        ((ByteArrayOutputStream) fieldA).reset();
        try {
            DataOutputStream output = (DataOutputStream) fieldB;
            // Layout: scheme bytes, a 0 byte, value bytes (empty when null), a 0 byte, durationMs
            // and id as 8-byte longs, then the raw message data. writeBytes keeps only the low
            // byte of each char.
            output.writeBytes(record.schemeIdUri);
            output.writeByte(0);
            String recordValue = record.value;
            String text = recordValue == null ? "" : recordValue;
            DataOutputStream output2 = (DataOutputStream) fieldB;
            output2.writeBytes(text);
            output2.writeByte(0);
            ((DataOutputStream) fieldB).writeLong(record.durationMs);
            ((DataOutputStream) fieldB).writeLong(record.id);
            ((DataOutputStream) fieldB).write(record.messageData);
            ((DataOutputStream) fieldB).flush();
            // toByteArray returns a new array, so the next call can reuse the buffer without
            // changing this result.
            return ((ByteArrayOutputStream) fieldA).toByteArray();
        } catch (IOException e) {
            // The checked IOException is wrapped in an unchecked one so that encode declares no
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) fieldA;
        EventContext context = (EventContext) fieldB;
        // Returns whatever the uploader's store yields for the given event context.
        return uploader.store.query(context);
    }

    public Map getMap(boolean second) {
        // true selects fieldB's map and false selects fieldA's. These are maps only after the int
        // constructor with a kind other than 5.
        return (Map) (second ? fieldB : fieldA);
    }

    @Override
    public String toString() {
        // Kind 6 prints the two strings as "A, B"; every other kind uses Object's default text.
        switch (kind) {
            case 6:
                return (String) fieldA + ", " + (String) fieldB;
            default:
                return super.toString();
        }
    }
}
