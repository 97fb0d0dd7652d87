/*
 * Pairs a name with a list of shapes and prints both, with the list rendered element by element
 * through Arrays.toString. The list is stored as passed in, so later changes by the caller show up
 * here.
 */
package shape;

import java.util.ArrayList;
import java.util.Arrays;

public final class ShapeGroup implements ContentModel {
    public final String name;
    public final ArrayList shapes;
    public ShapeGroup(final String name, final ArrayList shapes){
        this.name = name;
        this.shapes = shapes;
    }
    @Override
    public final String toString(){
        return "ShapeGroup{" + "name='" + name + "' Shapes: " + Arrays.toString(shapes.toArray()) + "}";
    }
}
