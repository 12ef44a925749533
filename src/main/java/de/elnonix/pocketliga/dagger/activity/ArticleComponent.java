/*
 * Declares the article screen's injection points: inject fills an ArticleActivity, and plus
 * derives a fragment-level component from an ArticleFragmentModule.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule;
import de.elnonix.pocketliga.ui.ArticleActivity;

public interface ArticleComponent {
    void inject(ArticleActivity articleActivity);

    ArticleFragmentComponent plus(ArticleFragmentModule module);
}
