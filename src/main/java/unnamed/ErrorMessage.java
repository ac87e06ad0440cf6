/*
 * DanmakuException carrying only a message, with null, false and 1 fixed for the other arguments.
 */
package unnamed;

public final class ErrorMessage extends DanmakuException {

    public ErrorMessage(String message) {
        super(message, null, false, 1);    }
}
