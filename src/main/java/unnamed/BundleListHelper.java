package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A list of bundles handed over as a binder, since a long list may not fit one transaction. In the
 * same process fromBinder takes the list straight from the object; from another process it asks
 * for the bundles in batches (transaction 1 with the first index wanted), each answered with as
 * many bundles as fit, every one preceded by 1, and 0 after the last one of the list.
 */
public final class BundleListHelper extends Binder {
    private static final int REPLY_LIMIT = 256 * 1024;

    public final List list;

    public BundleListHelper(List list) {
        this.list = list;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        if (reply == null) {
            return false;
        }
        int index = data.readInt();
        int size = this.list.size();
        while (index < size && reply.dataSize() < REPLY_LIMIT) {
            reply.writeInt(1);
            reply.writeBundle((Bundle) this.list.get(index));
            index++;
        }
        reply.writeInt(index < size ? 2 : 0);
        return true;
    }

    /** The bundles of a BundleListHelper, asked from its process when it is not this one. */
    public static ImmutableList fromBinder(IBinder binder) {
        if (binder instanceof BundleListHelper) {
            return ImmutableList.copyOf(((BundleListHelper) binder).list);
        }
        RenderBuilder builder = ImmutableList.builder();
        int index = 0;
        int marker = 2;
        while (marker == 2) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInt(index);
                binder.transact(1, data, reply, 0);
                while ((marker = reply.readInt()) == 1) {
                    builder.add(reply.readBundle(BundleListHelper.class.getClassLoader()));
                    index++;
                }
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return builder.build();
    }
}
