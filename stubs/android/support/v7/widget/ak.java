// Stand-in for the support library's default item animator (shortened name); the RecyclerView stand-in
// does not animate.
package android.support.v7.widget;

public class ak {
}
