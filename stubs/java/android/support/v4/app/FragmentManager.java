// Stand-in for the old support library's android.support.v4.app.FragmentManager, only so that Glide 3.8.0 links
// beside AndroidX; nothing in the app creates one. No network or service work.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentByTag(String tag);
}
