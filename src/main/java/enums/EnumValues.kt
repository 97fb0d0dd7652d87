package enums

/**
 * The entries of an enum, as a List.
 */
interface EnumValues<T> : List<T>
