// Stand-in for the old support library's android.support.v4.app.FragmentTransaction, only so that Glide 3.8.0
// links beside AndroidX; nothing in the app creates one. No network or service work.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
