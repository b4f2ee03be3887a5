package refs

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

/** Joins the tracked set on creation; owner is what the referent's cleanup belongs to. */
class TrackedReference(
    referent: Any,
    queue: ReferenceQueue<Any>,
    @JvmField val references: MutableSet<Any?>,
    @JvmField val owner: Any?,
) : PhantomReference<Any>(referent, queue) {
    init {
        references.add(this)
    }
}
