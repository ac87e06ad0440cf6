package unnamed;

/**

 * 주어진 시작 ID와 프리픽스로, 새 ID를 {@link #step}의 크기만큼 증가시키며 생성합니다.

 */

public final class IdGenerator {

    /**

     * To write at the beginning of the generated id.

     */
    public final String prefix;



    public final int start;

    /**

     * 새 ID를 생성할 때의 증가량입니다.

     */
    public final short step;

    public int currentId;

    public String formattedId;

    public IdGenerator(int start, int step) {

        // A parent of Integer.MIN_VALUE means no prefix.
        this(Integer.MIN_VALUE, start, step);

    }

    public IdGenerator(int parent, int start, int step) {

        prefix = parent != Integer.MIN_VALUE ? StringFormat.format("/", parent) : "";

        this.start = start;

        // The step is narrowed to short, so values outside -32768 to 32767 wrap.
        this.step = (short) step;

        currentId = Integer.MIN_VALUE;

        formattedId = "";

    }

    /**

     * 새 ID를 생성합니다.

     */
    public final void advance() {
        // The first call yields start, and each later call adds step. For example, start 1 with
        // step 2 gives 1, 3, 5.
        currentId = currentId == Integer.MIN_VALUE ? start : currentId + step;
        formattedId = prefix + currentId;
    }

    /**

     * {@link #advance()}가 아직 호출되지 않았다면 이를 알립니다.

     */
    public final void ensureGenerated() {
        if (currentId == Integer.MIN_VALUE)
            Logger2.error("generateNewId() must be called before retrieving ids.");
    }

}
