/*
 * Declares one member-injection entry point for ArticleFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.ArticleFragment;

public interface ArticleFragmentComponent {
    void inject(ArticleFragment fragment);
}
