package unnamed;

/**
 * One end of a move that DiffResult met before the other end: the item's position in its own
 * list (a), its distance from the end of the list being dispatched (b, kept in step as items
 * come and go) and whether it is the removal side (c).
 */
public final class PostponedUpdate {
    public final int a;
    public int b;
    public final boolean c;

    public PostponedUpdate(int posInOwnerList, int currentPos, boolean removal) {
        this.a = posInOwnerList;
        this.b = currentPos;
        this.c = removal;
    }
}
