package unnamed;

import java.util.ArrayList;

/**
 * A list that is filled and then finished by zm0.c (Kotlin's buildList): zm0.j starts one.
 */
public final class zp0 extends ArrayList {
}
