/*
 * Exception that carries the Format involved, built from either a wrapped cause or a message.
 */
package unnamed;

/**
 * 携带相关 Format 的异常。
 */
public final class AudioException extends Exception{
    public final Format format;
    public AudioException(Exception cause,Format format){super(cause);this.format=format;}
    public AudioException(String message,Format format){super(message);this.format=format;}
}
