/*
 * Keeps one BitmapShader in step with the image: each image setter and each size change calls
 * setup, which gets a bitmap from toBitmap, scales and centres it with a local matrix, and puts it
 * on the paint. onDraw then paints a single circle with that shader and skips ImageView's own
 * drawing, so scaleType has no effect.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 圆形头像: draws its image centre-cropped and clipped to the largest circle that fits the view.
 * Any drawable works; one that is not a bitmap is first drawn into a bitmap of the view's size.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Bitmap from the last setup; while it is null nothing is drawn.
     */
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    /**
     * Rebuilds the shader from the current drawable; called whenever the image or the size
     * changes. The super constructor may set an image before the fields exist; the constructor
     * then calls this again.
     */
    private void setup() {
        // paint is final yet still null if this runs while the ImageView constructor is executing,
        // because field initialisers run only after super returns.
        if (paint == null) {
            return;
        }
        bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            paint.setShader(null);
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The larger ratio makes the image cover the whole content box: a 200×100 bitmap in a
        // 100×100 box scales by max(0.5, 1) = 1.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.reset();
        matrix.setScale(scale, scale);
        // Centres the scaled image; for the 200×100 example the x shift is (100 − 200) / 2 = −50,
        // cropping 50 px on each side.
        matrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, are rendered at the view's
        // size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // Before the first layout the view size is 0 and no bitmap is built; onSizeChanged calls
        // setup again once a size exists.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side, so the circle fits both ways.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
