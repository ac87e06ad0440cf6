/*
 * Calls a suspending action with this category's id and returns its result.
 */
package unnamed

private suspend fun Category.invokeBound(action: suspend (String) -> Any?): Any? {
    return action(id)
}
