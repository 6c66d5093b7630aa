@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.collection.ScatterSet

/**
 * Yields every occupied slot of [table], walking its control words group by group.
 */
suspend fun SequenceScope<Any?>.emitEntries(table: ScatterSet<*>) {
    val slots = table.elements
    val controlWords = table.metadata
    var groupIndex = 0

    // Groups run 0..size-2; fewer than two control words leaves nothing to yield.
    val lastGroup = controlWords.size - 2

    if (lastGroup < 0) {
        return
    }
    while (true) {
        var word = controlWords[groupIndex]
        // Skip groups whose control bytes all mark empty or deleted slots.
        if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
            // The last group has one slot fewer.
            for (index in 0 until (8 - ((groupIndex - lastGroup).inv() ushr 31))) {
                // A control byte below 0x80 marks an occupied slot.
                if (word and 0xFFL < 0x80L) yield(slots[(groupIndex shl 3) + index])

                // Move to the next control byte.
                word = word shr 8
            }

            // Only the last group gives 7 slots (groupIndex == lastGroup makes the shift 1); stop
            // after it.
            if (8 - ((groupIndex - lastGroup).inv() ushr 31) != 8) return
        }

        // Reached when the last group was skipped as fully empty or deleted.
        if (groupIndex == lastGroup) return
        groupIndex += 1
    }
}
