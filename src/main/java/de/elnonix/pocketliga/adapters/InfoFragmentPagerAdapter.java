/*
 * Supplies one InfoFragment page per Bundle in the given list, in list order. Each page's tab
 * title is read from the TitleAndUri parcelable stored in that same Bundle.
 */
package de.elnonix.pocketliga.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.elnonix.pocketliga.fragments.InfoFragment;
import de.elnonix.pocketliga.utils.TitleAndUri;

import java.util.List;

public class InfoFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Bundle> webViewPages;

    public InfoFragmentPagerAdapter(FragmentManager fragmentManager, List list) {
        super(fragmentManager);
        this.webViewPages = list;
    }

    @Override
    public int getCount() {
        return this.webViewPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return InfoFragment.with((this.webViewPages.get(position)));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each bundle must hold a TitleAndUri under InfoFragment.EXTRA_TITLE_AND_URI. Without it,
        // getParcelable yields null and reading title throws.
        return ((TitleAndUri) TitleAndUri.class.cast(this.webViewPages.get(position).getParcelable(InfoFragment.EXTRA_TITLE_AND_URI))).title;
    }
}
