// Stand-in for the support library's LinearLayoutCompat: only LayoutParams.WRAP_CONTENT, which the
// app passes as a popup size. Not the real library.
package android.support.v7.widget;

public class LinearLayoutCompat {
    public static class LayoutParams {
        public static final int WRAP_CONTENT = -2;
    }
}
