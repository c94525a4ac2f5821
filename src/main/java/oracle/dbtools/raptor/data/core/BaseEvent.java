package oracle.dbtools.raptor.data.core;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Base class for events
 *
 */

public class BaseEvent {

	/**
	 * Event id value reserved for a cancel request.
	 */
	public static final int CANCEL_REQUESTED = -1;

	/**
	 * String naming the type correlated with the eventSource
	 */
	private String m_eventSourceType;
	
	/**
	 * event type manifested as integer, pre-defined of a known class
	 */
	private int m_eventId;
	
	/**
	 * Signature used for tracking, etc. correlate Class to determine the structure
	  * of the eventSubject 
	 */
	private String m_eventSource;
	
	private Object m_eventSubject;
	
	/**
	 * Millisecond timestamp correlated with the execution of the method generation the event
	 */
	private Timestamp m_timestamp;

	/**
	 * The timestamp is taken here, when the event is built. The subject stays null until
	 * setEventSubject is called.
	 */
	public BaseEvent(int eventId, String eventSourceType, String eventSource) {
		setEventId(eventId);
		setEventSource(eventSource);
		setEventSourceType(eventSourceType);
		setTimestamp();
	}
	
	/**
	 * The Class name of the eventSubject
	 * @return
	 */
	public String getEventSourceType(){
		// Never returns null: an unset type reads as an empty string.
		return m_eventSourceType == null ? "":m_eventSourceType;
	}

	protected void setEventSourceType(String eventType){
		m_eventSourceType = eventType;
	}
	
	/**
	 * Event Id identifies the event being fired
	 * @return
	 */
	public int getEventId(){
		return m_eventId;
	}

	public void setEventId(int eventId){
		m_eventId = eventId;
	}

	/**
	 * Identifies the source of the event
	 * @return
	 */
	public String getEventSource(){
		// Never returns null: an unset source reads as an empty string.
		return m_eventSource == null ? "": m_eventSource;
	}
	
	protected void setEventSource(String eventSource){
		m_eventSource = eventSource;
	}
	
	
	/**
	 * Get the subject that generated the event
	 * @return
	 */
	public Object getEventSubject(){
		return m_eventSubject;
	}
	
	public void setEventSubject(Object eventSubject){
		m_eventSubject = eventSubject;
	}
	
	public Timestamp getTimestamp(){
		return m_timestamp;
	}
	
	protected void setTimestamp() {
		// Date.getTime gives milliseconds, so the timestamp never carries sub-millisecond digits.
		m_timestamp = new Timestamp(new Date().getTime());
	}
	
}
