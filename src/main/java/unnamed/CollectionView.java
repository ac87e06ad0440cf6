/*
 * Presents one of four backing structures as a Collection, picked by a type tag, and forwards each
 * operation to that structure through a switch on the tag. Type 0 exposes a MultiMap's entries,
 * type 1 an IndexedSet, type 2 a DelegatingMap's values and type 3 an AbstractMap's values. The
 * map-values case adds fallbacks so that removal still works when the inherited iterator-based
 * removal throws UnsupportedOperationException. Methods not overridden go through iterator().
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CollectionView<T> extends AbstractCollection<T> {

    public final Object backing;
    /**
     * In size, clear and iterator, any tag outside 0 to 2 is handled as a map-values view.
     */
    public final byte type; //0:MM,1:IS,2:DM,3:MapValues

    /**
     * A plain AbstractMap always gets the map-values tag.
     */
    public CollectionView(AbstractMap<?,T> backing){
        this.type=3;
        this.backing=backing;
    }

    public CollectionView(Object backing,byte type){
        this.type=type;
        this.backing=backing;
    }

    @Override
    public final int size() {
        switch (type){
            case 0:return ((MultiMap<?,?>)backing).size();
            case 1:return ((IndexedSet<?>)backing).size;
            case 2:return ((DelegatingMap<?,?>)backing).size();
            default:return ((AbstractMap<?,T>)backing).size();
        }
    }

    @Override
    public final void clear() {
        switch (type){
            case 0:((MultiMap<?,?>)backing).clear();break;
            case 1:((IndexedSet<?>)backing).clear();break;
            case 2:((DelegatingMap<?,?>)backing).clear();break;
            default:((AbstractMap<?,?>)backing).clear();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Iterator<T> iterator() {
        switch (type){
            // Elements of a type 0 view are the multimap's entries, which is why remove and
            // contains below accept only Entry objects.
            case 0:return ((MultiMap<?,T>)backing).entryIterator();
            case 1:return (Iterator<T>)new IndexedIterator<T>((IndexedSet<T>)backing,(byte)0);
            case 2:
                Map<?,T> m=((DelegatingMap<?,T>)backing).backingMap();
                 //may return null
                return m!=null?m.values().iterator()
                    :(Iterator<T>)new LazyMapIterator<T,DelegatingMap<?,T>>(
                         (DelegatingMap<?,T>)backing,(byte)2);
        }
        return new EntryIterator<T>(((AbstractMap<?,T>)backing).entrySet().iterator());
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object o){
        // Type 0 removal passes the entry's key and value to removeEntry; anything that is not an
        // Entry is never removed.
        if(type==0){
            if(o instanceof Entry){
                Entry<?,?> e=(Entry<?,?>)o;
                return ((MultiMap<Object,Object>) backing)
                    .removeEntry(e.getKey(),e.getValue());
            }
            return false;
        }
        if(type==3){
            Map<Object,T> map=(AbstractMap<Object,T>)backing;
            try{
                // The inherited remove scans and calls Iterator.remove; if that throws
                // UnsupportedOperationException, the loop below removes the key of the first entry
                // whose value equals o, so only one mapping goes.
                return super.remove(o);
            }catch(UnsupportedOperationException e){
                Iterator<Entry<Object,T>>I=map.entrySet().iterator();
                while(I.hasNext()){
                    Entry<Object,T> n=I.next();
                    if(ControlUtils.objectsEqual(o,n.getValue())){
                        map.remove(n.getKey());
                        return true;
                    }
                }
                return false;
            }
        }
        return super.remove(o);
    } 

    @Override
    public boolean removeAll(Collection<?> c) {
        if(type==3){
            Map<Object,T> map=(AbstractMap<Object,T>)backing;
            try{
                // Throws NullPointerException for a null collection before any work is done.
                c.getClass();
                return super.removeAll(c);
            }catch(UnsupportedOperationException e){}
            // Fallback collects the key of every entry whose value is in c and removes them all
            // through keySet, e.g. {a=1,b=1,c=2} with c=[1] drops a and b.
            HashSet<Object> toRemove=new HashSet<Object>();
            for(Entry<Object,T> e:map.entrySet())
                if(c.contains(e.getValue()))toRemove.add(e.getKey());
            return map.keySet().removeAll(toRemove);
        }
        return super.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        if(type==3){
            Map<Object,T> map=(AbstractMap<Object,T>)backing;
            try{
                c.getClass();
                return super.retainAll(c);
            }catch(UnsupportedOperationException e){}
            // Fallback keeps only the keys whose values are in c, e.g. {a=1,b=2} with c=[1]
            // retains a and removes b.
            HashSet<Object> toRemove=new HashSet<Object>();
            for(Entry<Object,T> e:map.entrySet())
                if(c.contains(e.getValue()))toRemove.add(e.getKey());
            return map.keySet().retainAll(toRemove);
        }
        return super.retainAll(c);
    }

    @Override
    public boolean contains(Object o){
        switch (type){
            case 0:
                if(o instanceof Entry){
                    Entry<?,?> e=(Entry<?,?>)o;
                    // A missing key gives a null collection from asMap, so contains is false.
                    Collection<?> value=((MultiMap<?,?>)backing).asMap().get(e.getKey());
                    return value!=null&&value.contains(e.getValue());
                }
                return false;
            case 1:return ((IndexedSet<?>)backing).contains(o);
            case 3:return ((AbstractMap<?,?>)backing).containsValue(o);
        }
        // Type 2 uses the inherited linear scan over iterator().
        return super.contains(o);
    }

    @Override
    public boolean isEmpty(){
        // Other types use the inherited isEmpty, which is size()==0.
        return type==3?((AbstractMap<?,?>)backing).isEmpty():super.isEmpty();
    }

}
