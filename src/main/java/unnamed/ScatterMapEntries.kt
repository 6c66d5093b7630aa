@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.collection.ScatterMap

private suspend inline fun SequenceScope<ReadOnlyMapEntry<Any?, Any?>>.mapEntries(sourceTable: ScatterMap<Any?, Any?>) {
    sourceTable.metadata.let { table ->
        val lastIndex = table.size - 2
        // With fewer than two control words there is no group to scan.
        if (lastIndex < 0) return

        for (groupIndex in 0..lastIndex) {
            var bits = table[groupIndex]
            // Skip groups in which every slot is empty or deleted
            if (bits.inv() shl 7 and bits and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // Every group has eight slots except the last, which gets seven: for it the
                // complement is -1, and -1 ushr 31 is 1.
                val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                for (i in 0 until slotCount) {
                    // A low control byte below 0x80 marks a full slot.
                    if (bits and 0xFFL < 0x80L) {
                        // Slot index is group times eight plus position, e.g. group 2, slot 3
                        // gives 19.
                        val index = (groupIndex shl 3) + i
                        yield(ReadOnlyMapEntry(sourceTable.keys[index], sourceTable.values[index]))
                    }
                    bits = bits shr 8
                }
                // A group with fewer than eight slots is the last one
                if (slotCount != 8) return
            }
        }
    }
}
