/*
 * FrameFactory.parse treats every mode but the first three as SCALED.
 */
package keyframe

/**
 * How one keyframe value reads: STANDARD a whole number, CODEC a decimal, ALTERNATE an [r, g, b, a]
 * colour, SCALED an [x, y] point.
 */
enum class Mode {
    STANDARD, CODEC, ALTERNATE, SCALED
}
