/*
 * Holds text settings with defaults of PlaybackMode.base, UTF-8, lenient on and level 1. clone
 * makes a field-by-field copy through Object.clone, then looks up the charset and mode again by
 * name, so the copy holds the same values.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TextConfig implements Cloneable {
      public PlaybackMode mode = PlaybackMode.base;
      public Charset charset = java.nio.charset.StandardCharsets.UTF_8;
      public boolean lenient = true;
      public int level = 1;

      @Override
      public final TextConfig clone() {
         try {
            Object clone = super.clone();
            TextConfig config = (TextConfig)clone;
            String name = this.charset.name();
            config.getClass();
            // Charset.forName throws if the name is unsupported, but the name comes from a charset
            // that already exists.
            Charset copiedCharset = Charset.forName(name);
            config.charset = copiedCharset;
            String mode = this.mode.name();
            config.mode = PlaybackMode.valueOf(mode);
            return config;
         } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here. If it did, the
            // error would be reported and null returned.
            ErrorReporter.report(e);
            return null;
         }
      }
   }
