package unnamed

/** A state (StateFlow2) that can be set: a changes the value and wakes its collectors. */
interface MutableStateFlow2 : StateFlow2 {
    suspend fun a(value: Any?)
}
