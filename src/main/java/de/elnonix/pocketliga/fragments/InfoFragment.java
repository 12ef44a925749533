/*
 * Shows a web page in a WebView, with the page's title and address carried in the fragment
 * arguments as a TitleAndUri parcelable. Callers build the arguments with createBundle and pass
 * them to with. onCreateView inflates the layout and binds webView, onViewCreated reads the
 * arguments back and loads the URI, and onDestroyView stops loading before the binding is
 * released.
 */
package de.elnonix.pocketliga.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.elnonix.dagger2.app.DaggerFragment;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.dagger.activity.InfoComponent;
import de.elnonix.pocketliga.dagger.fragment.EmptyModule;
import de.elnonix.pocketliga.dagger.fragment.InfoFragmentComponent;
import de.elnonix.pocketliga.utils.TitleAndUri;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoFragment extends DaggerFragment<InfoFragmentComponent, InfoComponent>
{
    /**
     * The key is prefixed with the canonical class name, so it cannot collide with keys that other
     * classes put into the same bundle.
     */
    public static final String EXTRA_TITLE_AND_URI =
        InfoFragment.class.getCanonicalName() + ".TITLE_AND_URI";

    private static final Logger LOG = LoggerFactory.getLogger(InfoFragment.class.getSimpleName());

    @BindView(R.id.webview_legal)
    WebView webView;

    private Unbinder unbinder;

    public static Bundle createBundle(final TitleAndUri titleAndUri) {
        final Bundle bundle = new Bundle(1);
        bundle.putParcelable(EXTRA_TITLE_AND_URI, titleAndUri);
        return bundle;
    }

    private static TitleAndUri unwrapBundle(final Bundle bundle) {
        // Class.cast throws ClassCastException if something other than a TitleAndUri was stored
        // under the key.
        return TitleAndUri.class.cast(bundle.getParcelable(EXTRA_TITLE_AND_URI));
    }

    public static InfoFragment with(final Bundle arguments) {
        final InfoFragment fragment = new InfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_legal_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Loading is stopped while webView is still bound; unbind clears the bound fields, so this
        // call has to come first.
        webView.stopLoading();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onInject(final InfoFragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WebSettings settings = webView.getSettings();
        webView.setInitialScale(1);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Only the uri of the TitleAndUri is used here; this class never reads the title.
        webView.loadUrl(unwrapBundle(getArguments()).uri.toString());
    }

    @Override
    public InfoFragmentComponent setupComponent(final InfoComponent activityComponent) {
        return activityComponent.plus(new EmptyModule());
    }
}
