package de.elnonix.pocketliga.ui;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewAnimator;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import de.elnonix.pocketliga.view.StateSwitcher;

/**
 * Base for list screens, the activity counterpart of PocketLigaListFragment. The content layout
 * must hold the list state structure with the list at android.R.id.list. Its views are set up
 * within setContentView, so subclasses can use them right after it.
 *
 * @param <ActC> class of component
 * @param <AppC> class of application component
 */
public abstract class PocketLigaListActivity<ActC, AppC> extends PocketLigaActivity<ActC, AppC> implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    SwipeRefreshLayout emptyStateRefreshLayout;
    ViewAnimator viewAnimator;

    protected StateSwitcher stateSwitcher;
    private ListView listView;

    public ListView getListView() {
        return listView;
    }

    public ListAdapter getListAdapter() {
        return listView.getAdapter();
    }

    public <T> T getListAdapter(Class<T> c) {
        return c.cast(getListAdapter());
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * AppCompat calls this from setContentView once the layout is in place.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        listView = (ListView) findViewById(android.R.id.list);

        refreshLayout.setOnRefreshListener(this);
        emptyStateRefreshLayout.setOnRefreshListener(this);

        // Needs viewAnimator, which exists only after binding.
        stateSwitcher = new StateSwitcher(this, viewAnimator);
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        // the list page replaces the loading page once there is an adapter
        stateSwitcher.showData();
    }
}
