/*
 * Maps one untyped value to another.
 */
package functions

interface ValueSupplier {
    fun apply(o: Any?): Any?
}
