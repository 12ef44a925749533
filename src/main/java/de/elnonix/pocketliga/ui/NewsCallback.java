/*
 * Receives the result of a Retrofit news request and forwards it through weak references to a list
 * adapter and a lifecycle callback, so a pending request keeps neither of them alive. A successful
 * response with a body replaces the adapter's items and asks the lifecycle callback to show its
 * data. Anything else goes to onFailure, which logs the error and notifies the lifecycle callback.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.adapters.NewsArrayAdapter;
import de.elnonix.pocketliga.classes.NewsObjectList;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCallback implements Callback<NewsObjectList> {

    private static final Logger LOG = LoggerFactory.getLogger(NewsCallback.class.getSimpleName());

    private final WeakReference<NewsArrayAdapter> listAdapter;
    private final WeakReference<AbstractCursorLifecycleCallback> lifecycleCallback;

    /**
     * Constructor.
     *
     * @param listAdapter     adapter to write the data to
     * @param lifecycleCallback the lifecycleCallback, which loads the news
     */
    public NewsCallback(AbstractCursorLifecycleCallback lifecycleCallback, NewsArrayAdapter listAdapter) {
        this.listAdapter = new WeakReference<>(listAdapter);
        this.lifecycleCallback = new WeakReference<>(lifecycleCallback);

    }

    @Override
    public void onFailure(Call<NewsObjectList> call, Throwable t) {
        LOG.error("Failure or cancel occured in requesting newsObjectList.", t);
        AbstractCursorLifecycleCallback lC = lifecycleCallback.get();

        if (lC != null) {
            // Skipped silently if the lifecycle callback has already been garbage collected.
            lC.onFailure(call, t);
        }
    }

    @Override
    public void onResponse(Call<NewsObjectList> call, Response<NewsObjectList> response) {
        if (response.isSuccessful() && response.body() != null) {

            NewsArrayAdapter adapter = listAdapter.get();
            if (adapter != null) {
                adapter.replaceAll(response.body().newsObjects);
            }

            AbstractCursorLifecycleCallback lC = lifecycleCallback.get();
            if (lC != null) {
                lC.showData();
            }

        } else {
            // HTTP errors and empty bodies take the failure path with no Throwable, so both the
            // log entry and the lifecycle callback receive null for t.
            onFailure(call, null);
        }
    }
}
