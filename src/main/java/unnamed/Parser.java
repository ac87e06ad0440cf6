package unnamed;

import java.util.ArrayList;

/**
 * A list that is filled and then finished by Intrinsics.c (Kotlin's buildList): Intrinsics.j
 * starts one.
 */
public final class Parser extends ArrayList {
}
