// Stand-in for the support library's NonNull annotation (android.support.annotation): a marker with
// no checks. Not the real library.
package android.support.annotation;

public @interface NonNull {
}
