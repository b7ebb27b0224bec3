/*
 * Draws a bitmap onto an Android Canvas, scaled to cover the whole drawing area and centred, with
 * the overflow cropped. resize records the new size. onDraw compares that size with lastSize and,
 * when they differ, rebuilds the matrix and paint through updateMatrix before drawing
 * displayBitmap. updateMatrix reads sourceBitmap, so sourceBitmap must be set before the size
 * change that triggers the rebuild, or updateMatrix must be called again afterwards.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Size;

public final class BitmapDrawer extends CanvasDrawer {
    public Paint paint;
    /**
     * 画面の高さと幅
     */
    public Size lastSize;
    /**
     * 表示すべきBitmap
     */
    public Bitmap displayBitmap;

    /**
     * 画面のアスペクト比（幅/高さ）
     */
    public float aspectRatio;

    @Override
    public void resize(int w, int h) {
        height = h;
        width = w;
        size = new Size(w, h);
    }

    /**
     * 内部で保持しているBitmap
     */
    public Bitmap sourceBitmap;

    public Matrix matrix;

    public BitmapDrawer() {
        lastSize = new Size(0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Size drawSize = size;
        // Computed only from the first drawn size; a later resize keeps the old value unless it is
        // reset to zero or below.
        if (aspectRatio <= 0) {
            aspectRatio = drawSize.getWidth() * 1.f / drawSize.getHeight();
        }

        // lastSize starts at 0x0, so the first draw with a real size always rebuilds the matrix.
        if (lastSize.getWidth() != drawSize.getWidth() || lastSize.getHeight() != drawSize.getHeight()) {
            lastSize = drawSize;
            updateMatrix();
        }

        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            canvas.drawBitmap(displayBitmap, matrix, paint);
        }

    }

    /**
     * 画面全体を覆うようにBitmapを中央に配置する行列を計算する
     */
    public void updateMatrix() {
        if (sourceBitmap == null) {
            return;
        }
        Size canvasSize = size;

        //動画画像の縦と横
        float verticalBitmap = sourceBitmap.getWidth();
        float horizonBitmap = sourceBitmap.getHeight();
        float scale = 1, dx = 0, dy = 0;

        // Both branches end with the larger of the two fit scales, so the bitmap covers the canvas
        // and the negative offset crops the overflow evenly. Example: a 1920x1080 canvas and a
        // 2000x500 bitmap give scale 0.96 and dy 300, which is positive, so scale becomes 1080/500
        // = 2.16 and dx = (1920 - 4320) / 2 = -1200.
        if (aspectRatio > 1) {
            //scaleがcanvasSize.width/bitmapWidth、　dyが移動量
            scale = canvasSize.getWidth() / verticalBitmap;
            dy = (canvasSize.getHeight() - horizonBitmap * scale) / 2.f;
            if (dy > 0) {
                scale = canvasSize.getHeight() / horizonBitmap;
                dx = (canvasSize.getWidth() - verticalBitmap * scale) / 2.f;
                dy = 0;
            }

            //アスペクト比が1以下の時
        } else {
            scale = canvasSize.getHeight() / horizonBitmap;
            dx = (canvasSize.getWidth() - verticalBitmap * scale) / 2.f;
            if (dx > 0) {
                scale = canvasSize.getWidth() / verticalBitmap;
                dy = (canvasSize.getHeight() - horizonBitmap * scale) / 2.f;
                dx = 0;
            }
        }
        if (!sourceBitmap.equals(displayBitmap)) {
            //もともとdisplayBitmapに値がセットされていたならば
            if (displayBitmap != null && !displayBitmap.isRecycled()) {
                displayBitmap.isRecycled();
            }

            displayBitmap = sourceBitmap;
        }

        // postTranslate then preScale yields translate × scale, so points are scaled about the
        // origin first and then shifted by dx, dy.
        Matrix mat = new Matrix();
        mat.postTranslate(dx, dy);
        mat.preScale(scale, scale);

        Paint drawPaint = new Paint();
        drawPaint.setFilterBitmap(true);
        paint = drawPaint;
        matrix = mat;
    }
}
