/*
 * Collects unrelated helpers and single-method interface implementations in one class. The
 * companion holds process-wide state: a pool of segments linked through their f field, taken by
 * takeSegment and returned by recycleSegment under the class lock, with poolByteCount counting
 * 8192 bytes per pooled segment. It also holds a screen size cached on first use by either screen
 * getter. The other companion functions keep no state: they build codec strings, decode
 * little-endian data, convert bytes to time for 44.1 kHz 16-bit stereo audio, check HTTP methods,
 * route coroutine results and exceptions, and send Picasso requests that all end in
 * deliverImageRequest. The instance methods read a JSON object into a builder, turn a settings
 * JSONObject into a DefaultSnapshot and return fixed values for the other interfaces.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import android.util.Size
import android.widget.ImageView
import app.velvetec.RunnableCallback
import app.core.s_2
import app.snapshot.AppSettings
import app.snapshot.DefaultSnapshot
import app.snapshot.Flag
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONException
import org.json.JSONObject
import policy.RetryPolicy
import pool.ByteArrayPool
import java.io.IOException
import java.util.Locale
import java.util.Objects
import java.util.TreeMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Implements seven interfaces at once, so one object can be passed wherever any of them is
 * expected. It has no instance fields, so INSTANCE, SHARED and DEFAULT behave alike.
 */
class AppUtils : j9.d_2, b9.d_2.a_2<Any>, ya.a_2<Any>, d8.u_2, ea.k_2, w3.i_2<Any>, x8.a_2<DefaultSnapshot> {

    companion object {
        @JvmField
        var tierTable: IntArray? = null

        @JvmField
        var profileTable: IntArray? = null

        // Head of the pooled segment list.
        @JvmField
        var segmentPool: s_2? = null

        /**
         * Changes only inside synchronized(AppUtils::class.java), together with segmentPool.
         * recycleSegment caps it at 65536, so the pool holds at most eight segments.
         */
        @JvmField
        var poolByteCount: Long = 0L

        /**
         * Holds the first display reading; later calls to either getter reuse it without querying
         * the display again.
         */
        @JvmField
        var screenSize: Size? = null

        @JvmField
        var profileLevels: IntArray? = null

        @JvmField
        var compatFlags: IntArray? = null

        @JvmField
        var levelTable: IntArray? = null

        @JvmField
        val INSTANCE = AppUtils()

        @JvmField
        val SHARED = AppUtils()

        @JvmField
        val DEFAULT = AppUtils()

        @JvmField
        val lock = o2.a_2()

        @JvmField
        val timeProvider = ByteArrayPool(4)

        /**
         * The four-byte start code that isNalStartCode compares against.
         */
        @JvmField
        val NAL_START_CODE = byteArrayOf(0, 0, 0, 1)

        /**
         * Indexed by profileSpace in hevcCodecString: 0 adds no prefix, 1 to 3 add A to C, and any
         * other value throws ArrayIndexOutOfBoundsException.
         */
        @JvmField
        val chromaTypeNames = arrayOf("", "A", "B", "C")

        @JvmField
        val intrinsics = s6.c_2()

        @JvmField
        val COMPLETING_ALREADY = q1.b_2("COMPLETING_ALREADY", 2)

        /**
         * runSuspending compares the state from scope.y with this marker by reference (===), so
         * the marker must stay one shared instance.
         */
        @JvmField
        val COMPLETING_WAITING_CHILDREN = q1.b_2("COMPLETING_WAITING_CHILDREN", 2)

        @JvmField
        val COMPLETING_RETRY = q1.b_2("COMPLETING_RETRY", 2)

        @JvmField
        val TOO_LATE_TO_CANCEL = q1.b_2("TOO_LATE_TO_CANCEL", 2)

        @JvmField
        val SEALED = q1.b_2("SEALED", 2)

        @JvmField
        val INACTIVE_STATE = rb.d_2(false)

        @JvmField
        val ACTIVE_STATE = rb.d_2(true)

        @JvmField
        val NO_DECISION = q1.b_2("NO_DECISION", 2)

        @JvmField
        val CONDITION_FALSE = q1.b_2("CONDITION_FALSE", 2)

        // Runs the block in place; returns its result, or the suspended marker while children are still completing.
        @JvmStatic
        fun runSuspending(scope: tb.l_2<*>, receiver: Any?, block: Function2<Any?, Any?, Any?>?): Any? {
            val result: Any? = try {
                // A null block throws inside the try, so it is wrapped like any other failure
                // instead of escaping.
                block!!.invoke(receiver, scope)
            } catch (e: Throwable) {
                // The failure becomes a value that is handed to scope.y, so it goes through the
                // same state check as a normal result.
                rb.p_2(e)
            }

            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            val state = scope.y(result)
            if (state === COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            // A failure state is rethrown through its a field here, after scope.y has seen it.
            if (state is rb.p_2) {
                throw state.a
            }
            // An rb.l_2 state is unwrapped to its a value; when that value is null, the state
            // itself is returned.
            val box = state as? rb.l_2
            return box?.a ?: state
        }

        @JvmStatic
        fun takeSegment(): s_2 {
            // Pops the head under the class lock and clears its link, so the caller gets a segment
            // that is detached from the list.
            synchronized(AppUtils::class.java) {
                val segment = segmentPool
                if (segment != null) {
                    segmentPool = segment.f
                    segment.f = null
                    poolByteCount -= 8192L
                    return segment
                }
            }
            // An empty pool leads to a fresh allocation outside the lock; that allocation does not
            // change poolByteCount.
            return s_2()
        }

        @JvmStatic
        fun safeToString(continuation: Continuation<*>?): String {
            // tb.d_2 instances use their own toString directly.
            if (continuation is tb.d_2<*>) {
                return continuation.toString()
            }
            // Other continuations get toString plus the identity hash in hex; a throw here is
            // caught and turned into a value by d3.i_2.s.
            val text: Any = try {
                continuation.toString() + "@" + hexAddress(continuation)
            } catch (e: Throwable) {
                d3.i_2.s(e)
            }
            // When za.g_2.a gives a non-null result for text, the class name takes the place of
            // toString in front of the hex hash.
            return (if (za.g_2.a(text) != null) continuation!!.javaClass.name + "@" + hexAddress(continuation) else text) as String
        }

        @JvmStatic
        fun avcCodecString(profile: Int, compat: Int, level: Int): String {
            // Each value becomes two uppercase hex digits; for example, profile 100, compat 0 and
            // level 40 give "avc1.640028".
            return String.format("avc1.%02X%02X%02X", profile, compat, level)
        }

        @JvmStatic
        fun hevcCodecString(profileSpace: Int, tier: Boolean, profileIdc: Int, compatibilityFlags: Int, constraintBytes: IntArray, levelIdc: Int): String {
            // For example, profileSpace 0, tier false, profileIdc 1, flags 6, constraint bytes
            // [0x90,0,0,0,0,0] and level 93 give "hvc1.1.6.L93.90".
            val sb = StringBuilder(Util.formatInvariant("hvc1.%s%d.%X.%c%d", chromaTypeNames[profileSpace], profileIdc,
                    compatibilityFlags, if (tier) 'H' else 'L', levelIdc))

            // Trailing zero constraint bytes are omitted.
            var numBytes = constraintBytes.size
            // An all-zero array adds no constraint suffix.
            while (numBytes > 0 && constraintBytes[numBytes - 1] == 0) {
                numBytes--
            }

            for (i in 0 until numBytes) {
                sb.append(String.format(".%02X", constraintBytes[i]))
            }
            return sb.toString()
        }

        @JvmStatic
        fun parseLongValue(map: Map<*, *>, key: String?): Long {
            try {
                // Values must be String or null; a value of any other type throws
                // ClassCastException, which is not caught here.
                val value = map[key] as String?
                if (value != null) {
                    return value.toLong()
                }
            } catch (e: NumberFormatException) {
                // Falls through to the unset value.
            }
            // Returned for a missing key, a null value or text such as "12x". It is one above
            // Long.MIN_VALUE, so it is distinct from it.
            return -9223372036854775807L
        }

        @JvmStatic
        fun getJavaObjectType(kClass: KClass<*>): Class<*> {
            // Needs a KClass backed by ClassBasedDeclarationContainer; any other implementation
            // throws ClassCastException.
            val type = (kClass as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            // Primitive classes map to their boxed classes, for example int to Integer and void to
            // Void; class types come back unchanged.
            return when (type.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> type
            }
        }

        @JvmStatic
        fun getScreenWidth(): Int {
            if (screenSize == null) {
                // Uses the system Resources, so the size is read without any Context.
                val displayMetrics = Resources.getSystem().displayMetrics
                screenSize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
            return screenSize!!.width
        }

        @JvmStatic
        fun getScreenHeight(): Int {
            if (screenSize == null) {
                val displayMetrics = Resources.getSystem().displayMetrics
                screenSize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
            return screenSize!!.height
        }

        @JvmStatic
        fun decodeLittleEndianShorts(bytes: ByteArray, fromIndex: Int, stride: Int, numShorts: Int): IntArray {
            val shortsAsInt = IntArray(numShorts)
            for (i in shortsAsInt.indices) {
                val index = fromIndex + i * stride
                // The low byte is masked and the high byte keeps its sign, so [0x34,0x12] gives
                // 4660 and [0x00,0xFF] gives -256. Index fromIndex+(numShorts-1)*stride+1 must be
                // within bytes.
                shortsAsInt[i] = bytes[index].toInt() and 0xff or (bytes[index + 1].toInt() shl 8)
            }
            return shortsAsInt
        }

        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            var error = exception
            try {
                // A CoroutineExceptionHandler in the context takes precedence over rb.u_2.a.
                val handler = context.get(CoroutineExceptionHandler.Key)
                if (handler != null) {
                    handler.handleException(context, error)
                    return
                }
            } catch (t: Throwable) {
                // A handler that rethrows the same exception passes it on unwrapped; a different
                // throwable wraps it and is combined with the original through d3.i_2.g.
                if (error !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    d3.i_2.g(wrapped, error)
                    error = wrapped
                }
                rb.u_2.a(context, error)
                return
            }
            // Reached only when the context has no handler.
            rb.u_2.a(context, error)
        }

        @JvmStatic
        fun createAudioTrack(): AudioTrack {
            // The buffer is twice the minimum for this format, and the format matches the 176400
            // bytes per second that bytesToNanos assumes.
            return AudioTrack(AudioManager.STREAM_MUSIC, // Stream Type
                    44100, // Starting Sample Rate
                    AudioFormat.CHANNEL_OUT_STEREO, // Channel Configuration
                    AudioFormat.ENCODING_PCM_16BIT, // Audio Encoding
                    AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) * 2, // Buffer Size
                    AudioTrack.MODE_STREAM // Mode Stream
            )
        }

        @JvmStatic
        fun requiresRequestBody(method: String): Boolean {
            // Comparison is case-sensitive, so "post" returns false. DELETE is not listed, so
            // permitsRequestBody allows a body for it but this function does not require one.
            return method == "POST" || method == "PATCH" || method == "PUT" || method == "PROPPATCH" || method == "REPORT"
        }

        @JvmStatic
        fun isNalStartCode(bytes: ByteArray, offset: Int): Boolean {
            // Returns false unless more than four bytes follow offset; otherwise compares them one
            // by one with NAL_START_CODE.
            if (bytes.size - offset <= 4) {
                return false
            }
            for (i in 0 until 4) {
                if (bytes[offset + i] != NAL_START_CODE[i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun loadImage(string: String?, imageView: ImageView?, onSuccess: Runnable?, onError: Runnable?, setPlaceholder: Boolean, placeholderDrawable: Drawable?) {
            // Picasso.get() returns the shared Picasso instance, so every request here shares its
            // caches and dispatcher.
            val creator = Picasso.get().load(string)
            // Setting the flag turns off the fade-in when the image is shown.
            if (setPlaceholder) {
                creator.noFade()
            }
            if (placeholderDrawable != null) {
                creator.placeholder(placeholderDrawable)
            }
            deliverImageRequest(creator, imageView, onSuccess, onError)
        }

        @JvmStatic
        fun preloadImage(string: String?, callback: Runnable?, setPlaceholder: Boolean) {
            val creator = Picasso.get().load(string)
            if (setPlaceholder) {
                creator.noFade()
            }
            // Passing a null view sends the request down the fetch path of deliverImageRequest.
            deliverImageRequest(creator, null, callback, null)
        }

        // Without a view the image is only fetched: served from the memory cache when possible, otherwise queued.
        @JvmStatic
        fun deliverImageRequest(creator: RequestCreator, imageView: ImageView?, onSuccess: Runnable?, onError: Runnable?) {
            if (imageView == null) {
                // fetch serves a memory cache hit at once, on the calling thread, and otherwise
                // queues the download. With neither a uri nor a resource id nothing is fetched
                // and neither callback runs.
                creator.fetch(RunnableCallback(onSuccess, onError))
            } else {
                creator.into(imageView, RunnableCallback(onSuccess, onError))
            }
        }

        // Returns a segment to the pool unless it is shared or the pool is full.
        @JvmStatic
        fun recycleSegment(segment: s_2) {
            // Only a segment that is detached from any list may be recycled; one with f or g set
            // throws IllegalArgumentException.
            if (segment.f != null || segment.g != null) {
                throw IllegalArgumentException()
            }
            if (segment.d) {
                return
            }
            synchronized(AppUtils::class.java) {
                // For example, with 65536 bytes already pooled, the new total of 73728 exceeds the
                // cap, so the segment is dropped and left to the garbage collector.
                val newCount = poolByteCount + 8192L
                if (newCount > 65536L) {
                    return
                }
                poolByteCount = newCount
                segment.f = segmentPool
                // Sets c and b back to 0, so takeSegment returns a segment with both at 0.
                segment.c = 0
                segment.b = 0
                segmentPool = segment
            }
        }

        @JvmStatic
        fun getSimpleClassName(obj: Any): String {
            return obj.javaClass.simpleName
        }

        @JvmStatic
        fun hexAddress(obj: Any?): String {
            // Based on the identity hash, not an overridden hashCode; a null argument gives "0".
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> {
            return (kClass as ClassBasedDeclarationContainer).jClass
        }

        // 176400 bytes per second: 44.1 kHz, 16-bit, two channels.
        @JvmStatic
        fun bytesToNanos(byteCount: Long): Long {
            // For example, 88200 bytes give 500000000 ns. The math uses float, so large counts
            // lose precision.
            return (byteCount / 176400.0f * 1.0E9f).toLong()
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }
    }

    @Throws(IOException::class)
    override fun a(reader: JsonReader): Any {
        val jsonEncoder = b9.d_2.a
        val builder = a9.m_2.a_2()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> {
                    val name = reader.nextString()
                    Objects.requireNonNull(name, "Null name")
                    builder.c = name
                }
                "size" -> builder.b = reader.nextLong()
                "uuid" -> {
                    // uuid arrives as Base64 without line wrapping, and the decoded bytes are
                    // turned into text with the charset a9.v_2.a.
                    val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    builder.d = String(bytes, a9.v_2.a)
                }
                "baseAddress" -> builder.a = reader.nextLong()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return builder.a()
    }

    override fun c() {
        // Level 3 is Log.DEBUG, so the message is logged only when debug logging is on for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    @Throws(JSONException::class)
    override fun parseSettingsJson(timeSource: ByteArrayPool?, json: JSONObject): DefaultSnapshot {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)

        val fabric = json.getJSONObject("fabric")
        val app = json.getJSONObject("app")

        val appStatus = app.getString("status")
        val isNew = "new" == appStatus
        val appId = fabric.getString("bundle_id")
        val orgId = fabric.getString("org_id")

        // Status "new" uses the base apps URL; any other status adds bundle_id to the path.
        val url = if (isNew) "https://update.crashlytics.com/spi/v1/platforms/android/apps"
        else String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", appId)
        val locale = Locale.US
        val reportsUrl = String.format(locale, "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports", appId)
        val ndkReportsUrl = String.format(locale, "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps", appId)

        val updateRequired = app.optBoolean("update_required", false)
        val reportUploadVariant = app.optInt("report_upload_variant", 0)
        val ndkReportUploadVariant = app.optInt("native_report_upload_variant", 0)

        val appSettings = AppSettings(appStatus, url, reportsUrl, ndkReportsUrl, orgId, updateRequired, reportUploadVariant, ndkReportUploadVariant)

        // Session settings are fixed and do not depend on the JSON.
        val sessionSettings = RetryPolicy(8, 4, 1)

        val collectReports = json.getJSONObject("features").optBoolean("collect_reports", true)
        val featuresData = Flag(collectReports)

        val cacheDurationSeconds = cacheDuration.toLong()
        val expiresAtMillis: Long
        // An explicit expires_at wins. Otherwise expiry is now plus cache_duration seconds, for
        // example 3600 gives 3600000 ms from now; timeSource must be non-null only on that path.
        if (json.has("expires_at")) {
            expiresAtMillis = json.optLong("expires_at")
        } else {
            Objects.requireNonNull(timeSource)
            expiresAtMillis = cacheDurationSeconds * 1000L + System.currentTimeMillis()
        }

        return DefaultSnapshot(expiresAtMillis, appSettings, sessionSettings, featuresData)
    }

    override fun get(): Any {
        val migrations = c5.n_2.c
        // Returns 4 on every call.
        return 4
    }

    override fun b() {
        // Nothing to do.
    }

    override fun d(value: Int): Int {
        // Returns its argument unchanged.
        return value
    }

    override fun e(): Any {
        // Builds a new empty TreeMap on each call; with natural ordering, the keys added later
        // must be mutually Comparable.
        return TreeMap<Any, Any>()
    }
}
