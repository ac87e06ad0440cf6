package unnamed

/** Loads what a browse request asks for at a list position; loadFrom hands the call on. */
fun interface ItemLoader {
    suspend fun load(request: LoadRequest, position: Int): Any?
}
