/*
 * Function-reference singleton for FilmRatingClient.readFilmRating: given a url, it builds a
 * request with a fixed User-Agent header, runs it on the client's shared HTTP client and suspends
 * until the call finishes, passing the response through the tagged mapper.
 */
package unnamed;

public final class FilmRatingReader extends FunctionRef implements BinaryFunction {
    public static final FilmRatingReader INSTANCE = new FilmRatingReader(2, FilmRatingClient.class, "readFilmRating",
            "readFilmRating(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);

    @Override
    public final Object invoke(Object obj, Object continuation) {
        String url = (String) obj;
        CoroutineContinuation cont = (CoroutineContinuation) continuation;
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(url);
        requestBuilder.header("User-Agent", "ReelApp/Android (film ratings)");
        WebRequest request = requestBuilder.build();
        WebClient httpClient = FilmRatingClient.httpClient;
        return Calls.await(new WebCall(httpClient, request), new TaggedMapper((byte) 27), cont);
    }

    public FilmRatingReader(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
