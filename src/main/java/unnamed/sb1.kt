package unnamed

/** A state (ta0) that can be set: a changes the value and wakes its collectors. */
interface sb1 : ta0 {
    suspend fun a(value: Any?)
}
