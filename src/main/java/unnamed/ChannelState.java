package unnamed;

import java.util.List;

/**
 * Plain mutable holder. Every field starts at its Java default: null or false.
 */
public final class ChannelState {
      public Object config;
      public boolean enabled;
      public boolean locked;
      public String title;
      public boolean hidden;
      public Identifiable session;
      public ContentPage source;
      public List entries;
   }
