/*
 * Holds only whether fill is enabled and prints it in a ShapeFill{...} string form. The flag is
 * final, so changing it needs a new instance.
 */
package shape;

public final class ShapeFill implements ContentModel {
    public final boolean fillEnabled;
    public ShapeFill(final boolean fillEnabled){ this.fillEnabled = fillEnabled; }
    @Override
    public final String toString(){
        final StringBuilder builder = new StringBuilder();
        builder.append("ShapeFill{").append("color=");
        return builder.append(", fillEnabled=").append(fillEnabled).append('}').toString();
    }
}
