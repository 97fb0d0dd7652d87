/*
 * Wraps one trace line; toString gives the line unchanged.
 */
package core

/**
 * One trace line of a process track file.
 */
class TraceEntry(@JvmField val line: String) {
    override fun toString(): String = line
}
