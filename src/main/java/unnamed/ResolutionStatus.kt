package unnamed

/**
 * What a resolution probe found for one line group: the text shown to the user and, when a size
 * was read, the largest width and height among the line's streams (0 when unknown).
 */
class ResolutionStatus(val message: String, val width: Int = 0, val height: Int = 0)
