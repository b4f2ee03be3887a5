/*
 * Keeps only the name it was made with and has no other state.
 */
package app.platform.datastore

class PreferencesStorage(val name: String)
