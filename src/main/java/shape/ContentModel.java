package shape;

/**
 * Every shape model.
 */
public interface ContentModel {
}
