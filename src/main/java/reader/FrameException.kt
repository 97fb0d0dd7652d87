package reader

/**
 * Malformed keyframe input.
 */
class FrameException(message: String?, cause: Throwable? = null) : Exception(message, cause)
