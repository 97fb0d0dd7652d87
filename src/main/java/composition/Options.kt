package composition

/**
 * Options of the composition that keyframes are read for.
 */
class Options
