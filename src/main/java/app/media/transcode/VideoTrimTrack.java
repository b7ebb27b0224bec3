/*
 * Mixes two video tracks into one encoded stream, stepping an output clock by a fixed amount and
 * blending the tracks through a transition. Each drainAndFeed call first drains the encoder into
 * muxer track 1, then decodes the secondary track into frameRenderer and the primary track into
 * renderer. When both tracks have a pending frame, it draws one blended frame and advances the
 * clock. syncTrack decides, from the decoded frame times, whether each decoder should hold its
 * current frame, pull the next one, or drop one, using the pending and drop flags shared with
 * drainAndFeed.
 */
package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.util.Size;

import androidx.annotation.NonNull;

import app.filter.GlFilter;
import app.shader2.TransitionBase;
import app.egl.EglWindow;
import matrix.AffineMatrix;
import app.sync.LockObject;

/// Transcodes a video track blended with a second video track through a transition.
public final class VideoTrimTrack extends BaseTrackTranscoder
{
	/**
	 * Renderer for the secondary track; trackCodec renders into it and drainAndFeed waits for and
	 * draws each frame.
	 */
	public       VideoRenderer frameRenderer;
	/**
	 * Decoder for the secondary track, fed from trackExtractor.
	 */
	public       MediaCodec trackCodec;
	public       boolean trackOutputDone;
	public       boolean trackInputDone;
	public       TransitionBase transition;
	/**
	 * Frame spacing of each track, used by the sync look-ahead that compares the current, next and
	 * next-but-one frame times.
	 */
	public       long primaryFrameIntervalUs;
	public       long secondaryFrameIntervalUs;
	/**
	 * Clock end point; reaching it ends encoder input, and it is the divisor for transition
	 * progress.
	 */
	public       long outputDurationUs;
	/**
	 * Amount the clock advances per composed frame; each sum is truncated to long, so 0 + 33333.3
	 * gives 33333.
	 */
	public       double timeStepUs;
	/**
	 * Output clock in microseconds, advanced only after a blended frame is drawn.
	 */
	public       long currentTimeUs;
	public final MediaCodec.BufferInfo trackBufferInfo              = new MediaCodec.BufferInfo();
	/**
	 * Per-track settings indexed 0 for primary and 1 for secondary, copied into a renderer by
	 * configureRenderer.
	 */
	public final GlFilter[] trackSources                            = new GlFilter[2];
	public final int[] trackRotations                               = new int[2];
	public final Size[] trackSizes                                  = new Size[2];
	public final int[] trackFlips                                   = new int[2];
	public final AffineMatrix[] trackEffects                        = new AffineMatrix[2];
	public final boolean[] trackFlipX                               = new boolean[2];
	public final boolean[] trackFlipY                               = new boolean[2];
	public       boolean primaryStarted                             = false;
	public       boolean secondaryStarted                           = false;
	/**
	 * Stays -1 until the first primary frame is rendered.
	 */
	public       long firstTimeUs                                   = -1L;
	public       long primaryTimeUs                                 = 0L;
	public       long secondaryTimeUs                               = 0L;
	/**
	 * Set by syncTrack so the next decoded frame is released without rendering and only its time
	 * is kept.
	 */
	public       boolean dropPrimaryFrame                           = false;
	public       boolean dropSecondaryFrame                         = false;
	/**
	 * True when a track has a frame ready for the next blend; a blend needs both flags.
	 */
	public       boolean primaryRenderPending                       = false;
	public       boolean secondaryRenderPending                     = false;
	public final MediaExtractor trackExtractor;
	public final int trackIndex;

	/** Initializes the video trim track task. */
	public VideoTrimTrack(@NonNull MediaExtractor extractor, int trackIndex, @NonNull MediaFormat format, @NonNull OutputSink outputSink, @NonNull MediaExtractor extractor2, int trackIndex2, @NonNull LockObject lockObject)
	{
		// The primary extractor, format and sink go to the base class; the second extractor and
		// its index drive the secondary decoder.
		super(extractor, trackIndex, format, outputSink, 1.0F, 0L, -1L, lockObject);
		this.trackExtractor = extractor2;
		this.trackIndex     = trackIndex2;
	}

	/** Releases the track resources. */
	@Override
	public final void release()
	{
		// Renderers and the EGL window are released before the codecs; each stop is skipped unless
		// the codec was started.
		if (renderer != null)
		{
			renderer.release();
			renderer = null;
		}

		if (eglWindow != null)
		{
			eglWindow.release();
			eglWindow = null;
		}

		if (decoder != null)
		{
			if (decoderStarted) try { decoder.stop(); } catch (IllegalStateException ignored) {}
			decoder.release();
			decoder = null;
		}

		if (encoder != null)
		{
			if (encoderStarted) try { encoder.stop(); } catch (IllegalStateException ignored) {}
			encoder.release();
			encoder = null;
		}

		if (frameRenderer != null)
		{
			frameRenderer.release();
			frameRenderer = null;
		}

		if (trackCodec != null)
		{
			// Stopping the secondary codec is gated on the same started flag as the primary
			// decoder.
			if (decoderStarted) try { trackCodec.stop(); } catch (IllegalStateException ignored) {}
			trackCodec.release();
			trackCodec = null;
		}
	}

	/** Processes encoder and decoder data flow. */
	@Override
	public final boolean drainAndFeed()
	{
		// Returned to the caller; set whenever any codec, sample or frame step made progress.
		boolean maxDt = false;

		// Drain the encoder into the output sink.
		while (true)
		{
			int progress;
			if (!encoderOutputDone)
			{
				int outputIndex = encoder.dequeueOutputBuffer(this.bufferInfo, 0L);

				switch (outputIndex)
				{
					// Progress codes: 0 means nothing to do, 1 a status change, 2 a sample
					// written; the loop runs until 0.
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> progress = 1;
					case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ->
					{
						// Only one format change is accepted, because the muxer track format is
						// set once.
						if (actualOutputFormat != null)
							throw new RuntimeException("Video output format changed twice.");

						MediaFormat format = actualOutputFormat = encoder.getOutputFormat();
						muxer.setOutputFormat(1, format);
						muxer.onSetOutputFormat();
						progress = 1;
					}
					case MediaCodec.INFO_TRY_AGAIN_LATER -> progress = 0;
					default ->
					{
						if (actualOutputFormat == null)
							throw new RuntimeException("Could not determine actual output format.");

						int flags = this.bufferInfo.flags;
						if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
						{
							encoderOutputDone = true;
							// The end-of-stream buffer is passed on with zero size and zero time,
							// keeping its flags.
							this.bufferInfo.set(0, 0, 0L, flags);
						}

						// Codec-config buffers are released without writing; their data reaches
						// the muxer through the output format.
						if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
						{
							muxer.writeSampleData(1, encoder.getOutputBuffer(outputIndex), this.bufferInfo);
							writtenPresentationTimeUs = this.bufferInfo.presentationTimeUs;
							encoder.releaseOutputBuffer(outputIndex, false);
							progress = 2;
						}
						else
						{
							encoder.releaseOutputBuffer(outputIndex, false);
							progress = 1;
						}
					}
				}
			}
			else
				progress = 0;

			if (progress == 0) break;
			maxDt = true;
		}

		// Decode the secondary track until its first frame is available.
		while (!secondaryStarted || primaryStarted)
		{
			int result;
			do
			{
				if (trackOutputDone)
				{
					// After secondary end of stream, its last drawn frame stays pending, so
					// blending continues until the clock reaches the duration.
					if (this.currentTimeUs < outputDurationUs)
						setTrackActive(1, true);
					result = 0;
				}
				else
				{
					// Sync runs only after the first frame and while no drop is queued.
					boolean shouldSyncSecondary = secondaryStarted && !dropSecondaryFrame;
					// Example: frame at 100000, interval 33333, clock 140000 gives 40000, 6667 and
					// 26666; syncTrack then pulls the next frame without dropping.
					long secondaryDtUs = shouldSyncSecondary
							? Math.abs(secondaryTimeUs - this.currentTimeUs)
							: 0L;
					long secondaryDtPlusOne = shouldSyncSecondary
							? Math.abs(secondaryTimeUs + secondaryFrameIntervalUs - this.currentTimeUs)
							: 0L;
					long secondaryDtPlusTwo = shouldSyncSecondary
							? Math.abs(secondaryTimeUs + (2L * secondaryFrameIntervalUs) - this.currentTimeUs)
							: 0L;

					if (shouldSyncSecondary && !syncTrack(1, secondaryDtUs, secondaryDtPlusOne, secondaryDtPlusTwo))
						result = 0;
					else
					{
						var outputIndex = trackCodec.dequeueOutputBuffer(this.trackBufferInfo, 0L);

						switch (outputIndex)
						{
							// A status change loops again at once.
							case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ->
								result = 1;
							case MediaCodec.INFO_TRY_AGAIN_LATER ->
								result = 0;
							default ->
							{
								if ((this.trackBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
								{
									trackOutputDone = true;
									// The end-of-stream buffer is zeroed so it is never rendered.
									this.trackBufferInfo.size = 0;
								}

								boolean doRender = this.trackBufferInfo.size > 0 && !dropSecondaryFrame;

								// Releasing with render true sends the frame to the decoder's
								// output surface, which awaitNewImage waits on.
								trackCodec.releaseOutputBuffer(outputIndex, doRender);

								if (doRender)
								{
									secondaryTimeUs = this.trackBufferInfo.presentationTimeUs;

									frameRenderer.awaitNewImage();
									frameRenderer.drawImage();

									secondaryStarted = true;
									setTrackActive(1, true);
								}

								// A dropped frame's time is still recorded, so the next sync
								// measures from it.
								if (dropSecondaryFrame)
								{
									dropSecondaryFrame = false;
									secondaryTimeUs    = this.trackBufferInfo.presentationTimeUs;
								}

								result = 2;
							}
						}
					}
				}
				if (result != 0) maxDt = true;
			} while (result == 1);

			while (!trackInputDone)
			{
				var sampleTrack = trackExtractor.getSampleTrackIndex();
				// A negative index means the extractor is exhausted and end of stream is queued. A
				// sample from another track stops feeding without advancing.
				var shouldFeed = sampleTrack < 0 || sampleTrack == trackIndex;

				if (shouldFeed)
				{
					var inputIndex = trackCodec.dequeueInputBuffer(0L);

					// No free input buffer; feeding resumes on a later call.
					if (inputIndex < 0L) break;
					if (sampleTrack >= 0)
					{
						int sampleSize = trackExtractor.readSampleData(trackCodec.getInputBuffer(inputIndex), 0);
						// 1 is MediaCodec's key-frame flag value.
						int sampleFlags = (trackExtractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;

						trackCodec.queueInputBuffer(inputIndex, 0, sampleSize, trackExtractor.getSampleTime(), sampleFlags);
						trackExtractor.advance();
						maxDt = true;
						continue;
					}
					trackInputDone = true;
					trackCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					break;
				}
				break;
			}

			if (secondaryStarted) break;
		}

		// Decode the primary track.
		int result;
		do
		{
			// Primary end of stream keeps its last frame pending until the clock reaches the
			// duration.
			if (this.decoderOutputDone)
			{
				if (this.currentTimeUs < outputDurationUs)
					setTrackActive(0, true);
				result = 0;
			}
			else
			{
				boolean shouldSyncPrimary = primaryStarted && !dropPrimaryFrame;
				long primaryDtUs = shouldSyncPrimary
						? Math.abs(primaryTimeUs - this.currentTimeUs)
						: 0L;
				long primaryDtPlusOne = shouldSyncPrimary
						? Math.abs(primaryTimeUs + primaryFrameIntervalUs - this.currentTimeUs)
						: 0L;
				long primaryDtPlusTwo = shouldSyncPrimary
						? Math.abs(primaryTimeUs + (2L * primaryFrameIntervalUs) - this.currentTimeUs)
						: 0L;

				if (!shouldSyncPrimary || syncTrack(0, primaryDtUs, primaryDtPlusOne, primaryDtPlusTwo))
				{
					var outputIndex = decoder.dequeueOutputBuffer(this.bufferInfo, 0L);
					switch (outputIndex)
					{
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ->
							result = 1;
						case MediaCodec.INFO_TRY_AGAIN_LATER -> result = 0;
						default ->
						{
							if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
							{
								this.decoderOutputDone = true;
								this.bufferInfo.size   = 0;
							}

							var doRender = this.bufferInfo.size > 0 && !dropPrimaryFrame;

							decoder.releaseOutputBuffer(outputIndex, doRender);

							if (doRender)
							{
								// The first rendered primary frame marks the primary track as
								// started.
								if (firstTimeUs == -1L)
								{
									primaryStarted = true;
									firstTimeUs    = this.bufferInfo.presentationTimeUs;
								}

								// Progress is reset here and set again from the clock just before
								// drawing.
								transition.progress = 0.0F;
								this.renderer.awaitNewImage();

								primaryTimeUs = this.bufferInfo.presentationTimeUs;
								setTrackActive(0, true);
							}
							else if (this.bufferInfo.presentationTimeUs != 0L)
								writtenPresentationTimeUs = currentTimeUs;

							if (dropPrimaryFrame)
							{
								dropPrimaryFrame = false;
								primaryTimeUs    = this.bufferInfo.presentationTimeUs;
							}

							result = 2;
						}
					}
				}
				else
					result = 0;
			}
			if (result != 0) maxDt = true;
		} while (result == 1);

		// Finish the output once the duration is reached, otherwise compose a frame when both tracks are ready.
		if (this.currentTimeUs >= outputDurationUs && !encoderInputDone)
		{
			encoder.signalEndOfInputStream();

			this.decoderOutputDone = true;
			decoderInputDone       = true;
			trackOutputDone        = true;
			encoderInputDone       = true;
		}
		else if (this.primaryRenderPending && this.secondaryRenderPending && !encoderInputDone)
		{
			// Example: clock 500000 over duration 2000000 gives progress 0.25.
			transition.progress = (float) this.currentTimeUs / outputDurationUs;

			this.renderer.drawImage();

			// The EGL presentation time is in nanoseconds, hence the factor of 1000.
			EGLExt.eglPresentationTimeANDROID(eglWindow.display, eglWindow.surface, currentTimeUs * 1_000L);
			EGL14.eglSwapBuffers(eglWindow.display, eglWindow.surface);

			// Both flags are cleared so the next blend waits until each track is marked ready
			// again.
			setTrackActive(0, false);
			setTrackActive(1, false);

			this.currentTimeUs = (long) (this.currentTimeUs + this.timeStepUs);
		}

		// Feeds the primary decoder in the same way as the secondary feed loop.
		while (!decoderInputDone)
		{
			var sampleTrack = extractor.getSampleTrackIndex();
			var shouldFeed = sampleTrack < 0 || sampleTrack == inputTrackIndex;

			if (shouldFeed)
			{
				var inputIndex = decoder.dequeueInputBuffer(0L);

				if (inputIndex < 0L) break;
				if (sampleTrack >= 0)
				{
					int sampleSize = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
					int sampleFlags = (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;

					decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), sampleFlags);
					extractor.advance();
					maxDt = true;
					continue;
				}
				decoderInputDone = true;
				decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				break;
			}
			break;
		}

		return maxDt;
	}

	/** Configures renderer pipeline for one input track. */
	public final void configureRenderer(int trackIndex, VideoRenderer renderer)
	{
		// Copies the chosen track's settings into the renderer before setup, so the arrays must be
		// filled first.
		renderer.rotation  = trackRotations[trackIndex];
		renderer.inputResolution = trackSizes[trackIndex];
		renderer.fillMode  = trackFlips[trackIndex];
		renderer.fillModeCustomItem = trackEffects[trackIndex];
		renderer.flipVertical = trackFlipY[trackIndex];
		renderer.flipHorizontal = trackFlipX[trackIndex];
		renderer.setup();
	}

	/**
	 * Synchronizes the given input with the program clock. Returns true when the next decoded
	 * frame should be pulled; it is dropped if the frame after it is closer to the clock.
	 */
	public final boolean syncTrack(int trackIndex, long currentDt, long dtPlusOne, long dtPlusTwo)
	{
		boolean maxDt = false;
		// Example: distances 40000, 6667 and 26666 pull the next frame without a drop. Distances
		// 80000, 46667 and 13334 set the drop flag instead. If the current frame is closest, it is
		// kept pending and false is returned.
		if (currentDt < dtPlusOne)
		{
			setTrackActive(trackIndex, true);
		}
		else
		{
			if (dtPlusOne < dtPlusTwo)
			{
				if (trackIndex == 0)
					dropPrimaryFrame = false;
				else
					dropSecondaryFrame = false;
			}
			else
			{
				if (trackIndex == 0)
					dropPrimaryFrame = true;
				else
					dropSecondaryFrame = true;
			}
			maxDt = true;
		}
		return maxDt;
	}

	public final void setTrackActive(int trackIndex, boolean active)
	{
		// Index 0 is primary; any other index is treated as secondary.
		if (trackIndex == 0)
			primaryRenderPending = active;
		else
			secondaryRenderPending = active;
	}

	/** Returns the scaled presentation time of the last written sample. */
	@Override
	public final long getPlaybackTimeUs()
	{
		// Scales the last written time, for example 2000000 at a scale of 0.5 gives 1000000.
		return (long) (writtenPresentationTimeUs * timeScale);
	}

	@Override
	public final boolean isEndOfStream()
	{
		// Reports end only once the encoder has emitted its end-of-stream buffer.
		return encoderOutputDone;
	}
}
