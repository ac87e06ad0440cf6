package unnamed

/**
 * Three values held and compared together: two are equal when all three are. The control layout
 * reads them as first, second and third (play size, seek size, gap); the search and danmaku code
 * build and read them by role.
 */
class SizeSpec2(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) {
    constructor(year: Int?, kind: MediaKind?, season: Int?) : this(year as Any?, kind as Any?, season as Any?)

    constructor(page: ContentPage, items: List<Any?>, more: Boolean) : this(page as Any?, items as Any?, more as Any?)

    val page: ContentPage get() = first as ContentPage

    @Suppress("UNCHECKED_CAST")
    val items: List<Any?> get() = second as List<Any?>

    val more: Boolean get() = third as Boolean

    override fun equals(other: Any?): Boolean =
        this === other || (other is SizeSpec2 && first == other.first && second == other.second && third == other.third)

    override fun hashCode(): Int = ((first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)) * 31 + (third?.hashCode() ?: 0)

    override fun toString(): String = "($first, $second, $third)"
}
