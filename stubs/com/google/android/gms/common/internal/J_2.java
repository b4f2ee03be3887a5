// Stand-in for the Play services preconditions helper (not rebuilt): plain state, null and empty checks.
package com.google.android.gms.common.internal;

public final class J_2 {
    public static void k(boolean ok) {
        if (!ok) throw new IllegalStateException();
    }

    public static String e(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return s;
    }

    public static <T> T h(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static void j(String message, boolean ok) {
        if (!ok) throw new IllegalStateException(message);
    }
}
