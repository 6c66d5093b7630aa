/*
 * Moves a talkgroup's priority one step and hands a changed copy of the profile to onUpdate. The
 * priority map is copied first, so the given profile is left as it was. The class is itself a ()
 * -> Unit.
 */
package unnamed

import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.TgPriority

class PriorityUpdater(
    private val priority: TgPriority,
    private val profile: Profile,
    private val talkgroupId: Long,
    private val onUpdate: (Profile) -> Unit
) : () -> Unit {
    override fun invoke() {
        val nextPriority = priority.next()
        val priorities = profile.tgPriorities.toMutableMap()
        // NORMAL is the default and is not stored
        if (nextPriority == TgPriority.NORMAL) {
            priorities.remove(talkgroupId.toString())
        } else {
            // Stored as the enum ordinal under the id as a decimal string, e.g. talkgroup 42 uses
            // key "42".
            priorities[talkgroupId.toString()] = nextPriority.ordinal
        }
        val updated = profile.copy(tgPriorities = priorities)
        onUpdate(updated)
    }
}
