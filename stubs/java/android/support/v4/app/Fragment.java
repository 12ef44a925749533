// Stand-in for the old support library's android.support.v4.app.Fragment, only so that Glide 3.8.0 (whose
// SupportRequestManagerFragment extends it) links beside AndroidX. No support-library host exists in this app, so
// such a fragment is never attached; the lifecycle methods are the empty hooks Glide's subclass calls through.
// No network or service work.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    private FragmentActivity activity;

    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentManager getChildFragmentManager() {
        throw new IllegalStateException("No support-library fragment host in this app");
    }

    /** Never nested: there is no support-library fragment host. */
    public Fragment getParentFragment() {
        return null;
    }

    public void onAttach(Activity activity) {
        this.activity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public void onDestroy() {
    }

    public void onDetach() {
        activity = null;
    }

    public void onLowMemory() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
