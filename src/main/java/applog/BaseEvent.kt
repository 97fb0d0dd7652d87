package applog

/**
 * An event waiting for upload.
 */
open class BaseEvent
