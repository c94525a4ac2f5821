/*
 * Stand-in for the IDE host: the settings objects of one client, by name, for this session.
 */
package oracle.ide.config;

import java.util.HashMap;
import java.util.Map;

public class ClientSetting {
    private static final Map<String, ClientSetting> CLIENTS = new HashMap<String, ClientSetting>();
    private final Map<String, Object> data = new HashMap<String, Object>();

    private ClientSetting() {
    }

    public static synchronized ClientSetting findOrCreate(String clientId) {
        return CLIENTS.computeIfAbsent(clientId, k -> new ClientSetting());
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }
}
