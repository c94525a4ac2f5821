/*
 * Variant of the Oracle date popup for TIMESTAMP values. It keeps the parent's layout, buttons and
 * getValue. It overrides createDateEditor to build the editor from the session's NLS TIMESTAMP
 * pattern with fractional seconds. It overrides setValue to accept oracle.sql.TIMESTAMP as well as
 * DATE and text. As in the parent, setConnection must come before setValue, because both overrides
 * read m_conn.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

public class OracleTimestampEditPanel extends OracleDateTimeEditPanel {


    private static final long serialVersionUID = 2333206898709375565L;


    public OracleTimestampEditPanel() {
        super();
    }
    /**
     * Keeps canChange and, for text input, fetches tsFormat from the connection; the editor itself
     * is built by setValue.
     */
    public OracleTimestampEditPanel(Object value, boolean canChange, Connection connection) {
        _canChange = canChange;        
        Timestamp ts = null;
        
        if (value != null && ! value.toString().equals("")) {
            if (value instanceof TIMESTAMP) {
                try {
                    ts = new Timestamp(((TIMESTAMP) value).timestampValue().getTime());    
                } catch (Exception e) {
                    ts = new Timestamp(new Date().getTime());    
                }
            } else if (value instanceof DATE) {
                try {                
                    Date date = ((DATE) value).dateValue();
                    ts = new Timestamp(date.getTime());
                } catch (Exception e) {
                    ts = new Timestamp(new Date().getTime());    
                }
            } else {
                OraDATEFormat fmt = null;
                try {
                    fmt = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getOraDATEFormat();
                    tsFormat =((OracleNLSProvider)NLSProvider.getProvider(connection)).getOraTIMESTAMPFormat();  
                    Date d = tsFormat.parseTIMESTAMP(value.toString(), new ParsePosition(0)).dateValue();
                    ts = new Timestamp(d.getTime());
                } catch ( Exception e) {
                    ts = new Timestamp(new Date().getTime());
                }
            }
        } else {
            ts = new Timestamp(new Date().getTime());
        }    
    }

    /**
     * Same steps as the parent's version, except for the source of the pattern and the rewrite of
     * fractional seconds.
     */
    protected void createDateEditor(Timestamp ts) {
        SimpleDateFormat sdf = null;
        
        try {
            format = ((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraDATEFormat();
        } catch ( Exception ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
        if (format == null)
          return;
        try {
            tsFormat = ((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraTIMESTAMPFormat();
        } catch ( Exception ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
        }
        if (tsFormat == null)
          return;
        // Starts from the TIMESTAMP pattern rather than the DATE one, so time and fraction
        // elements are present.
        String dtfs = tsFormat.toPattern();
        dtfs = dtfs.toLowerCase();
        dtfs= convertToSimplifiedDateFormat(dtfs);
        // Fractional seconds (ff, ff1..ff9) map to milliseconds
        String fractions = "SSS";
        // Runs after lower-casing, so only ff and ff1 to ff9 occur. All of them become SSS,
        // which carries millisecond precision at most.
        dtfs = dtfs.replaceAll("[Ff]{2}[0-9]?", fractions);

        // By this point a pattern such as dd-mon-rr hh.mi.ss.ff6 am has become dd-MMM-yy
        // hh.mm.ss.SSS a.
        try {
            sdf = new SimpleDateFormat(dtfs, tsFormat.getLocale());
        } catch (Exception e) {
            // The fallback style uses the DATE format's locale.
            sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, format.getLocale());
        }
        // The editor works in the TIMESTAMP format's calendar.
        dateEditor = new DateTimeEditor(ts, tsFormat.getCalendar() , sdf);
    }




    @Override
    public void setValue(Object value) {
        Timestamp ts = null;
        
        if (value != null && ! value.toString().equals("")) {
            if (value instanceof TIMESTAMP) {
                try {
                    ts = new Timestamp(((TIMESTAMP) value).timestampValue().getTime());    
                } catch (Exception e) {
                    ts = new Timestamp(new Date().getTime());    
                }
            } else if (value instanceof DATE) {
                try {                
                    Date date = ((DATE) value).dateValue();
                    ts = new Timestamp(date.getTime());
                } catch (Exception e) {
                    ts = new Timestamp(new Date().getTime());    
                }
            }  else {
                try {
                    // Also refreshes tsFormat, which getValue uses later to format the result.
                    tsFormat =((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraTIMESTAMPFormat();  
                    Date d = tsFormat.parseTIMESTAMP(value.toString(), new ParsePosition(0)).timestampValue();
                    ts = new Timestamp(d.getTime());
                } catch ( Exception e) {
                    ts = new Timestamp(new Date().getTime());
                }
            }
        } else {
            ts = new Timestamp(new Date().getTime());
        }    
        
        // The parent's rebuild calls the createDateEditor above, so the editor gets the timestamp
        // pattern.
        createDateTimeEditPanel(ts, _canChange, m_conn);
        
        
    }

}
