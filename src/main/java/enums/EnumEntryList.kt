package enums

import java.io.Serializable

/**
 * Membership and lookup go through the element's ordinal instead of scanning the array, so they
 * stay constant time.
 */
class EnumEntryList<T : Enum<T>>(@JvmField val entries: Array<T>) : AbstractList<T>(), EnumValues<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Enum::ordinal is a final val property, it cannot be overridden in an enum subclass
        // thus we can check the ordinal safely to avoid linear search.
        val ordinal = element.ordinal
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Same ordinal lookup as contains. The identity check returns -1 when the slot at that
        // ordinal holds a different constant.
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    /**
     * Only the ordinal slot is ever checked, so the last index always equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
