/*
 * Connects ArticleFragment's five view fields to the views of an inflated article layout and
 * clears them again. The constructor looks each id up in the source view as a required view of the
 * given class, so a missing view or a wrong type fails at bind time rather than later. unbind
 * nulls the target reference and all five fields. A null target marks the binding as already
 * cleared, so a second unbind throws IllegalStateException.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class ArticleFragment_ViewBinding implements Unbinder {
    private ArticleFragment target;

    @UiThread
    public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
        this.target = target;
        target.iv = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.newsArticleImageView, "field 'iv'", AppCompatImageView.class);
        target.dateTV = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.newsArticleDateTextView, "field 'dateTV'", AppCompatTextView.class);
        target.titleTV = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.newsArticleTitleTextView, "field 'titleTV'", AppCompatTextView.class);
        target.teaserTV = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.newsArticleTeaserTextView, "field 'teaserTV'", AppCompatTextView.class);
        target.tv = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.newsArticleTextView, "field 'tv'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ArticleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields, which is what makes a repeated unbind fail.
            this.target = null;
            target.iv = null;
            target.dateTV = null;
            target.titleTV = null;
            target.teaserTV = null;
            target.tv = null;
        }
    }
}
