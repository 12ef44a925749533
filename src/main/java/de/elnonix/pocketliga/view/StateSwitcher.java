/*
 * Switches a ViewAnimator between loading, data and error pages according to a States value, and
 * for error states also loads that state's drawable into the error image view. The three pages are
 * child indexes 0, 1 and 2, so the animator's layout must hold them in that order, with the error
 * image view somewhere inside it.
 */
package de.elnonix.pocketliga.view;

import android.content.Context;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatImageView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

public class StateSwitcher {
    private final ViewAnimator viewAnimator;
    private final AppCompatImageView errorImageView;
    private final ImageLoader imageLoader;

    public StateSwitcher(final Context context, final ViewAnimator viewAnimator) {
        this.viewAnimator = viewAnimator;
        errorImageView = viewAnimator.findViewById(R.id.empty_state_switcher_error_iv);
        imageLoader = ImageLoaderImpl.Builder.createResIdLoaderBuilder(context)
              .withTransformation(ImageLoader.TransformationType.CROP_TOP).build();
    }

    public void showData() {
        showState(States.STATE_DATA);
    }

    public void showLoading() {
        showState(States.STATE_LOADING);
    }

    public void showState(final States state) {
        // Skips setDisplayedChild when the page is already showing, so repeated calls leave the
        // animator alone.
        if( viewAnimator.getDisplayedChild() != state.getPageNumber() ) {
            viewAnimator.setDisplayedChild(state.getPageNumber());
        }

        // Loading and data carry -1, so only the four error states load an image; they share page
        // 2 and differ only in the drawable.
        if( state.getErrorResId() > 0 ) {
            imageLoader.load(state.getErrorResId(), errorImageView);
        }
    }

    public enum States {
        STATE_LOADING(0),
        STATE_DATA(1),
        STATE_NO_CONNECTION(R.drawable.error_no_connection, 2),
        STATE_NO_DATA(R.drawable.error_no_data, 2),
        STATE_SSL_CERT_ERROR(R.drawable.error_no_certificate, 2),
        STATE_ERROR(R.drawable.empty_state_ups, 2);

        private final int pageNumber;
        private final int errorResId;

        States(final int errorResId, final int pageNumber) {
            this.pageNumber = pageNumber;
            this.errorResId = errorResId;
        }

        States(final int pageNumber) {
            this.pageNumber = pageNumber;
            errorResId = -1;
        }

        public int getErrorResId() {
            return errorResId;
        }

        public int getPageNumber() {
            return pageNumber;
        }
    }
}
