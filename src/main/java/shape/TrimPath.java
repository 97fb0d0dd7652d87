/*
 * Holds a merge mode plus start, end and offset animatable values. Its toString prints the three
 * values but not the mode.
 */
package shape;

import animatable.AnimatableValue;

public final class TrimPath implements ContentModel {
    public final MergeMode type;
    public final AnimatableValue start;
    public final AnimatableValue end;
    public final AnimatableValue offset;

    public TrimPath(final MergeMode type, final AnimatableValue start, final AnimatableValue end, final AnimatableValue offset){
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public MergeMode getType(){ return type; }

    @Override
    public final String toString(){
        // Each value is appended through its own toString, so a null one shows as the text null.
        final StringBuilder builder = new StringBuilder();
        builder.append("Trim Path: {");
        builder.append("start: ").append(start).append(", end: ").append(end).append(", offset: ").append(offset).append("}");
        return builder.toString();
    }
}
