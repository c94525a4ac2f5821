package oracle.dbtools.util;

public class EventDispatchThreadHangMonitor {
}
