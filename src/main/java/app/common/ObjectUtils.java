package app.common;

import java.util.Arrays;

public abstract class ObjectUtils {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * One hash over all arguments, so equal arguments give equal hashes.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
