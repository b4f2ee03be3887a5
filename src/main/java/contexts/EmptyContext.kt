/*
 * A singleton with no members, so only its identity can be used.
 */
package contexts

object EmptyContext
