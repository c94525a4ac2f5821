/*
 * Writes log messages to the IDE message page only when the raptor.devdir, raptor.debug or
 * audit.trace system property is set, while status text always goes to the IDE status bar.
 */
package oracle.dbtools.raptor.utils;

import oracle.ide.Ide;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;

public class IdeLogImpl implements Log.ILog {
    private LogPage m_log;
    public IdeLogImpl() {
        m_log = LogManager.getLogManager().getMsgPage();

    }
    @Override
    public void log(String msg) {
        if (System.getProperty("raptor.devdir") != null ||
            System.getProperty("raptor.debug") != null ||
            System.getProperty("audit.trace") != null)
            m_log.log(msg);
    }

    @Override
    public void status(String msg){
        Ide.getStatusBar().setText(msg);
    }
}
