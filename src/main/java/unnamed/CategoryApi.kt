package unnamed

/** Loads one discover category of the home feed; the result holds the failure of a category that could not be loaded. */
interface CategoryApi {
    suspend fun loadCategory(key: String, forceRefresh: Boolean): kotlin.Result<CategoryContent?>
}
