/*
 * Posted by CropController.showCropRect. When run, it makes the crop overlay visible, and it keeps
 * the rectangle's edges beside the controller.
 */
package app.editor;

import android.view.View;

class CropRunnable implements Runnable {
  private final CropController controller;
  private final float left;
  private final float top;
  private final float right;
  private final float bottom;

  public CropRunnable(CropController controller, float left, float top, float right, float bottom) {
    this.controller = controller;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override public void run() {
    controller.cropView.setVisibility(View.VISIBLE);
  }
}
