/*
 * Adds nothing to its androidx.fragment.app superclass; all behavior is inherited.
 */
package ui

class FragmentHost : androidx.fragment.app.z_2()
