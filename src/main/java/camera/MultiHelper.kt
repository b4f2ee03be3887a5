package camera

object MultiHelper {
    @JvmStatic
    fun listOfOne(x: Any?): List<Any?> = listOf(x)

    /** The torch-state event: name and raw value. */
    @JvmStatic
    fun describe(state: methodcall.TorchState): Any? = mapOf("name" to "torchState", "data" to state.rawValue)
}
