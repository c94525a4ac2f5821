package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.javatools.ui.calendar.CalendarPanel;
import oracle.javatools.ui.calendar.CalendarPopupButton;

/**
 * A single control for entering a time, consisting of a date entry
 * field and a calendar date selector from which a date can be
 * selected.
 */
public class TimeActionControl extends ActionControl
{
  private CalendarPopupButton _calButton = new CalendarPopupButton();
  private CalendarPanel _calPanel;
  private DateTimeEditor _dateEditor;
  private DateFormat _format;
  private JPanel _ui;
  private Date _defaultDate;

  /**
   * Create a new time action control and initialise the date
   * entry field with the date one week ago
   * @param name The name of this control
   * @param title The label for this control
   * @param format The format to use when obtaining the date
   *         from this control's date entry field
   */
  public TimeActionControl(String name, String title, DateFormat format)
  {
    this( name, title, null, format, null );
  }

  /**
   * Create a new time action control and initialise the date
   * entry field with the date one week ago
   * @param name The name of this control
   * @param title The label for this control
   * @param format The format to use when obtaining the date
   *         from this control's date entry field
   * @param uiFormat The format to use in the date entry field
   */
  public TimeActionControl(String name, String title, DateFormat format,
                           DateFormat uiFormat)
  {
    this( name, title, null, format, uiFormat );
  }

  /**
   * Create a new time action control and initialise the date
   * entry field with the specified date
   * @param name The name of this control
   * @param title The label for this control
   * @param defaultDate The initial value. Pass null to initialise
   *        with the date one week ago
   * @param format The format to use when obtaining the date
   *         from this control's date entry field
   */
  public TimeActionControl(String name, String title, Date defaultDate,
                           DateFormat format)
  {
    this(name, title, defaultDate, format, null);
  }

  /**
   * Create a new time action control and initialise the date
   * entry field with the specified date
   * @param name The name of this control
   * @param title The label for this control
   * @param defaultDate The initial value. Pass null to initialise
   *        with the date one week ago
   * @param format The format to use when obtaining the date
   *         from this control's date entry field
   * @param uiFormat - the date format for the date edit box display
   */
  public TimeActionControl(String name, String title, Date defaultDate,
                           DateFormat format, DateFormat uiFormat)
  {
    super(name, title);
    _defaultDate = defaultDate;
    _format = format;
    _calPanel = _calButton.getCalendarPanel();

    Calendar calendar = Calendar.getInstance();
    // The default start is seven days before the present moment.
    calendar.add(
      Calendar.DAY_OF_MONTH, -7);
    Date init = defaultDate;
    if( init == null )
      init = new Date( (calendar.getTimeInMillis()/60000L)*60000L);

    _dateEditor = new DateTimeEditor(init);
    if( uiFormat != null )
      _dateEditor.setDateFormat(uiFormat);

    _calPanel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        // This compares references with ==, so it matches only when the panel passes that same
        // string instance as its command.
        if( e.getActionCommand() == "SELECTION_CHANGED_COMMAND" )
        {
          Date[] dates = _calPanel.getSelectedDates();
          // An empty selection leaves the editor date unchanged.
          if (dates.length > 0)
            _dateEditor.setDate(dates[0]);
        }
      }
    });

    _calButton.addActionListener( new ActionListener(){

      public void actionPerformed(ActionEvent e)
      {
        // When the calendar opens it shows and selects the date currently in the editor.
        _calPanel.setSelectedDate(_dateEditor.getDate());
        _calPanel.makeDateVisible(_dateEditor.getDate());
      }
    });

    _ui = new JPanel(new GridBagLayout());
    // The editor takes all extra width; the calendar button keeps its natural size on the right.
    _ui.add( _dateEditor,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 0, 5), 0, 0));
    _ui.add( _calButton,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTHEAST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 5), 0, 0));

    _dateEditor.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        firePropertyChangeListeners();
      }
    });
  }

  public Value getValue()
  {
    Value value = new Value();
    // The date is formatted with the value format, which can differ from the format shown in the
    // editor.
    value.set(_format.format(_dateEditor.getDate()));
    return value;
  }

  public Component getUI()
  {
    return _ui;
  }

  /**During a reset, set the value to default.
   */
  public void reset()
  {
    set(_defaultDate);
  }

  public void set(Date date)
  {
    // A null date, for example a null default on reset, becomes the current time truncated to the
    // minute, not the week-old start date.
    if( date == null )
    {
      Calendar calendar = Calendar.getInstance();
      date = new Date( (calendar.getTimeInMillis()/60000L)*60000L);
    }
    _dateEditor.setDate(date);
  }

  /**
   * There is no separate read-only state, so a non-editable control is also disabled.
   */
  public void setEditable(boolean isEditable)
  {
    // editability is controlled by enabling or disabling the UI
    enableUI(isEditable);
  }

  public void enableUI(boolean isEnabled)
  {
    super.enableUI(isEnabled);
    _calButton.setEnabled(isEnabled);
    _dateEditor.setEnabled(isEnabled);
  }
}
