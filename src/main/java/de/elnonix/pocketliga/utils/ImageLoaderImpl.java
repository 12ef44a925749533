/*
 * Glide-based ImageLoader whose settings are fixed through a Builder. A factory method picks how
 * the model is read (Android resource id, Uri or String). Setters choose the placeholder, the fit
 * or crop mode and rounded corners, and build copies everything into an immutable loader. Each
 * load call then assembles a new Glide request from these settings, picks one bitmap
 * transformation, optionally chains corner rounding after it, and loads into the given view.
 */
package de.elnonix.pocketliga.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.stream.StreamResourceLoader;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.bumptech.glide.load.model.stream.StreamUriLoader;

import de.elnonix.pocketliga.R;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageLoaderImpl implements ImageLoader {

    private static final Logger LOG = LoggerFactory.getLogger(ImageLoaderImpl.class.getSimpleName());

    public static class Builder {

        public static Builder createResIdLoaderBuilder(final Context context) {
            return new Builder(context, new StreamResourceLoader(context));
        }

        public static Builder createUriLoaderBuilder(final Context context) {
            return new Builder(context, new StreamUriLoader(context));
        }

        public static Builder createStringLoaderBuilder(final Context context) {
            return new Builder(context, new StreamStringLoader(context));
        }

        /**
         * Glide.with(context).using(...) is resolved once here, and every loader built from this
         * builder shares that model request. The model passed to load must therefore match the
         * chosen factory, for example an Integer resource id for createResIdLoaderBuilder.
         */
        private Builder(final Context context, final StreamModelLoader streamModelLoader) {
            this.context = context;
            this.modelRequest = Glide.with(context).using(streamModelLoader);
        }

        private final Context context;
        private final RequestManager.ImageModelRequest modelRequest;
        /**
         * Defaults: fit-center, square corners, no placeholder and low priority.
         */
        private TransformationType transformationType = TransformationType.FIT_CENTER;
        private boolean roundedCorners = false;
        private Drawable placeholder = null;
        private Priority priority = Priority.LOW;

        public Builder placeholder(int placeholderId) {
            // Resolves the resource id to a Drawable at once, with the builder's context, and
            // stores it the same way as the Drawable overload.
            return placeholder(context.getResources().getDrawable(placeholderId));
        }

        public Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder withTransformation(TransformationType transformationType) {
            this.transformationType = transformationType;
            return this;
        }

        public Builder roundedCorners(boolean roundedCorners) {
            this.roundedCorners = roundedCorners;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoaderImpl(this);
        }
    }

    private final Context context;
    private final RequestManager.ImageModelRequest modelRequest;
    private final TransformationType transformationType;
    private final Drawable placeholder;
    private final boolean roundedCorners;
    private final Priority priority;

    /**
     * Copies the builder's state into final fields, so later builder calls do not change a loader
     * that is already built.
     */
    private ImageLoaderImpl(Builder builder) {
        context = builder.context;
        modelRequest = builder.modelRequest;
        transformationType = builder.transformationType;
        roundedCorners = builder.roundedCorners;
        placeholder = builder.placeholder;
        priority = builder.priority;
    }

    @Override
    public void load(Object model, AppCompatImageView imageView) {
        // Every load builds a new request. DiskCacheStrategy.ALL caches both the fetched source
        // and the transformed result on disk.
        final DrawableRequestBuilder requestBuilder = modelRequest.load(model).
                priority(priority).
                diskCacheStrategy(DiskCacheStrategy.ALL);

        final Transformation<Bitmap> fitOrCrop;
        // Exactly one fit or crop transformation is chosen per load. The only enum value outside
        // the three crop cases, FIT_CENTER, takes the default branch.
        switch (transformationType) {
            case CROP_TOP:
                fitOrCrop = new CropTransformation(context, 0, 0, CropTransformation.CropType.TOP);
                break;
            case CROP_CENTER:
                fitOrCrop = new CenterCrop(context);
                break;
            case CROP_BOTTOM:
                fitOrCrop = new CropTransformation(context, 0, 0,
                        CropTransformation.CropType.BOTTOM);
                break;
            default:
                // FIT_CENTER: the whole image is scaled to fit the view
                fitOrCrop = new FitCenter(context);
        }

        requestBuilder.placeholder(placeholder);

        // bitmapTransform applies its transformations in the given order, so the corners are
        // rounded on the already fitted or cropped bitmap. The radius is the
        // image_rounded_corner_radius dimension, in pixels.
        if (roundedCorners) {
            requestBuilder.bitmapTransform(fitOrCrop,
                    new RoundedCornersTransformation(context, context.getResources().
                            getDimensionPixelSize(R.dimen.image_rounded_corner_radius), 0));
        } else {
            requestBuilder.bitmapTransform(fitOrCrop);
        }

        // Starts the request for this view; the placeholder set above shows until the image is
        // ready.
        requestBuilder.into(imageView);
    }
}
