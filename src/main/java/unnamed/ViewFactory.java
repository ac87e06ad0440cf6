package unnamed;

/**
 * AppHelpers under the name that some files use for its view builders and coroutine starters;
 * every member is AppHelpers' own.
 */
public abstract class ViewFactory extends AppHelpers {
}
