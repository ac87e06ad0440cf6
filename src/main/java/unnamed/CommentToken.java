/*
 * Comment token whose characters collect in a buffer; toString wraps them in comment delimiters,
 * and reset empties the buffer and sets both positions to -1.
 */
package unnamed;

public final class CommentToken extends TokenBase
{
	public final BitrateLimiter buffer = new BitrateLimiter((byte) 14, false);

	public CommentToken()
	{
		super(4);
	}

	@Override
    public final void reset()
	{
		start = -1;
		end = -1;
		buffer.reset();
	}

	public final void appendChar(char ch)
	{
		buffer.append(ch);
	}

	@Override
    public final String toString()
	{
		return "<!--" + buffer.contents() + "-->";
	}
}
