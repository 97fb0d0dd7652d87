package store

/**
 * Holds a store of pending data.
 */
class Storage(@JvmField val store: Any)
