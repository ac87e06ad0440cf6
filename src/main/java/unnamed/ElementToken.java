/*
 * Tag-like token holding a name, two identifiers and a bit set of flags that the tokenizer
 * queries, for example to choose a text mode.
 */
package unnamed;

import java.util.Objects;

public final class ElementToken implements Cloneable
{
	public String name;
	public final String publicId;
	public final String systemId;
	/**
	 * Every addFlag call also sets bit 0x1, so that bit is present once anything has been added.
	 */
	public int flags = 0;

	public ElementToken(String name, String publicId, String systemId)
	{
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
	}

	@Override
    public final ElementToken clone()
	{
		try
		{
			// The copy is shallow: it shares the three strings and copies flags.
			return (ElementToken) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			ErrorReporter.reportException(e);
			return null;
		}
	}

	public final boolean hasFlag(int value)
	{
		return (flags & value) != 0;
	}

	public final boolean isSelfClosing()
	{
		return (flags & 0x2) != 0;
	}

	public final boolean isVoidOrSelfClosing()
	{
		// True for bit 0x10 or for bit 0x2, the bit isSelfClosing checks.
		return (flags & 0x10) != 0 || (flags & 0x2) != 0;
	}

	public final void addFlag(int value)
	{
		flags |= (value | 0x1);
	}

	@Override
    public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof ElementToken))
			return false;

		ElementToken that = (ElementToken) obj;
		// Tokens with the same name but different flags are unequal.
		return Objects.equals(this.name, that.name) &&
			Objects.equals(this.systemId, that.systemId) &&
			Objects.equals(this.publicId, that.publicId) &&
			flags == that.flags;
	}

	public final TokenizerState getTextMode()
	{
		// Bit 0x80 wins when both text-mode bits are set; null means no special mode.
		if (hasFlag(0x80))
			return TokenizerState.Rcdata;
		if (hasFlag(0x100))
			return TokenizerState.Rawtext;
		return null;
	}

	@Override
    public final int hashCode()
	{
		// Hashes only fields that equals also compares, so equal tokens hash alike.
		return Objects.hash(name, systemId);
	}

	@Override
    public final String toString()
	{
		return name;
	}
}
