/*
 * Popup editor for Oracle DATE cell values, built around a DateTimeEditor and a button that resets
 * it to the current time. setValue turns the incoming value into a Timestamp, and
 * createDateTimeEditPanel then rebuilds the panel. Inside that rebuild, createDateEditor turns the
 * session's NLS DATE pattern into a SimpleDateFormat pattern for the editor. getValue reads the
 * editor's calendar back and formats it with the NLS TIMESTAMP format. Both formats come from the
 * provider for m_conn, so setConnection must come before setValue and getValue.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPFormat;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.ide.util.ResourceUtils;
import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

public class OracleDateTimeEditPanel extends AbstractPopupCellEditor {

    /**
     * Null until createDateEditor succeeds; getDate, getTimestamp, getCalendar and the button
     * actions read it without a check.
     */
    protected DateTimeEditor dateEditor = null;
    protected JButton setTodayButton = new JButton();
    protected JButton setNullButton = new JButton();
    protected JButton setSysdateButton = new JButton();
    protected JPanel buttonPanel = new JPanel(new GridBagLayout());
    /**
     * Editable state; when the panel is rebuilt it decides whether the today button is enabled.
     */
    protected boolean _canChange = false;
    protected OraDATEFormat format = null;
    protected OraTIMESTAMPFormat tsFormat = null;
    
    protected Connection m_conn = null;
    
    public OracleDateTimeEditPanel() {
       super(); 
    }
    
      
    
    /**
     * Keeps canChange and, for text input, fetches tsFormat from the connection's NLS provider;
     * the panel itself is built by setValue.
     */
    public OracleDateTimeEditPanel(Object value, boolean canChange, Connection connection) {
        _canChange = canChange;        
        Timestamp ts = null;
        
        // Null, an empty string form or a parse failure all fall back to the current time.
        if (value != null && ! value.toString().equals("")) {
            if (value instanceof oracle.sql.DATE) {                
                Date date = ((oracle.sql.DATE) value).dateValue();
                ts = new Timestamp(date.getTime());
            } else {
                OraDATEFormat fmt = null;
                try {
                fmt = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getOraDATEFormat();
                    tsFormat =((OracleNLSProvider)NLSProvider.getProvider(connection)).getOraTIMESTAMPFormat();  
                    Date d = fmt.parseDATE(value.toString(), new ParsePosition(0)).dateValue();
                    ts = new Timestamp(d.getTime());
                } catch ( Exception e) {
                    ts = new Timestamp(new java.util.Date().getTime());
                }
            }
        } else {
            ts = new Timestamp(new java.util.Date().getTime());
        }    
    }
    
    
    
    public void createDateTimeEditPanel(Timestamp ts, boolean canChange, Connection connection) {
      // Removes the previous editor and buttons so that repeated setValue calls do not stack
      // components.
      removeAll();
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridheight = 1;
      // The editor spans two grid columns and takes all extra width, while the button panel below
      // it keeps its preferred size.
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      createDateEditor(ts);
      // dateEditor is null here only if no editor was ever created, because an early return in
      // createDateEditor leaves any earlier editor in place.
      if (dateEditor != null)
        add(dateEditor, gbc);
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = 1;
      gbc.gridy = 1;
      gbc.weightx = 0.0;
      gbc.insets = new Insets(5, 0, 0, 0);
      add(getButtonPanel(), gbc);
    }
    
    protected void createDateEditor(Timestamp ts) {
        SimpleDateFormat sdf = null;
        
        try {
            // Both NLS formats are required; if either lookup fails or yields null, the method
            // returns without touching dateEditor.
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
        String dtfs = format.toPattern();
        // The Oracle pattern is lower-cased so that convertToSimplifiedDateFormat can match
        // lower-case element names, and its output uses upper-case letters where SimpleDateFormat
        // needs them.
        dtfs = dtfs.toLowerCase();
        dtfs= convertToSimplifiedDateFormat(dtfs);
        try {
            sdf = new SimpleDateFormat(dtfs, format.getLocale());
        } catch (Exception e) {
            // A pattern that SimpleDateFormat rejects falls back to the locale's FULL date and
            // time style.
            sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, format.getLocale());
        }

        
        dateEditor = new DateTimeEditor(ts, format.getCalendar() , sdf);
    }

  @Override
  public JComponent getDefaultComponent() {
    return dateEditor;
  }

  protected JPanel getButtonPanel() {
      GridBagConstraints gbc = null;
      gbc =
              new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0);
      // Only the today button is placed on the panel, at grid cell 0,0.
      buttonPanel.add(getSetTodayButton(), gbc);
      return buttonPanel;
  }

  protected JButton getSetTodayButton() {
      ResourceUtils.resButton(setTodayButton, Messages.getString("DateTimeEditPanel.1"));
      setTodayButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
              // Replaces the editor's calendar with one for the current time in the default zone
              // and locale.
              dateEditor.setCalendar(Calendar.getInstance());
          }
      });
      // The button is enabled only when the value may be changed.
      setTodayButton.setEnabled(_canChange);
      return setTodayButton;
  }

  protected JButton getSetNullButton() {
      ResourceUtils.resButton(setNullButton, Messages.getString("DateTimeEditPanel.2"));
      setNullButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
              dateEditor.setDate(null);
          }
      });

      return setNullButton;
  }

  public Date getDate() {
      // Needs an editor holding a date; the value is narrowed to java.sql.Date.
      return new Date(dateEditor.getDate().getTime());
  }

  public Timestamp getTimestamp() {
      // Milliseconds from the editor's calendar, so no precision finer than a millisecond reaches
      // the result.
      long t = dateEditor.getCalendar().getTimeInMillis();
      return new Timestamp(t);
  }

  public Calendar getCalendar() {
      return dateEditor.getCalendar();
  }

  public void dismissPopupEditor() {
    super.dismissPopupEditor();
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  public String getHelpTopicId() {
    return "f1_extendeddataedit_html";
  }

  /**
   * Formats the edited time as text in the session's NLS TIMESTAMP format, which is fetched again
   * on each call.
   */
  public Object getValue() {
      String formatted = null;
      if (tsFormat == null) {
          tsFormat =((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraTIMESTAMPFormat();  
          if (tsFormat == null) {
              // Fallback when the provider has no TIMESTAMP format: a fixed pattern, upper-cased
              // so that month abbreviations and the AM/PM marker appear in capitals.
              formatted = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss a").format(getTimestamp()).toUpperCase() ;
          } else {
              formatted = tsFormat.format(new TIMESTAMP(getTimestamp()));
          }
      } else {
          tsFormat =((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraTIMESTAMPFormat();  
          formatted = tsFormat.format(new TIMESTAMP(getTimestamp()));
      }
      return formatted;
}

  public boolean isEditable() {
      return _canChange;
  }

  public boolean isNULL() {
      // The editor always holds a time, because setValue turns null input into the current time.
      return false;
  }

  public void setEditable(boolean editable) {
      _canChange = editable;
  }

  /**
   * A DATE value is read directly, and any other value is parsed as text from position 0 with the
   * NLS DATE format. Null, empty text or a parse error gives the current time.
   */
  public void setValue(Object value) {
      Timestamp ts = null;
      
      if (value != null && ! value.toString().equals("")) {
          if (value instanceof DATE) {                
              Date date = ((DATE) value).dateValue();
              ts = new Timestamp(date.getTime());
          } else {
              OraDATEFormat fmt = null;
              try {
                  fmt = ((OracleNLSProvider)NLSProvider.getProvider(m_conn)).getOraDATEFormat();
                  Timestamp d = fmt.parseDATE(value.toString(), new ParsePosition(0)).timestampValue();
                  ts = new Timestamp(d.getTime());
              } catch ( Exception e) {
                  ts = new Timestamp(new java.util.Date().getTime());
              }
          }
      } else {
          ts = new Timestamp(new java.util.Date().getTime());
      }    
      
      // Rebuilds the whole panel around the chosen time.
      createDateTimeEditPanel(ts, _canChange, m_conn);
      
      
  }

  public String validateValue() {
      return null;
  }

  public void setConnection(Connection conn) {
      m_conn = conn;
  }

  public void setPopupDialog(JEWTDialog editWindow) {
    return;
  }
    /**
     * Rewrites a lower-case Oracle datetime pattern into SimpleDateFormat letters by plain
     * substring replacement, and the order of the steps matters. For dd-mon-rr hh.mi.ss am, mon
     * becomes MMM, rr becomes yy, mi becomes mm and am becomes a, giving dd-MMM-yy hh.mm.ss a.
     */
    protected String convertToSimplifiedDateFormat(String dateFormat) {
        String simplifiedDateFormat = dateFormat;
        
        // month is handled before mon, which is its prefix; the upper-case result is not matched
        // again by the later lower-case rules.
        if (simplifiedDateFormat.contains("month")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("month", "MMMMM");
        }
        
        if (simplifiedDateFormat.contains("mon")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("mon", "MMM");
        }
        
        // Month digits are converted before mi turns into mm, so the minutes produced further down
        // are not taken for months.
        if (simplifiedDateFormat.contains("mm")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("mm", "MM");
        }
        
        if (simplifiedDateFormat.contains("dy")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("dy", "EEE");
        }
        
        if (simplifiedDateFormat.contains("day")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("day", "EEE");
        }
        
        // ddd (day of year) becomes D, while a plain dd stays as day of month, which
        // SimpleDateFormat reads the same way.
        if (simplifiedDateFormat.contains("ddd")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("ddd", "D");
        }
        
        if (simplifiedDateFormat.contains("rr")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("rr", "yy");
        }
        
        if (simplifiedDateFormat.contains("syyyy")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("syyyy", "-yyyy");
        }
        
        // hh12 and hh24 are matched as whole tokens; a plain hh is left alone, and
        // SimpleDateFormat reads it as the 12-hour clock.
        if (simplifiedDateFormat.contains("hh12")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("hh12", "hh");
        }
        
        if (simplifiedDateFormat.contains("hh24")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("hh24", "HH");
        }
        
        if (simplifiedDateFormat.contains("mi")) {
            simplifiedDateFormat= simplifiedDateFormat.replace("mi", "mm");
        }
        
            
        // Dotted and plain AM markers both become a, and the dotted form is checked first; the PM
        // markers below are treated the same way.
        if (simplifiedDateFormat.contains("a.m.") || simplifiedDateFormat.contains("am")) {
            
            if (simplifiedDateFormat.contains("a.m.")){
                simplifiedDateFormat= simplifiedDateFormat.replace("a.m.", "a");    
            } else {
                simplifiedDateFormat= simplifiedDateFormat.replace("am", "a");    
            }
            
        }
        
        if (simplifiedDateFormat.contains("p.m.") || simplifiedDateFormat.contains("pm")) {
            if (simplifiedDateFormat.contains("p.m.")){
                simplifiedDateFormat= simplifiedDateFormat.replace("p.m.", "a"); 
            } else {
                simplifiedDateFormat= simplifiedDateFormat.replace("pm", "a");
            }
        }
        
      
        
        return simplifiedDateFormat;
    }
}
