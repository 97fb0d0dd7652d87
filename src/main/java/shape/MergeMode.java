/*
 * Lists the two merge modes a TrimPath can carry in its type field.
 */
package shape;

public enum MergeMode {
    SIMULTANEOUSLY, INDIVIDUALLY;
}
