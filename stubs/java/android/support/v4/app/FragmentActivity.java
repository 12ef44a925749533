// Stand-in for the old support library's android.support.v4.app.FragmentActivity (com.android.support:support-fragment).
// It exists only so that Glide 3.8.0, which names it, links beside AndroidX; nothing in the app creates one.
// No network or service work.
package android.support.v4.app;

public abstract class FragmentActivity extends android.app.Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
