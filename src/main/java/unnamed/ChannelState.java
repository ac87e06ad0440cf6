package unnamed;

import android.os.Parcelable;

import java.util.List;

/**
 * Plain mutable holder. Every field starts at its Java default: null or false.
 */
public final class ChannelState {
      /** The saved scroll state of the source's result row, restored when the row shows it again. */
      public Parcelable mediaEntry;
      public boolean enabled;
      public boolean locked;
      public String title;
      public boolean hidden;
      public Identifiable session;
      public ContentPage source;
      public List entries;
   }
