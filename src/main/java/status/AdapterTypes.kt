package status

// A Progress state gives way only to a higher rank; Terminal outranks every Progress.
abstract class State(val rank: Int = 0)

class Unset private constructor() : State() {
    companion object {
        val DEFAULT = Unset()
    }
}

class Pending : State()

class Progress(rank: Int) : State(rank)

class Terminal : State(Int.MAX_VALUE)
