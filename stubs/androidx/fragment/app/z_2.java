// Stand-in for the AndroidX Fragment (not rebuilt): w0 is its host, O() its activity.
package androidx.fragment.app;

public class z_2 {
    public Host w0;
    public Owner activity;

    public Owner O() {
        return activity;
    }

    public static class Host {
        public Owner H;
    }

    public static class Owner {
        public Object activityResultRegistry;
    }
}
