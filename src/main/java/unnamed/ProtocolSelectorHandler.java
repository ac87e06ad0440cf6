/*
 * Dispatches each proxied call by method name, return type and argument count. It hands out the
 * stored protocol list and picks the first peer-offered protocol it also holds. It records that
 * choice, or one the peer reports, in selectedProtocol, and sets unsupported when told negotiation
 * is unavailable, so the caller reads both fields afterwards.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Answers ALPN protocol negotiation callbacks made through a dynamic proxy.
public final class ProtocolSelectorHandler implements InvocationHandler {
    public final ArrayList protocols;

    public String selectedProtocol;

    public boolean unsupported;

    public ProtocolSelectorHandler(ArrayList protocols) {
        this.protocols = protocols;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        proxy.getClass();
        method.getClass();
        if (args == null) {
            // A no-argument call may arrive with a null array; making it empty keeps the
            // args.length checks below from failing.
            args = new Object[0];
        }
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        if (Intrinsics.areEqual(name, "supports") && Intrinsics.areEqual(Boolean.TYPE, returnType)) {
            return true;
        }
        if (Intrinsics.areEqual(name, "unsupported") && Intrinsics.areEqual(Void.TYPE, returnType)) {
            this.unsupported = true;
            return null;
        }
        if (Intrinsics.areEqual(name, "protocols") && args.length == 0) {
            return this.protocols;
        }
        if ((Intrinsics.areEqual(name, "selectProtocol") || Intrinsics.areEqual(name, "select")) && String.class.equals(returnType) && args.length == 1) {
            Object firstArg = args[0];
            if (firstArg instanceof List) {
                List list = (List) firstArg;
                int lastIndex = list.size() - 1;
                if (lastIndex >= 0) {
                    int i = 0;
                    while (true) {
                        Object item = list.get(i);
                        item.getClass();
                        String protocol = (String) item;
                        // Peer order wins: offered [h2, http/1.1] with protocols [http/1.1, h2]
                        // selects h2, the first offered entry present in protocols.
                        if (this.protocols.contains(protocol)) {
                            this.selectedProtocol = protocol;
                            return protocol;
                        }
                        if (i == lastIndex) {
                            break;
                        }
                        i++;
                    }
                }
                // With no overlap or an empty offered list the first local protocol is used; an
                // empty protocols list throws IndexOutOfBoundsException here.
                Object fallback = this.protocols.get(0);
                this.selectedProtocol = (String) fallback;
                return this.selectedProtocol;
            }
        }
        if ((Intrinsics.areEqual(name, "protocolSelected") || Intrinsics.areEqual(name, "selected")) && args.length == 1) {
            Object selected = args[0];
            selected.getClass();
            this.selectedProtocol = (String) selected;
            return null;
        }
        // Any other call, such as Object's toString or hashCode, or select with a non-List
        // argument, is invoked reflectively on this handler itself.
        return method.invoke(this, Arrays.copyOf(args, args.length));
    }
}
