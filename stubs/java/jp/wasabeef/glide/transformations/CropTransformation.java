// Stand-in for glide-transformations 2.x jp.wasabeef.glide.transformations.CropTransformation (for Glide 3).
// It crops for real: the bitmap is scaled to cover the target size and the target-sized window is cut at the top,
// centre or bottom. No network or service work.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropTransformation implements Transformation<Bitmap> {

    public enum CropType { TOP, CENTER, BOTTOM }

    private final BitmapPool bitmapPool;
    private final int width;
    private final int height;
    private final CropType cropType;

    /** A width or height of 0 means the size Glide asks for. */
    public CropTransformation(Context context, int width, int height, CropType cropType) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        final int targetWidth = width > 0 ? width : (outWidth > 0 ? outWidth : source.getWidth());
        final int targetHeight = height > 0 ? height : (outHeight > 0 ? outHeight : source.getHeight());

        final Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }

        // Scale so the bitmap covers the target on both axes; centre horizontally, place vertically per crop type.
        final float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        final float scaledWidth = scale * source.getWidth();
        final float scaledHeight = scale * source.getHeight();
        final float left = (targetWidth - scaledWidth) / 2f;
        final float top;
        switch (cropType) {
            case TOP:
                top = 0f;
                break;
            case BOTTOM:
                top = targetHeight - scaledHeight;
                break;
            default:
                top = (targetHeight - scaledHeight) / 2f;
        }

        final Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}
