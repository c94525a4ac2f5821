package oracle.dbtools.raptor.utils;

import oracle.ide.feedback.FeedbackManager;
import oracle.ide.log.LogManager;

/**
 * Sends messages to the IDE message page and passes API exceptions through to FeedbackManager
 * unchanged.
 */
public class IdeMessageLogger extends MessageLogging {

    /**
     * Log the given message to the IDE message page.
     *
     * @param msg The message.
     */
    public void log(String msg){
        LogManager.getLogManager().getMsgPage().log(msg);
    }

    public void reportAPIException(String string, Throwable throwable,
                                   String string0) {
        FeedbackManager.reportAPIException( string, throwable, string0);
    }
}
