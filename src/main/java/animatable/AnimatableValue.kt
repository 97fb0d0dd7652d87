package animatable

/**
 * A value that changes over keyframes.
 */
interface AnimatableValue
