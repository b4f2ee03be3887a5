package firebase

/** An app, registered under its name when created. */
class CoreApp(val name: String) {
    init {
        apps[name] = this
    }

    companion object {
        private val apps = java.util.concurrent.ConcurrentHashMap<String, CoreApp>()

        @JvmStatic fun getInstance(name: String) = apps[name] ?: throw IllegalStateException("No app named $name")
    }
}
