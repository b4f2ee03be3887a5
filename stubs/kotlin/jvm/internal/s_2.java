// Stand-in for a minified Kotlin object-reference holder (not rebuilt): one mutable slot.
package kotlin.jvm.internal;

public class s_2 {
    public Object a;
}
