/*
 * Wraps a single PolystarType and exposes it through getType.
 */
package shape;

public final class ShapeType implements ContentModel {
    public final PolystarType type;
    public ShapeType(final PolystarType type){ this.type = type; }
    public PolystarType getType(){ return type; }
}
