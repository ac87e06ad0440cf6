package unnamed

/**
 * Binds key and passes the three arguments to host.callback unchanged.
 */
fun valueRangeJob(
    host: Identifiable,
    key: String,
): suspend (Int, Int, Boolean) -> Any? = { current, goal, immediate ->
    host.callback(
        key,
        current,
        goal,
        immediate,
    )
}
