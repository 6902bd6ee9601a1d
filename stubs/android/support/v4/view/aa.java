// Stand-in for the support library's PagerAdapter, under the shortened names that the app calls.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class aa {

    /** The page count. */
    public abstract int a();

    /** Makes the page at position and adds it to the container. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes a page. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether view is the page object. */
    public abstract boolean a(View view, Object object);

    public abstract void a(Parcelable state, ClassLoader loader);

    public abstract Parcelable b();
}
