/*
 * Pairs a keyframe list with a kind; toString shows only the keyframes.
 */
package animatable

import keyframe.Keyframe

class SourceWrapper(@JvmField val keyframes: List<Keyframe>, @JvmField val kind: Int) : AnimatableValue {
    override fun toString(): String = "SourceWrapper{keyframes=$keyframes}"
}
