/*
 * Moves a crop rectangle between the crop overlay's pixel coordinates and normalized clip
 * coordinates, with the origin at the bottom left. setupCropView sizes the overlay to the GPU
 * surface. readCropRect converts the overlay's rectangle through the inverse of the clip's
 * transposed rotate/flip matrix, and mapRectToSurface converts the other way through the
 * transposed matrix itself. Both share mapPoint and computeRect. applyCrop commits once: it copies
 * the canvas settings to the shared project, then hands the scale and the crop to the
 * PlaybackController.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.View;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;
import com.edmodo.cropper.CropImageView;

import app.billing.CallbackAdapter;
import app.callbacks.ListenerHolder;
import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.filter2.ClipManager;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.model.RatioConfig;
import app.playback.PlaybackController;

import java.util.ArrayList;
import java.util.List;

public final class CropController {
  public final Context context;
  public ListenerHolder listener;
  public CropImageView cropView;
  public GPUPlayerView gpuView;
  public PlayPoint clip;
  public CropInfo rectState;
  /**
   * Source of the canvas fields that copyClipState copies, so it must be set before applyCrop.
   */
  public CanvasInfo cropState;
  public int mode = 0;
  /**
   * Set by the first applyCrop; any later call returns at once.
   */
  public boolean dirty = false;
  /**
   * Surface pixel size read in setupCropView; readCropRect divides by it and showCropRect
   * multiplies by it.
   */
  public int surfaceWidth;
  public int surfaceHeight;
  public float scale;
  public long duration;

  public CropController(Context context) {
    this.context = context;
  }

  public final void copyRect(final CropInfo clip, final CropInfo state) {
    state.cropRatio = clip.cropRatio;
    state.normalizedCoordX = clip.normalizedCoordX;
    state.normalizedCoordY = clip.normalizedCoordY;
    state.normalizedCropWidth = clip.normalizedCropWidth;
    state.normalizedCropHeight = clip.normalizedCropHeight;
    state.selectedPosition = clip.selectedPosition;
  }

  public final CropInfo mapRectToSurface(CropInfo copy) {
    CropInfo rect = new CropInfo();
    float nW = copy.normalizedCropWidth;
    float nH = copy.normalizedCropHeight;
    float nLeft = copy.normalizedCoordX;
    float nBottom = copy.normalizedCoordY;
    float ratio = copy.cropRatio;
    // A ratio of zero or less means no stored crop, and an empty CropInfo comes back.
    if (ratio <= 0) return rect;
    float[] rfm = clip.getRotateFlipMatrixCopy();
    // The clone is the source, so the transpose never reads entries it has already overwritten in
    // rfm.
    Matrix.transposeM(rfm, 0, rfm.clone(), 0);
    return computeRect(nLeft, nBottom, nW, nH, ratio, rfm, rect);
  }

  public final CropInfo readCropRect(CropInfo copy) {
    // Width and height are clamped to the surface, so each normalized size is at most 1.
    float nW = Math.min(cropView.getCropWidth(), surfaceWidth) / surfaceWidth;
    float nH = Math.min(cropView.getCropHeight(), surfaceHeight) / surfaceHeight;
    float nLeft = cropView.getCropX() / surfaceWidth;
    // View y grows downward, so the bottom edge is flipped: with a height of 1000, cropY 100 and a
    // crop height of 500, nBottom is (1000-100-500)/1000 = 0.4.
    float nBottom = (surfaceHeight - cropView.getCropY() - cropView.getCropHeight()) / surfaceHeight;
    float ratio = cropView.getCropWidth() / cropView.getCropHeight();
    float[] rfm = new float[16];
    float[] r = clip.getRotateFlipMatrixCopy();
    Matrix.transposeM(r, 0, r.clone(), 0);
    // The inverse maps the overlay's view space back to clip space, the opposite direction to
    // mapRectToSurface.
    Matrix.invertM(rfm, 0, r.clone(), 0);
    return computeRect(nLeft, nBottom, nW, nH, ratio, rfm, copy);
  }

  public final List<RatioConfig> buildRatios() {
    List list = new ArrayList();
    // One entry per CanvasRatio id from 0 to 10.
    for (int i = 0; i < 11; i++) {
      RatioConfig item = new RatioConfig();
      item.ratio = CanvasRatio.fromId(i);
      list.add(item);
    }
    return list;
  }

  public final PointF mapPoint(float x, float y, float[] matrix) {
    // Transform around the center of the unit square
    float[] in = {x - 0.5f, y - 0.5f, 1.0f, 1.0f};
    // The clone is the input, so the result written into in does not overlap it.
    Matrix.multiplyMV(in, 0, matrix, 0, in.clone(), 0);
    in[0] += 0.5f;
    in[1] += 0.5f;
    return new PointF(in[0], in[1]);
  }

  @SuppressLint("ClickableViewAccessibility")
  public final void setupCropView() {
    surfaceWidth = gpuView.getSurfaceWidth();
    surfaceHeight = gpuView.getSurfaceHeight();
    // A blank bitmap the size of the surface makes the overlay's pixel coordinates match surface
    // pixels.
    Bitmap bitmap =
        Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
    cropView.setImageBitmap(bitmap);
    cropView.setCropViewSizeChanged(new CallbackAdapter(this, 5));
    float aspectRatio = surfaceWidth / (float) surfaceHeight;
    cropView.setAspectRatio(aspectRatio);
    cropView.setFixedAspectRatio(false);
    // Hidden until showCropRect shows it.
    cropView.setVisibility(View.INVISIBLE);
    cropView.setOnTouchListener(new TouchHandler(this, 1));
  }

  public final CropInfo computeRect(float nLeft, float nBottom, float nW, float nH, float ratio, float[] rfm,
      CropInfo copy) {
    // Both corners are mapped because rotation or flip can swap them. For a rectangle at (0.1,
    // 0.2) sized 0.3 by 0.4 under axis negation, a is (0.9, 0.8) and b is (0.6, 0.4), giving
    // origin (0.6, 0.4) and size 0.3 by 0.4.
    PointF a = mapPoint(nLeft, nBottom, rfm);
    PointF b = mapPoint(nLeft + nW, nBottom + nH, rfm);
    float tX = Math.max(Math.min(b.x, a.x), 0);
    float tY = Math.max(Math.min(b.y, a.y), 0);
    nW = Math.abs(b.x - a.x);
    nH = Math.abs(b.y - a.y);
    // Any canvas rotation swaps width and height, so the ratio is inverted.
    if (clip.canvasRotation != 0) {
      ratio = 1.0f / ratio;
    }
    copy.normalizedCoordX = (tX);
    copy.normalizedCoordY = (tY);
    copy.normalizedCropWidth = (nW);
    copy.normalizedCropHeight = (nH);
    copy.cropRatio = (ratio);
    return copy;
  }

  public final void copyClipState() {
    final CanvasInfo shared = ClipManager.getInstance().setProject();
    shared.cropItemType = cropState.cropItemType;
    shared.progressLowerLimit = cropState.progressLowerLimit;
    shared.progressUpperLimit = cropState.progressUpperLimit;
    shared.scalingValue = cropState.scalingValue;
  }

  public final void applyCrop() {
    if (dirty) return;
    // The shared project is updated before applyScaleType reads it.
    copyClipState();
    ((PlaybackController) this.listener).applyScaleType(ClipManager.getInstance().setProject(),
        scale);
    cropView.a();
    CropInfo rect = clip.getCropInfo();
    // Writes the overlay's rectangle into the CropInfo returned by the clip's getCropInfo, which
    // is then handed to the player.
    readCropRect(rect);
    cropView.setVisibility(View.INVISIBLE);
    cropView.setVisibility(View.INVISIBLE);
    ((PlaybackController) listener).applyCrop(rect);
    dirty = true;
  }

  public final void showCropRect(CropInfo info) {

    if (info.cropRatio > 0) {
      float nLeft = info.normalizedCoordX;
      float nW = info.normalizedCropWidth;
      float nH = info.normalizedCropHeight;
      float nBottom = info.normalizedCoordY;
      // Flips back to view y: with nBottom 0.4 and nH 0.5 on a height of 1000, the edges land at y
      // 100 and 600, the inverse of readCropRect's example.
      nBottom = 1 - nBottom;
      nBottom -= nH;
      int w = surfaceWidth;
      int h = surfaceHeight;
      float left = nLeft * w;
      float right = (nLeft + nW) * w;
      float bottom = (nBottom * h);
      float top = (nBottom + nH) * h;
      // Posted so the overlay is shown only once its queued work runs.
      cropView.post(new CropRunnable(this, left, bottom, right, top));
    } else {
      cropView.setVisibility(View.VISIBLE);
    }
  }
}
