/*
 * Shows the ticker phrases of one match as a list fed by a cursor loader over the PhraseObject
 * content, newest first, with one banner ad on top. The match id comes from the "match_id"
 * argument in onViewCreated and is read by createCursorLoader. Between onViewCreated and
 * onDestroyView the fragment is registered with the hosting LiveTickerActivity for success and
 * error callbacks, so the host must be a LiveTickerActivity. Refreshes are handed back to that
 * activity, and null responses are turned into errors.
 */
package de.elnonix.pocketliga.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.dagger.activity.LiveTickerComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentModule;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.PhraseObject;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

public class LiveTickerFragment
    extends AbstractCursorLifecycleFragment<MatchDayObject, LiveTickerFragmentComponent, LiveTickerComponent>
{
    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerFragment.class
            .getSimpleName());

    private Unbinder unbinder;

    /**
     * Stays 0 when the fragment has no arguments or the key is missing, and the loader then
     * queries match_id = "0".
     */
    private long matchId;

    @Inject
    String adUnitId;

    @Inject
    AdSize[] adDimension;

    @Inject
    AdManagerAdRequest adRequest;

    @Override
    public Iterable createAdDelegates(final BehaviorSubject activityEvents) {
        final ImmutableList<AdSpecification> specs = ImmutableList.of(
            new AdSpecification(R.id.top_ad, adUnitId, adDimension));
        return Collections.singleton(new AdDelegate(adRequest, specs, activityEvents));
    }

    @Override
    protected CursorAdapter createAdapter(final Cursor cursor) {
        return new LiveTickerAdapter(getActivity(), AdUtils.getNoAdCursorEnricher(), cursor, adRequest);
    }

    @Override
    protected Loader createCursorLoader() {
        // Selects the phrases whose match_id equals matchId, passed as a bound argument. They are
        // ordered by tickertime descending, and ties are broken by descending _id so phrases with
        // the same time keep a fixed order.
        return new CursorLoader(getActivity(), ContentUris.contentUri(PhraseObject.class),
                null, "match_id = ?", new String[] { Long.toString(matchId) },
                "tickertime desc, _id desc");
    }

    @Override
    protected int getLoaderId() {
        return 3;
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.default_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Reverses the listener registrations made in onViewCreated before the bindings are
        // cleared.
        final LiveTickerActivity activity = (LiveTickerActivity) getActivity();
        activity.unregisterSuccessListener(this);
        activity.unregisterErrorListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        LOG.error("error", volleyError);
        super.onErrorResponse(volleyError);
    }

    @Override
    protected void onInject(final LiveTickerFragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {}

    @Override
    public void onRefresh() {
        ((LiveTickerActivity) getActivity()).onRefresh();
        // After the activity has been asked to reload, the ads are requested again as well.
        createAds();
    }

    @Override
    public void onResponse(final MatchDayObject matchDayObject) {
        // A null match day is reported as a ParseError wrapping a NullPointerException, so it is
        // logged and handled by the same path as a network failure.
        if (matchDayObject != null) {
            super.onResponse(matchDayObject);
        }
        else {
            onErrorResponse(new ParseError(new NullPointerException()));
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
        final String key)
    {}

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // matchId is set before the base class sets up the view; without arguments it keeps its
        // previous value.
        if(getArguments() != null) {
            matchId = getArguments().getLong("match_id");
        }
        super.onViewCreated(view, savedInstanceState);
        final LiveTickerActivity activity = (LiveTickerActivity) getActivity();
        activity.registerSuccessListener(this);
        activity.registerErrorListener(this);
    }

    @Override
    public LiveTickerFragmentComponent setupComponent(final LiveTickerComponent activityComponent) {
        return activityComponent.plus(new LiveTickerFragmentModule());
    }
}
