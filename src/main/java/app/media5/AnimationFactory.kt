/*
 * Holds a set of unrelated static helpers in a companion object, alongside a small instance that
 * implements several callback interfaces. The largest helper is `applyPatch`. It checks a header,
 * then reads one command byte at a time: each command either copies a range of a `PatchSource`
 * through `copyFromSource` or copies literal bytes from the patch through `copyBytes`. Both copy
 * routines share one scratch buffer and are checked against the output budget that remains.
 * `buildEffects` turns a `PlayPoint` and `CanvasInfo` into an ordered `GlFilter` chain, using
 * `mapPercent` for every slider value. The other helpers decode little-endian bytes, read PCM
 * samples, draw `RecyclerView` dividers, format messages and query media files, while the instance
 * methods parse frame JSON and create maps.
 */
package app.media5

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.opengl.Matrix
import android.os.Environment
import android.util.JsonReader
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import app.draft.db.PlayPoint
import app.effects.CyclicFilter
import app.effects.ColorMatrixFilter
import app.effects.TimedFilter
import app.effects.OpacityFilter
import app.filter.BitmapTextureProgram
import app.filter.BlurFilter
import app.filter.ColorParams
import app.filter.ColorTintFilter
import app.filter.ContrastFilter
import app.filter.CropFilter
import app.filter.ExposureFilter
import app.filter.FilterGroup
import app.filter.GlFilter
import app.filter.GradientDrawer
import app.filter.HueFilter
import app.filter.VignetteFilter
import app.filter2.FilterFactory
import app.filter2.MediaUtils
import app.gl.EffectGroup
import app.model.BackgroundInfo
import app.model.CanvasInfo
import app.util.ArrayUtils
import reportjson.FileInfoFactory
import reportjson.FrameInfoReader
import reportmodel.FrameInfo
import registry.Registry
import events.Listener
import factory.ResettableFactory
import patch.PatchException
import patch.PatchSlice
import patch.PatchSource
import program.TwoPassFilter
import program.VintageFilter
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.abs

public class AnimationFactory : FileInfoFactory.FileInfoListener, Registry, ResettableFactory, Listener {


    companion object {
        @JvmField
        var sharedState: SharedState? = null

        /**
         * Three instances are created eagerly when the companion is initialized. The class
         * declares no instance fields, so they differ only by identity.
         */
        @JvmField
        val INSTANCE = AnimationFactory()

        // Standard Base64 alphabet as ASCII bytes.
        @JvmField
        val BASE64_ALPHABET = byteArrayOf(
                'A'.toByte(), 'B'.toByte(), 'C'.toByte(), 'D'.toByte(), 'E'.toByte(), 'F'.toByte(),
                'G'.toByte(), 'H'.toByte(), 'I'.toByte(), 'J'.toByte(), 'K'.toByte(), 'L'.toByte(),
                'M'.toByte(), 'N'.toByte(), 'O'.toByte(), 'P'.toByte(), 'Q'.toByte(), 'R'.toByte(),
                'S'.toByte(), 'T'.toByte(), 'U'.toByte(), 'V'.toByte(), 'W'.toByte(), 'X'.toByte(),
                'Y'.toByte(), 'Z'.toByte(), 'a'.toByte(), 'b'.toByte(), 'c'.toByte(), 'd'.toByte(),
                'e'.toByte(), 'f'.toByte(), 'g'.toByte(), 'h'.toByte(), 'i'.toByte(), 'j'.toByte(),
                'k'.toByte(), 'l'.toByte(), 'm'.toByte(), 'n'.toByte(), 'o'.toByte(), 'p'.toByte(),
                'q'.toByte(), 'r'.toByte(), 's'.toByte(), 't'.toByte(), 'u'.toByte(), 'v'.toByte(),
                'w'.toByte(), 'x'.toByte(), 'y'.toByte(), 'z'.toByte(), '0'.toByte(), '1'.toByte(),
                '2'.toByte(), '3'.toByte(), '4'.toByte(), '5'.toByte(), '6'.toByte(), '7'.toByte(),
                '8'.toByte(), '9'.toByte(), '+'.toByte(), '/'.toByte())

        @JvmField
        val instanceB = AnimationFactory()

        @JvmField
        val instanceC = AnimationFactory()

        @JvmField
        var lengthTable: IntArray? = null

        @JvmField
        var offsetTable: IntArray? = null

        @JvmField
        var weightTable: IntArray? = null

        @JvmField
        var scaleTable: IntArray? = null

        @JvmField
        var rateTable: IntArray? = null

        /**
         * Writes the 8 bytes of the value in the platform's native byte order, so the byte layout
         * depends on the device rather than being fixed.
         */
        @JvmStatic
        public fun longToBytes(value: Long): ByteArray {
            return ByteBuffer.allocate(8)
                    .order(ByteOrder.nativeOrder())
                    .putLong(value)
                    .array()
        }

        /**
         * Decodes an unsigned little-endian 16-bit value, so bytes 0x34,0x12 at `offs` give
         * 0x1234. The array must hold at least `offs + 2` bytes.
         */
        @JvmStatic
        public fun readUint16(
                b: ByteArray, offs: Int): Int {
            return b[offs].toInt() and 0xff or (b[offs + 1].toInt() and 0xff shl 8)
        }

        @JvmStatic
        public fun readUint32(
                b: ByteArray, offs: Int): Long {
            // The two halves are combined in an `Int`, which may go negative when the top bit is
            // set. The `0xffffffffL` mask then restores the unsigned value; for example, bytes FF
            // FF FF FF give 4294967295.
            return (readUint16(b, offs) or (readUint16(b, offs + 2) shl 16)).toLong() and 0xffffffffL
        }

        /**
         * Rebuilds a target stream from a base `PatchSource` plus a command stream and returns the
         * number of bytes written. Any bad header, malformed command or output larger than
         * `maxTargetBytes` ends in a `PatchException` or `IOException`.
         */
        @JvmStatic
        public fun applyPatch(
                source: PatchSource,
                patchStream: InputStream,
                target: OutputStream, maxTargetBytes: Long): Long {

            // One 16 KB scratch buffer is reused by every copy. Both copy helpers read at most
            // 16384 bytes at a time, so it must not be made smaller.
            val tmp = ByteArray(16384)


            // `DataInputStream` reads the multi-byte fields below in big-endian order.
            val patchReader = DataInputStream(BufferedInputStream(patchStream, 4096))
            // step 1) check magic
            val magic = patchReader.readInt()
            // The first four bytes must equal this fixed constant, or nothing is written to the
            // target.
            if (magic != -771763713) {
                throw PatchException("Unexpected magic=" + String.format("%x", magic))
            }

            // step 2) check version
            val version = patchReader.read()
            // Only format version 4 is accepted; a missing byte reads as -1 and is rejected here
            // as well.
            if (version != 0x4) {
                throw PatchException("Unexpected version=" + version)
            }

            // step 3) apply delta
            var targetOffset: Long = 0 // total length written to output

            try {
                var act: Int = 0
                do {
                    // The remaining budget is recomputed before each command, so every copy is
                    // checked against what is still allowed rather than against the total. For
                    // example, with `maxTargetBytes` 100 and 90 already written, a command of 20
                    // bytes is refused.
                    var remain: Long = maxTargetBytes - targetOffset
                    // Each command byte is 0 to 255, or -1 at end of stream. The value 0 ends the
                    // patch, 247 to 255 carry explicit operands, and 1 to 246 fall through to the
                    // literal case.
                    act = patchReader.read()
                    when (act) {
                        -1 -> throw IOException("Patch file overrun")
                        // This is the only way out of the loop without an exception, so a patch
                        // must end with a 0 command to return normally.
                        0 -> break
                        // Offset and length are both read as signed values. A negative value is
                        // rejected inside `copyFromSource` rather than here.
                        255 -> {
                            // long input offset and 4 bytes count.
                            val inputOffsetLong = patchReader.readLong()
                            val copyLength = patchReader.readInt()
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffsetLong,
                                    copyLength,
                                    remain)
                            // The running total grows only after the copy returns, because any
                            // failed copy throws before reaching this line.
                            targetOffset += copyLength.toLong()
                        }
                        249 -> {
                            // 2-byte input offset and 1-byte length.
                            val inputOffsetInt = patchReader.readUnsignedShort().toLong()
                            // A single-byte length lets this form copy 0 to 255 bytes from a
                            // source offset of 0 to 65535.
                            val copyLength = patchReader.read()
                            if (copyLength == -1) {
                                throw IOException("Unexpected end of patch")
                            }
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffsetInt,
                                    copyLength,
                                    remain)
                            targetOffset += copyLength.toLong()
                        }

                        // A 4-byte offset with a 1-byte length. An offset with the top bit set
                        // becomes negative after `toLong()` and is refused by `copyFromSource`.
                        252 -> {
                            val inputOffset = patchReader.readInt().toLong()
                            val copyLength = patchReader.read()
                            if (copyLength == -1) {
                                throw IOException("Unexpected end of patch")
                            }
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffset,
                                    copyLength,
                                    remain)
                            targetOffset += copyLength.toLong()
                        }

                        // A 2-byte offset with a 2-byte length, so the copy size is 0 to 65535.
                        250 -> {
                            val inputOffset = patchReader.readUnsignedShort().toLong()
                            val copyUnsignedShortLen = patchReader.readUnsignedShort()
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffset,
                                    copyUnsignedShortLen,
                                    remain)
                            targetOffset += copyUnsignedShortLen.toLong()
                        }
                        // Literal data: the next `copyIntLen` bytes of the patch itself go to the
                        // target. A negative length is refused by `copyBytes`.
                        248 -> {
                            val copyIntLen = patchReader.readInt()
                            copyBytes(
                                    tmp,
                                    patchReader,
                                    target,
                                    copyIntLen,
                                    remain)
                            targetOffset += copyIntLen.toLong()
                        }

                        // A 2-byte offset with a 4-byte signed length.
                        251 -> {
                            val inputOffset = patchReader.readUnsignedShort().toLong()
                            val copyLength = patchReader.readInt()
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffset,
                                    copyLength,
                                    remain)
                            targetOffset += copyLength.toLong()
                        }
                        // A 4-byte offset with a 2-byte length.
                        253 -> {
                            val inputOffset = patchReader.readInt().toLong()
                            val copyUnsignedShortLen = patchReader.readUnsignedShort()
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffset,
                                    copyUnsignedShortLen,
                                    remain)
                            targetOffset += copyUnsignedShortLen.toLong()
                        }
                        // A 4-byte offset with a 4-byte length; both are signed, so values with
                        // the top bit set are rejected downstream.
                        254 -> {
                            val inputOffset = patchReader.readInt().toLong()
                            val copyLength = patchReader.readInt()
                            copyFromSource(
                                    tmp,
                                    source,
                                    target,
                                    inputOffset,
                                    copyLength,
                                    remain)
                            targetOffset += copyLength.toLong()
                        }
                        // Literal data with a 2-byte length, copying up to 65535 patch bytes.
                        247 -> {
                            val copyUnsignedShortLen = patchReader.readUnsignedShort()
                            copyBytes(
                                    tmp,
                                    patchReader,
                                    target,
                                    copyUnsignedShortLen,
                                    remain)
                            targetOffset += copyUnsignedShortLen.toLong()
                        }
                        else -> {
                            // For command bytes 1 to 246, the command itself is the literal
                            // length. For example, a command of 10 copies the next 10 patch bytes.
                            copyBytes(
                                    tmp,
                                    patchReader,
                                    target,
                                    act,
                                    remain)
                            targetOffset += act.toLong()
                        }
                    }
                } while (true)
                return targetOffset
            } finally {
                // Runs on both success and failure, so bytes already written are flushed even when
                // a later command throws.
                target.flush()
            }
        }

        /**
         * Returns a three-element list whose order is fixed: the original header array, the packet
         * duration as 8 native-order bytes, and a constant 80 ms value as 8 bytes.
         */
        @JvmStatic
        public fun buildPacketList(packetHeader: ByteArray
        ): List<Any> {

            // Bytes 10 and 11 are read as an unsigned little-endian 16-bit sample count. A header
            // shorter than 12 bytes throws `ArrayIndexOutOfBoundsException`.
            val packetSizeSamples = (packetHeader[10].toInt() and 0xFF) or ((packetHeader[11].toInt() and 0xFF) shl 8)
            // Converts the sample count at 48000 samples per second to nanoseconds: 960 samples
            // gives 960 × 1000000000 / 48000 = 20000000 ns. The `Long` literal keeps the product
            // from overflowing `Int`.
            val packetDurationNs = packetSizeSamples * 1000000000L / 48000L
            val audioEvents: MutableList<Any> = ArrayList(3)

            // Header, sample count at 48 kHz as nanoseconds and a fixed 80 ms value.
            audioEvents.add(packetHeader)
            audioEvents.add(longToBytes(packetDurationNs))
            audioEvents.add(longToBytes(80_000_000))
            return audioEvents
        }

        @JvmStatic
        public fun drawHorizontalDividerDefault(parent: View,
                                                c: Canvas,
                                                divider: Drawable) {
            // Passing nulls makes the edges come from the view's own position and draws the
            // divider fully opaque.
            drawHorizontalDivider(parent, c, divider, null, null, null)
        }

        /**
         * Draw a horizontal divider below and above a view.
         *
         * @param parent  View that requires the divider.
         * @param c       Canvas to draw on.
         * @param divider Divider to draw.
         * @param left    The left-most pixel where divider should be drawn. Default is view's
         * left + view's translationX; view's leftMargin is subtracted.
         * @param right   The right-most pixel where divider should be drawn. Default is view's
         * right + view's translationX; view's rightMargin is added.
         * @param alpha   Divider opacity from 0 to 1; fully opaque if null.
         */
        @JvmStatic
        public fun drawHorizontalDivider(parent: View,
                                         c: Canvas,
                                         divider: Drawable,
                                         left: Int?,
                                         right: Int?,
                                         alpha: Float?) {
            // The view must carry `RecyclerView.LayoutParams`; otherwise the cast throws
            // `ClassCastException`.
            val params =
                    parent.layoutParams as RecyclerView.LayoutParams
            // Margins widen the span beyond the given or computed edges. For example, left 100
            // with leftMargin 8 starts the divider at 92.
            val left = (left ?: (parent.left + parent.translationX.toInt())) - params.leftMargin
            val right = (right ?: (parent.right + parent.translationX.toInt())) + params.rightMargin

            // Alpha is reset first because the same `Drawable` is often shared between calls, and
            // a value left by an earlier call would otherwise persist. An alpha of 0.5 gives 127.
            divider.alpha = 255
            if (alpha != null) {
                divider.alpha = (alpha * 255).toInt()
            }

            // The first divider sits just below the bottom margin, as tall as the drawable's
            // intrinsic height and shifted by the view's vertical translation.
            val top = parent.bottom + params.bottomMargin + parent.translationY.toInt()
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)

            // The second divider ends at the top margin and extends upward by the intrinsic
            // height, so one call draws both edges.
            val bottom2 = parent.top - params.topMargin + parent.translationY.toInt()
            val top2 = bottom2 - divider.intrinsicHeight
            divider.setBounds(left, top2, right, bottom2)
            divider.draw(c)
        }

        @JvmStatic
        public fun drawVerticalDividerDefault(parent: View,
                                              c: Canvas,
                                              divider: Drawable) {
            // Passing nulls makes the edges come from the view's own position and draws the
            // divider fully opaque.
            drawVerticalDivider(parent, c, divider, null, null, null)
        }

        /**
         * Draw a vertical divider on the left and right of a view.
         *
         * @param parent  View that requires the divider.
         * @param c       Canvas to draw on.
         * @param divider Divider to draw.
         * @param top     The top-most pixel where divider should be drawn. Default is view's
         * top + view's translationY; view's topMargin is subtracted.
         * @param bottom  The bottom-most pixel where divider should be drawn. Default is view's
         * bottom + view's translationY; view's bottomMargin is added.
         * @param alpha   Divider opacity from 0 to 1; fully opaque if null.
         */
        @JvmStatic
        public fun drawVerticalDivider(parent: View,
                                       c: Canvas,
                                       divider: Drawable,
                                       top: Int?,
                                       bottom: Int?,
                                       alpha: Float?
        ) {
            // The view must carry `RecyclerView.LayoutParams`; otherwise the cast throws
            // `ClassCastException`.
            val params =
                    parent.layoutParams as RecyclerView.LayoutParams
            // Margins lengthen the span: top 40 with topMargin 4 starts the divider at 36.
            val top = (top ?: (parent.top + parent.translationY.toInt())) - params.topMargin
            val bottom = (bottom ?: (parent.bottom + parent.translationY.toInt())) + params.bottomMargin

            // Alpha is reset first so a shared `Drawable` does not keep an earlier call's value.
            divider.alpha = 255
            if (alpha != null) {
                divider.alpha = (alpha * 255).toInt()
            }

            // The first divider starts right of the right margin and is as wide as the drawable's
            // intrinsic width.
            val left = parent.right + params.rightMargin + parent.translationX.toInt()
            val right = left + divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)

            // The second divider ends at the left margin and extends leftward by the intrinsic
            // width, so both side edges are drawn in one call.
            val right2 = parent.left - params.leftMargin + parent.translationX.toInt()
            val left2 = right2 - divider.intrinsicWidth
            divider.setBounds(left2, top, right2, bottom)
            divider.draw(c)
        }

        /**
         * Builds the filter chain in a fixed order: timed color filter, cyclic effect, then the
         * exposure, contrast, sharpness, vignette, hue, crop and matrix filters, and finally the
         * zoom and background stage. `EffectGroup` receives the filters in this list order.
         */
        @JvmStatic
        public fun buildEffects(context: Context,
                                canvasInfo: CanvasInfo,
                                playPoint: PlayPoint
        ): GlFilter {
            val filters: MutableList<GlFilter> = ArrayList()
            // The timed color stage is added only when `FilterFactory` returns a filter for the
            // static filter object.
            val color: GlFilter? = FilterFactory.createColorFilter(playPoint.staticFilterInfo.staticFilterObj)
            if (color != null) {
                val timedFilter = TimedFilter()
                // Release the previous source before replacing it.
                timedFilter.source?.release()
                timedFilter.source = color
                timedFilter.timer.firstPass = color
                timedFilter.speed = playPoint.staticFilterInfo.speed
                filters.add(timedFilter)
            }
            val effect: GlFilter? = FilterFactory.createEffectFilter(playPoint.effectFilterInfo.json)

            // The cyclic stage is added whether or not an effect filter was created, so its
            // `effect` may be null.
            val cyclicFilter = CyclicFilter()
            cyclicFilter.effect?.release()
            cyclicFilter.effect = effect
            cyclicFilter.phase = 0f
            // 5000 ms converted to whole seconds gives 5 cycles.
            cyclicFilter.cycles = TimeUnit.MILLISECONDS.toSeconds(5000).toInt()
            filters.add(cyclicFilter)

            // Only add the extra filters when they differ from the neutral value.
            if (playPoint.exposureFilterValue != 50) {
                val exposureFilter = ExposureFilter()
                // `mapPercent` maps the 0 to 100 slider linearly. A value of 75 gives 2 × 75 / 100
                // − 1 = 0.5, and the skipped neutral value 50 would give 0.
                exposureFilter.exposure = mapPercent(playPoint.exposureFilterValue, -1f, 1f)
                filters.add(exposureFilter)
            }
            if (playPoint.contrastFilterValue != 50) {
                val contrast = ContrastFilter()
                // Contrast maps to 0.5 through 1.5, so the neutral 50 would be 1.0. Sharpness
                // below maps to −0.5 through 0.5.
                contrast.contrast = mapPercent(playPoint.contrastFilterValue, 0.5f, 1.5f)
                filters.add(contrast)
            }
            if (playPoint.sharpenFilterValue != 50) {
                val sharpness = ColorParams()
                sharpness.sharpness = mapPercent(playPoint.sharpenFilterValue, -0.5f, 0.5f)
                filters.add(sharpness)
            }
            if (playPoint.vignetteFilterValue != 50) {
                val vignetteFilter = VignetteFilter()
                // Values below the middle darken the edges and values above lighten them. A value
                // of 30 gives strength 0.3 with black, while 80 gives 0.8, which is flipped to 0.2
                // with white, so strength grows toward either end of the slider.
                var percent = mapPercent(playPoint.vignetteFilterValue, 0f, 1f)
                if (percent <= 0.5) {
                    vignetteFilter.setColor(0f, 0f, 0f)
                } else {
                    percent = 1 - percent
                    vignetteFilter.setColor(1f, 1f, 1f)
                }

                vignetteFilter.strength =
                        if (abs(percent - 0.5) < 0.001) vignetteFilter.defaultStrength else percent
                filters.add(vignetteFilter)
            }
            if (playPoint.hueFilterValue != 50) {
                val hueFilter = HueFilter()
                // Hue maps to −50 through 50, so a value of 70 gives 10.
                hueFilter.hue = mapPercent(playPoint.hueFilterValue, -50f, 50f)
                filters.add(hueFilter)
            }

            val crop = playPoint.cropInfo
            // The crop filter is added when the ratio is positive. A NaN ratio also passes this
            // negated test.
            if (!(crop.cropRatio <= 0f)) {
                val cropFilter = CropFilter()
                cropFilter.setCropRect(
                        crop.normalizedCoordX,
                        crop.normalizedCoordY,
                        crop.normalizedCropWidth,
                        crop.normalizedCropHeight
                )
                filters.add(cropFilter)
            }

            // Do we have a rotation?
            val matrix = playPoint.rotateFlipMatrixCopy
            // The matrix must have exactly 16 floats (a 4×4 matrix), or the build fails with
            // `IllegalArgumentException`.
            if (matrix.size != 16) throw IllegalArgumentException("input is not 4x4 matrix")
            val id = FloatArray(16)
            Matrix.setIdentityM(id, 0)
            // Exact float comparison with the identity matrix. Any entry that differs at all adds
            // the matrix filter.
            if (!matrix.contentEquals(id)) {
                val colorFilter = ColorMatrixFilter(0)
                colorFilter.setMatrix(matrix)
                filters.add(colorFilter)
            }


            // Calculate the aspect ratio for the canvas.
            // Default to canvasInfo's source aspect ratio.
            var pointRatio = canvasInfo.aspectRatio
            val ratioType = canvasInfo.cropItemType
            // A crop item type with id 0 keeps the canvas's own aspect ratio; any other type
            // supplies its own ratio.
            if (ratioType != null && ratioType.id != 0) {
                pointRatio = ratioType.ratio
            }

            // A rotated canvas uses the inverse ratio, so 1.778 becomes 0.5625.
            val displayRatio =
                    if (playPoint.canvasRotation != 0) 1 / playPoint.displayRatio else playPoint.displayRatio

            // Only add the opacity filter if we need to do something.
            if (!(abs(pointRatio - displayRatio) <= 0.01f)
                    || playPoint.zoomUnit != 0
            ) {
                // The zoom stage is needed when the ratios differ by more than 0.01 or when any
                // zoom is set.
                val opacityFilter = OpacityFilter()
                opacityFilter.scale = displayRatio
                opacityFilter.offset = 0f
                val unitZoom = playPoint.zoomUnit
                val progressRange = canvasInfo.progressUpperLimit - canvasInfo.progressLowerLimit
                // Opacity is the zoom above the lower limit as a fraction of the progress range,
                // e.g. zoom 30 with limits 0..100 gives 0.3. Float division yields infinity or NaN
                // rather than throwing when the range is 0.
                opacityFilter.progress = (unitZoom - canvasInfo.progressLowerLimit).toFloat() / progressRange.toFloat()
                // At the upper limit the foreground fills the frame, so no background pass is
                // built. Any smaller zoom wraps the zoom filter in a two-pass filter, with the
                // background as the second pass.
                if (unitZoom != canvasInfo.progressUpperLimit) {
                    val info: BackgroundInfo = playPoint.backgroundInfo
                    val vintageBlendGlFilter: TwoPassFilter = VintageFilter()
                    // The background kind is taken from the value `ArrayUtils.decrement` returns
                    // for `currentlyActiveType`. Each branch below picks a different second pass.
                    val currentTypeZeroBased: Int = ArrayUtils.decrement(info.currentlyActiveType)
                    val blurredDownSamplingUnit: Int = info.blurDownSamplingUnit
                    if (currentTypeZeroBased == 5 && info.drawableSrc == null) {
                        // Blur background with zoomed out foreground.
                        val blurBackground = OpacityFilter()
                        blurBackground.scale = displayRatio
                        blurBackground.offset = 0f
                        // A progress of 1 makes this copy of the foreground fill the frame, giving
                        // a blurred backdrop behind the zoomed-out image.
                        blurBackground.progress = 1f
                        // The blur is added only when the down-sampling unit is above 1; that unit
                        // becomes the blur's size divisor.
                        if (blurredDownSamplingUnit > 1) {
                            val blurGlFilter = BlurFilter()
                            val blurFilterGroup = FilterGroup(blurBackground, blurGlFilter)
                            blurGlFilter.sizeDivisor = blurredDownSamplingUnit
                            vintageBlendGlFilter.secondPass = blurFilterGroup
                        } else {
                            vintageBlendGlFilter.secondPass = blurBackground
                        }
                    } else if (currentTypeZeroBased == 1) {
                        // Kind 1 fills the background with a single tint from the constant color.
                        val colorTupple: FloatArray = FilterFactory.colorToRgb(info.constantColor)
                        val colorTintFilter = ColorTintFilter()
                        colorTintFilter.tint = colorTupple
                        vintageBlendGlFilter.secondPass = colorTintFilter
                    } else if (currentTypeZeroBased == 2) {
                        val gradient = GradientDrawer()
                        val stops: IntArray = info.gradientColor
                        // Kind 2 draws a gradient of type 1 from the stored color stops.
                        // `updateGradient` is called after the stops are assigned.
                        gradient.gradientType = 1
                        gradient.colorStops = stops
                        gradient.updateGradient()
                        vintageBlendGlFilter.secondPass = gradient
                    } else {
                        // Kinds 3, 4 and 5 draw a background image only when a drawable source is
                        // set. Kind 5 without a source was already handled above.
                        val srcImage: String? = info.drawableSrc
                        if ((srcImage != null) && (currentTypeZeroBased == 3
                                        || currentTypeZeroBased == 4
                                        || currentTypeZeroBased == 5)
                        ) {
                            // The background image is loaded while the chain is being built, not
                            // when it is drawn.
                            val backgroundTex = MediaUtils.loadDefaultThumbnail(context, srcImage)
                            val textureFilter = BitmapTextureProgram(backgroundTex)
                            textureFilter.scaleMode = 1

                            // Blur background with zoomed out foreground
                            if (blurredDownSamplingUnit > 1) {
                                val blurGlFilter = BlurFilter()
                                val blurFilterGroup = FilterGroup(textureFilter, blurGlFilter)
                                blurGlFilter.sizeDivisor = blurredDownSamplingUnit
                                vintageBlendGlFilter.secondPass = blurFilterGroup
                            } else {
                                vintageBlendGlFilter.secondPass = textureFilter
                            }
                        } else {
                            // Every other kind, or a missing image, gets a plain `GlFilter` as the
                            // background pass.
                            vintageBlendGlFilter.secondPass = GlFilter()
                        }
                    }
                    // The zoomed foreground is the first pass and the background is the second.
                    vintageBlendGlFilter.firstPass = opacityFilter
                    filters.add(vintageBlendGlFilter)
                } else {
                    // No special background needed, just add a zoom filter.
                    filters.add(opacityFilter)
                }
            }


            return if (filters.size > 0) {
                EffectGroup(filters)
            } else GlFilter()
        }

        /**
         * Returns the duration in milliseconds as reported by `MediaMetadataRetriever`. It returns
         * 0 when the source cannot be opened or the key is absent (the `!!` then throws and is
         * caught) or is not a number.
         */
        @JvmStatic
        public fun extractDuration(Ctx: Context, Uri: Uri): Long {
            var duration: Long = 0
            val emr = MediaMetadataRetriever()
            try {
                emr.setDataSource(Ctx, Uri)
                duration = emr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The retriever is released on both success and failure.
                emr.release()
            }
            return duration
        }

        /**
         * Reads little-endian signed 16-bit samples.
         */
        @JvmStatic
        public fun readSamples(
                buffer: ByteArray,
                channel: Int,
                channels: Int,
                numSamples: Int): IntArray {
            // A `numSamples` value of 0 returns an empty array without touching the buffer.
            val samples = IntArray(numSamples)
            for (i in 0..numSamples - 1) {
                // Samples are interleaved two bytes per channel. For stereo, sample 2 of channel 1
                // starts at (2 × 2 + 1) × 2 = 10.
                val sampleIndex = (channels * i + channel) * 2
                val high = buffer[sampleIndex + 1].toInt() shl 8
                // The high byte is sign-extended and the low byte masked, so results range from
                // −32768 to 32767. Bytes 0xFF,0xFF give −1.
                samples[i] = buffer[sampleIndex].toInt() and 0xff or high
            }
            return samples
        }

        @JvmStatic
        public fun createSlideAnimation(): Animation {
            // Slides the view in from one full parent width to the left back to its own position,
            // with no vertical movement.
            val animation: Animation = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT,
                    -1f,
                    Animation.RELATIVE_TO_PARENT,
                    0.0f,
                    Animation.RELATIVE_TO_PARENT,
                    0.0f,
                    Animation.RELATIVE_TO_PARENT,
                    0.0f)
            // Lasts 500 ms and speeds up toward the end, so the motion starts slowly and finishes
            // quickly.
            animation.duration = 500
            animation.interpolator = AccelerateInterpolator()
            return animation
        }

        @JvmStatic
        public fun nullToEmpty(string: String?): String {
            return string ?: ""
        }

        @JvmStatic
        public fun isMusicFileCached(
                context: Context, displayName: String, fileSize: Long): Boolean {
            val musicFile = Environment.DIRECTORY_MUSIC
            val dirName = "amtvServerMusic/"
            // The file is looked up under the app's external Music directory in the
            // `amtvServerMusic` subfolder, named by `displayName` as given.
            val path = context.getExternalFilesDir(musicFile).toString() +
                    File.separator + dirName + displayName
            val file = File(path)
            // A size of 0 or below means the size is unknown, so existence alone counts as cached.
            // For example, a file of 1000 bytes matches only when `fileSize` is 1000 or not
            // positive.
            return if (fileSize > 0) {
                // If fileSize is available (greater than 0), make sure fileSize matches.
                file.exists() && file.length() == fileSize
            } else {
                file.exists()
            }
        }

        /**
         * Helper method to format a message with on-demand toString conversion.
         */
        @JvmStatic
        public fun formatMessage(template: String, vararg args: Any?): String {
            // The arguments are converted in place, as in the caller's array.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // Every argument is counted, including ones that end up without a `%s`.
            val placemarkerCount: Int = args.size
            // The builder reserves 16 characters per argument as a size estimate; longer values
            // just make it grow.
            val result = StringBuilder(template.length + 16 * placemarkerCount)
            var i: Int = 0
            while (i < values.size) {
                val arg = values[i]
                // A null argument prints as "null", and an argument whose `toString` throws prints
                // as a marker naming its class, identity hash and exception. Formatting therefore
                // continues instead of failing.
                if (arg == null) {
                    values[i] = "null"
                } else {
                    values[i] = try {
                        arg.toString()
                    } catch (e: java.lang.Exception) { // Default toString() behavior - see Object.toString()
                        val objectToString = arg.javaClass.name + '@' +
                                Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                                .log(
                                        Level.WARNING,
                                        "Exception during lenientFormat for $objectToString",
                                        e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
                i++
            }

            var templateStart = 0
            i = 0

            // Now replace each placeholder with subsequent positional arguments.
            while (i < placemarkerCount) {
                // Only the exact sequence "%s" is replaced; other percent sequences are copied
                // through unchanged.
                val placeholderStart: Int = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                // The literal text before the placeholder is copied, then the argument value takes
                // the placeholder's two characters.
                result.append(template, templateStart, placeholderStart)
                result.append(values[i])
                templateStart = placeholderStart + 2
                i++
            }
            // The rest of the template is appended, so when there are fewer arguments than
            // placeholders the leftover "%s" stays literal.
            result.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < placemarkerCount) {
                // Extra arguments are listed after the text. For example, "a %s b" with arguments
                // 1 and 2 gives "a 1 b [2]".
                result.append(" [")
                result.append(values[i])
                i++
                while (i < placemarkerCount) {
                    result.append(", ")
                    result.append(values[i])
                    i++
                }
                result.append(']')
            }
            return result.toString()
        }

        @JvmStatic
        public fun mapPercent(percent: Int, min: Float, max: Float): Float {
            // Linear mapping with no clamping: 0 gives `min`, 100 gives `max`, and 150 goes past
            // `max` by half the range.
            return (max - min) * percent / 100f + min
        }

        /**
         * Copies [lengthInput] bytes from the patch stream to output.
         */
        @Throws(IOException::class)
        @JvmStatic
        public fun copyBytes(
                buffer: ByteArray,
                input: DataInputStream,
                output: OutputStream,
                lengthInput: Int,
                lengthOutput: Long) {
            // A length of 0 passes every check and writes nothing.
            var copyLength = lengthInput
            if (copyLength < 0) {
                throw IOException("copyLength negative")
            }
            // The length must fit in the remaining output budget passed by `applyPatch`; the check
            // runs before any byte is read.
            if (copyLength > lengthOutput) {
                throw IOException("Output length overrun")
            }
            while (copyLength > 0) {
                try {
                    // Chunks never exceed 16384 bytes, so the buffer must be at least that large.
                    val n: Int = minOf(copyLength, 16384)
                    // `readFully` blocks until the whole chunk is read. If the patch ends first,
                    // the resulting `EOFException` becomes "patch underrun".
                    input.readFully(buffer, 0, n)
                    output.write(buffer, 0, n)

                    // Update the number of bytes remaining.
                    copyLength -= n
                } catch (e: EOFException) {
                    throw IOException("patch underrun")
                }
            }
        }

        @JvmStatic
        public fun joinPair(
                first: String, second: String?): String {
            // String concatenation prints a null `second` as "null", so ("a", null) gives
            // "a:null".
            return (first + ':' + second)
        }

        @JvmStatic
        public fun requireKey(k: Any?, v: Any?) {
            // Only a null key throws; a null value is allowed and printed as "null" in the
            // message.
            if (k == null) {
                val s1 = v.toString()
                throw NullPointerException("null key in entry: null=$s1")
            }
        }

        @JvmStatic
        public fun joinTriple(
                first: String, second: String?, third: String?): String {
            // The capacity counts a null part as its four-letter "null", which `append` writes, so
            // ("a", null, "b") gives "a:null:b".
            return StringBuilder(
                    first.length + 1 + second.toString().length + 1 + third.toString().length)
                    .append(first)
                    .append(':')
                    .append(second)
                    .append(':')
                    .append(third)
                    .toString()
        }

        /**
         * Copies [lengthOutput] bytes of the source, starting at [lengthInput], to output.
         */
        @Throws(IOException::class)
        @JvmStatic
        public fun copyFromSource(
                buffer: ByteArray,
                source: PatchSource,
                output: OutputStream,
                lengthInput: Long,
                lengthOutput: Int,
                lengthOverrun: Long
        ) {
            // Despite the names, `lengthInput` is the source offset, `lengthOutput` is the byte
            // count and `lengthOverrun` is the remaining output budget.
            var copyLength = lengthOutput
            val inputOffset = lengthInput
            if (copyLength < 0) {
                throw IOException("copyLength negative")
            }
            if (inputOffset < 0) {
                throw IOException("inputOffset negative")
            }
            val sliceLength = copyLength.toLong()
            // The whole copy is refused before opening the source if it would exceed the budget.
            if (sliceLength > lengthOverrun) {
                throw IOException("Output length overrun")
            }
            try {
                // The slice covers exactly the requested range, and the stream opened over it
                // starts at the beginning of that range.
                val slice = PatchSlice(source, inputOffset, sliceLength)
                val sourceStream: InputStream = synchronized(slice) {
                    slice.openStream(0L, slice.end - slice.start)
                }
                while (copyLength > 0) {
                    try {
                        val n: Int = minOf(copyLength, 16384)
                        var offset = 0
                        // A single `read` may return fewer bytes than asked for, so it is repeated
                        // until the chunk is full. A return of −1 before then means the source is
                        // shorter than the patch expects.
                        while (offset < n) {
                            val read = sourceStream.read(buffer, offset, n - offset)
                            if (read == -1) {
                                throw IOException("truncated input stream")
                            }
                            offset += read
                        }
                        output.write(buffer, 0, n)

                        // Update the number of bytes remaining.
                        copyLength -= n
                    } catch (e: Throwable) {
                        // The stream is closed before the failure is rethrown, and any error from
                        // closing is discarded so the original error propagates.
                        try {
                            sourceStream.close()
                        } catch (ignored: Throwable) {
                        }
                        throw e
                    }
                }
                // On success the stream is closed once, after all bytes are written.
                sourceStream.close()
            } catch (e: EOFException) {
                // An `EOFException` that escapes the copy is reported as "patch underrun", with
                // the original kept as the cause.
                throw IOException("patch underrun", e)
            }
        }
    }

    override fun reset() {}

    /**
     * Logs only when debug logging is enabled for that tag, and passes no throwable.
     */
    override fun logBreadcrumbRegistrationFailure() {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null)
        }
    }

    override fun getPriority(): Int {
        return 0
    }

    /**
     * `ConcurrentHashMap` rejects null keys and values, so callers must not store nulls in the
     * returned map.
     */
    override fun createMap(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    @Throws(IOException::class)
    override fun readJson(reader: JsonReader): Any {
        val builder = FrameInfo.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            // Fields may come in any order; unknown names are skipped with `skipValue` so extra
            // fields do not break parsing.
            when (reader.nextName()) {
                "frames" -> builder.frames = FileInfoFactory.readFrames(reader, FrameInfoReader.INSTANCE)
                "name" -> {
                    val name = reader.nextString()
                    // A null name stops parsing with `NullPointerException("Null name")` before
                    // the builder is touched.
                    Objects.requireNonNull(name, "Null name")
                    builder.name = name
                }
                "importance" -> builder.importance = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Fields absent from the JSON keep whatever defaults `FrameInfo.Builder` has.
        return builder.build()
    }
}
