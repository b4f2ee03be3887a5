/*
 * A load task tied to its loader, with an atomic cancel flag and a status that starts at PENDING.
 */
package loader

import loading.AsyncLoader
import java.util.concurrent.atomic.AtomicBoolean

enum class TaskStatus { PENDING, FINISHED }

class LoadTask(@JvmField val owner: AsyncLoader) {
    @JvmField val cancelled = AtomicBoolean()
    @JvmField var status = TaskStatus.PENDING
}
