// Stand-in for a support-library helper: a no-op that takes any object.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object o) {
    }
}
