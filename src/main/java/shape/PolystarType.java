/*
 * Names the two polystar kinds, each tied to a fixed int value.
 */
package shape;

public enum PolystarType {
    STAR(1),POLYGON(2);
    public final int value;
    PolystarType(final int value){ this.value = value; }
}
