/*
 * A size-capped map whose key and value types and entry limit are chosen by `kind`. With the
 * constructor's `bl` flag set to true it behaves as an access-ordered LRU cache. Kind 0 maps
 * FilmRatingIds to Pair2, kind 1 maps String to RowCache, kind 2 maps String to ItemModel, and any
 * other kind maps String to Cooldown. Each lookup override first checks the argument's runtime
 * type for that kind and answers "absent" without touching the map when the type does not match.
 * `removeEldestEntry` enforces the cap after every insertion.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLruMap extends LinkedHashMap {
  /**
   * Selects the key/value types and the cap; it is fixed at construction, so one instance never
   * mixes kinds.
   */
  public final byte kind;

  @Override
  public final boolean removeEldestEntry(Map.Entry entry) {
    // LinkedHashMap calls this after each put, and returning true drops the eldest entry. Kinds 1
    // and 2 keep at most 8 entries; kind 0 and all others keep at most 64. For example, a kind-1
    // map that receives its 9th entry reaches size 9 > 8 and evicts one, leaving 8.
    switch (this.kind) {
      case 0:
        return super.size() > 64;
      case 1:
        return super.size() > 8;
      case 2:
        return super.size() > 8;
      default:
        return super.size() > 64;
    }
  }

  /**
   * `n` is the initial capacity and `f` the load factor; `bl` picks access order (true) or
   * insertion order (false), which decides which entry counts as eldest.
   */
  public BoundedLruMap(int n, float f, boolean bl, byte object) {
    super(n, f, bl);
    this.kind = object;
  }

    @Override
    public final boolean containsKey(Object object) {
        // A key of the wrong type returns false without hashing, so an Integer key on a kind-1 map
        // is never looked up.
        switch (this.kind) {
            case 0:
                return object instanceof FilmRatingIds ? super.containsKey(object) : false;
            case 1:
                return object instanceof String ? super.containsKey(object) : false;
            case 2:
                return object instanceof String ? super.containsKey(object) : false;
            default:
                return object instanceof String ? super.containsKey(object) : false;
        }
    }

    @Override
    public final boolean containsValue(Object object) {
        // The value check uses the kind's value type, so a value of any other type returns false
        // before the map's linear scan runs.
        switch (this.kind) {
            case 0:
                return object instanceof Pair2 ? super.containsValue(object) : false;
            case 1:
                return object instanceof RowCache ? super.containsValue(object) : false;
            case 2:
                return object instanceof ItemModel ? super.containsValue(object) : false;
            default:
                return object instanceof Cooldown ? super.containsValue(object) : false;
        }
    }

    @Override
    public final Object get(Object object) {
        // A wrong-typed key yields null, the same result as a missing key. The cast to the kind's
        // value type throws if a mismatched value was stored through put.
        switch (this.kind) {
            case 0:
                return object instanceof FilmRatingIds ? (Pair2) super.get(object) : null;
            case 1:
                return object instanceof String ? (RowCache) super.get(object) : null;
            case 2:
                return object instanceof String ? (ItemModel) super.get(object) : null;
            default:
                return object instanceof String ? (Cooldown) super.get(object) : null;
        }
    }

    @Override
    public Object getOrDefault(Object object, Object object2) {
        // When the key type mismatches, the caller's default comes back unchanged. Otherwise the
        // default is cast to the kind's value type, so it must be of that type or null.
        switch (this.kind) {
            case 0:
                return object instanceof FilmRatingIds ? (Pair2) super.getOrDefault(object, (Pair2) object2) : object2;
            case 1:
                return object instanceof String ? (RowCache) super.getOrDefault(object, (RowCache) object2) : object2;
            case 2:
                return object instanceof String ? (ItemModel) super.getOrDefault(object, (ItemModel) object2) : object2;
            default:
                return object instanceof String ? (Cooldown) super.getOrDefault(object, (Cooldown) object2) : object2;
        }
    }

    @Override
    public final boolean remove(Object object, Object object2) {
        // An entry is removed only when both the key and the expected value match the kind's
        // types; otherwise false is returned and the map is unchanged.
        switch (this.kind) {
            case 0:
                return object instanceof FilmRatingIds && object2 instanceof Pair2 ? super.remove(object, object2) : false;
            case 1:
                return object instanceof String && object2 instanceof RowCache ? super.remove(object, object2) : false;
            case 2:
                return object instanceof String && object2 instanceof ItemModel ? super.remove(object, object2) : false;
            default:
                return object instanceof String && object2 instanceof Cooldown ? super.remove(object, object2) : false;
        }
    }

    @Override
    public final Object remove(Object object) {
        // A wrong-typed key returns null and removes nothing.
        switch (this.kind) {
            case 0:
                return object instanceof FilmRatingIds ? (Pair2) super.remove(object) : null;
            case 1:
                return object instanceof String ? (RowCache) super.remove(object) : null;
            case 2:
                return object instanceof String ? (ItemModel) super.remove(object) : null;
            default:
                return object instanceof String ? (Cooldown) super.remove(object) : null;
        }
    }
}
