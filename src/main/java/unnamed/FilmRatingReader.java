/*
 * Function-reference singleton for FilmRatingClient.readFilmRating: given a url, it fetches the
 * page with the client's fixed User-Agent header on its shared HTTP client and suspends until the
 * call finishes, giving the body of a successful reply.
 */
package unnamed;

public final class FilmRatingReader extends FunctionReference implements kotlin.jvm.functions.Function2 {
    public static final FilmRatingReader INSTANCE = new FilmRatingReader(2, FilmRatingClient.class, "readFilmRating",
            "readFilmRating(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return FilmRatingClient.readFilmRating((String) obj, (kotlin.coroutines.Continuation) continuation);
    }

    public FilmRatingReader(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
