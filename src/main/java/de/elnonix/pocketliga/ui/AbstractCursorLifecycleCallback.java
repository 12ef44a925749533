/*
 * Drives a list screen's loading UI from network results: it toggles two SwipeRefreshLayout
 * spinners and switches a StateSwitcher between data, loading and error or empty states. The views
 * are held only through WeakReference, so a callback that outlives its screen does not keep the
 * views alive, and methods skip any view that has already been collected. onRefresh turns the
 * spinners on, while the onResponse overloads, onFailure and showData turn them off and pick the
 * state to show. onErrorResponse routes a Volley error into onFailure with no call and no
 * throwable.
 */
package de.elnonix.pocketliga.ui;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.view.StateSwitcher;

import java.lang.ref.WeakReference;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbstractCursorLifecycleCallback implements Callback {

    private final static Logger LOG = LoggerFactory.getLogger(AbstractCursorLifecycleCallback.class.getSimpleName());

    private final WeakReference refreshLayout;
    private final WeakReference emptyStateRefreshLayout;
    private final WeakReference stateSwitcher;

    public AbstractCursorLifecycleCallback(final StateSwitcher stateSwitcher,
                                           final SwipeRefreshLayout refreshLayout,
                                           final SwipeRefreshLayout emptyStateRefreshLayout) {
        super();
        this.refreshLayout           = new WeakReference(refreshLayout);
        this.emptyStateRefreshLayout = new WeakReference(emptyStateRefreshLayout);
        this.stateSwitcher           = new WeakReference(stateSwitcher);
    }

    private void setRefreshing(boolean refreshing)
    {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.refreshLayout.get();
        SwipeRefreshLayout emptyStateRefreshLayout = (SwipeRefreshLayout) this.emptyStateRefreshLayout.get();
        // Both spinners are updated together or not at all: if either layout was collected,
        // neither is changed.
        if (refreshLayout == null || emptyStateRefreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(refreshing);
        emptyStateRefreshLayout.setRefreshing(refreshing);
    }

    public Context getRefreshLayoutContext()
    {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.refreshLayout.get();
        if (refreshLayout != null) {
            return refreshLayout.getContext();
        }
        // Null once the refresh layout has been collected, so callers must check before using it.
        return null;
    }

    public void onErrorResponse(final VolleyError error) {
        // Passing a null call skips the cancellation check in onFailure, and the null throwable
        // goes to Utils.determineErrorState unchanged.
        onFailure(null, null);
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {

        // do not show error hint if call was cancelled
        if (call != null && call.isCanceled()) {
            LOG.info("Call "+call.request().url().encodedPath()+" canceled.");
            return;
        }

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.refreshLayout.get();
        final StateSwitcher stateSwitcher = (StateSwitcher) this.stateSwitcher.get();
        if (refreshLayout == null || stateSwitcher == null) {
            // With either view gone the spinners are also left as they are, since setRefreshing is
            // not reached.
            return;
        }

        setRefreshing(false);
        stateSwitcher.showState(Utils.determineErrorState(refreshLayout.getContext(), t));
    }

    public void onRefresh() {
        setRefreshing(true);
    }

    public void onResponse(final Object response) {
        if (response != null) {
            // CollectionUtils.size counts the elements of a collection, map, array or iterator; a
            // type it cannot size makes it throw.
            final int size = CollectionUtils.size(response);

            final StateSwitcher stateSwitcher = (StateSwitcher) this.stateSwitcher.get();
            if (stateSwitcher == null) {
                // Returning here also skips the setRefreshing(false) at the end.
                return;
            }

            if (size > 0) {
                stateSwitcher.showData();
            } else {
                Context context = getRefreshLayoutContext();
                if (context != null) {
                    // An empty result shows the state determineErrorState picks for a size of 0
                    // instead of the data view.
                    stateSwitcher.showState(Utils.determineErrorState(context, size));
                }
            }

        } else {
            // A null response is treated as a failure, which shows an error state and stops the
            // spinners.
            onErrorResponse(null);
        }
        setRefreshing(false);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // A status outside 200 to 299 or an empty body counts as a failure; the call is passed on,
        // so a cancelled call still shows no error.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, null);
            return;
        }

        // stateSwitcher may be null
        final StateSwitcher stateSwitcher = (StateSwitcher) this.stateSwitcher.get();
        if (stateSwitcher != null) {
            stateSwitcher.showLoading();
        }
        setRefreshing(false);
    }

    public void showData() {
        // stateSwitcher may be null
        final StateSwitcher stateSwitcher = (StateSwitcher) this.stateSwitcher.get();

        setRefreshing(false);

        if (stateSwitcher != null) {
            stateSwitcher.showData();
        }
    }
}
