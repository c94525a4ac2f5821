/*
 * Stand-in for the IDE host: its naming service (JNDI), one flat table of names kept in memory,
 * where extensions bind and look up shared objects.
 */
package oracle.ideimpl;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class HostNaming implements InitialContextFactory {
    private static final Map<String, Object> NAMES = new HashMap<String, Object>();

    public Context getInitialContext(Hashtable<?, ?> env) {
        return (Context) Proxy.newProxyInstance(HostNaming.class.getClassLoader(), new Class<?>[] { Context.class },
            (proxy, m, args) -> {
                String name = args != null && args.length > 0 ? String.valueOf(args[0]) : null;
                synchronized (NAMES) {
                    switch (m.getName()) {
                    case "lookup":
                        if (!NAMES.containsKey(name)) {
                            throw new NameNotFoundException(name);
                        }
                        return NAMES.get(name);
                    // bind here replaces a name that is already bound, just as rebind does, unlike
                    // the JNDI Context contract, where bind throws NameAlreadyBoundException for a
                    // bound name.
                    case "bind":
                    case "rebind":
                        NAMES.put(name, args[1]);
                        return null;
                    case "unbind":
                        NAMES.remove(name);
                        return null;
                    case "createSubcontext":
                        NAMES.put(name, proxy);
                        return proxy;
                    case "close":
                        return null;
                    default:
                        throw new OperationNotSupportedException(m.getName());
                    }
                }
            });
    }
}
