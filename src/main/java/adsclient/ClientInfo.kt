package adsclient

object ClientInfo {
    @JvmField var version = 0
}
