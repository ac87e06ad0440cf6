package unnamed;

import java.util.ArrayList;

/**
 * A list that is filled and then finished by CoreHelpers.c (Kotlin's buildList): CoreHelpers.j starts one.
 */
public final class MutableListBuilder extends ArrayList {
}
