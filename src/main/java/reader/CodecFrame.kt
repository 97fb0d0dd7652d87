package reader

/**
 * A frame whose values are decoded as decimals.
 */
class CodecFrame(text: String) : Frame(text)
