package unnamed

/** A rating read from a rule site's page and where it comes from; both empty when the page has none. */
data class ScoreInfo(val score: String = "", val source: String = "")
