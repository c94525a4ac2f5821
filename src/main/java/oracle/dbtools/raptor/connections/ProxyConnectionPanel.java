/*
 * Shows a modal dialog that gathers proxy login details and writes them into the caller's
 * Properties. showProxyPanel builds the panel, fills it from the same Properties through init, and
 * runs it as a one-page wizard dialog. When the dialog closes with acceptance, a vetoable listener
 * calls commit. If commit rejects the input, the dialog shows the message and vetoes the close so
 * the user can correct it. Two radio buttons share one change listener, which swaps the password
 * row and the distinguished-name row in grid row 3.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * Panel that displays the proxy connection input fields
 */
public class ProxyConnectionPanel extends DefaultTraversablePanel {
	JLabel _proxyUsrLbl = new JLabel();
	JLabel _proxyPwdLbl = new JLabel();
	JTextField _proxyUsr = new JTextField( 30 );
	JPasswordField _proxyPwd = new JPasswordField( 30 );
	JLabel _proxyTypeLbl = new JLabel();
	ButtonGroup _btnGroup;
	JRadioButton _btnUser;
	JRadioButton _btnDN;

	JLabel _dNameLbl = new JLabel();
	JTextField _dName = new JTextField( 30 );

	/**
	 * Extra ipadx for the password label, set in jbInit to the difference of two message widths.
	 * For example, 90px minus 60px gives 30. toggleProxyInputs reuses it when the password row is
	 * added again.
	 */
	int padding = 0;

	public static final String PROXY_TYPE_USER_NAME = "USER NAME";
	public static final String PROXY_TYPE_DISTINGUISHED_NAME = "DISTINGUISHED NAME";
	/**
	 * Key under which commit stores one of the two PROXY_TYPE_* values, and which init reads back.
	 */
	public static final String PROXY_TYPE = "PROXY_TYPE";
	/**
	 * Key that commit sets to "true" only after every check has passed.
	 */
	public static final String IS_PROXY = "IS_PROXY";
	/**
	 * Same text as the message of the SQLException thrown on cancel, so callers can match on it.
	 */
	public static final String PROXY_CANCELLED = "Proxy Cancelled";

	/**
	 * A failure in jbInit or in help registration is only logged, so the panel may come up partly
	 * built.
	 */
	public ProxyConnectionPanel() {
		super();
		try {
			jbInit();
            HelpSystem.getHelpSystem().registerTopic(this, "f1_proxy_connection_html");
		}
		catch ( Exception ex ) {
			Logger.getLogger( this.getClass().getName() ).log( Level.WARNING, ex.getStackTrace()[ 0 ].toString(), ex );
		}
	}

	/**
	 * Lays out the type row (row 1), the user row (row 2) and the password row (row 3). The DN row
	 * is added only by toggleProxyInputs.
	 */
	private void jbInit() {
		this.setLayout( new GridBagLayout() );

		ResourceUtils.resLabel( _proxyUsrLbl, _proxyUsr, CreateDialogArb.getString( "PROXY_LABEL_USER" ) );
		ResourceUtils.resLabel( _proxyPwdLbl, _proxyPwd, CreateDialogArb.getString( "PROXY_LABEL_PASSWORD" ) );
		ResourceUtils.resLabel( _dNameLbl, _dName, CreateDialogArb.getString( "PROXY_LABEL_DN" ) );

		_proxyUsr.setColumns( 30 );

		// Proxy Type
		ResourceUtils.resLabel( _proxyTypeLbl, null, Messages.getString("ProxyConnectionPanel.6") ); //$NON-NLS-1$
		add( _proxyTypeLbl, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );

		// User button
		_btnGroup = new ButtonGroup();
		// Fires on any button-model change (armed, pressed, selected), not only on selection.
		// Repeated calls are harmless because each call removes and re-adds the same components.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				toggleProxyInputs();
			};

		};

		_btnUser = new JRadioButton();
		_btnUser.getModel().addChangeListener( listener );
		ResourceUtils.resButton( _btnUser, CreateDialogArb.getString( "PROXY_TYPE_USER" ) );
		_btnGroup.add( _btnUser );
		_btnUser.setSelected( true );

		// DN button
		_btnDN = new JRadioButton();
		_btnDN.getModel().addChangeListener( listener );
		ResourceUtils.resButton( _btnDN, CreateDialogArb.getString( "PROXY_LABEL_DN" ) );
		_btnGroup.add( _btnDN );

		add( _btnUser, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
		add( _btnDN, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );

		// User input
		add( _proxyUsrLbl, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
		add( _proxyUsr, new GridBagConstraints( 1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 0 ), 0, 0 ) );

		// Password input
		padding = stringWidth( _dNameLbl, Messages.getString("ProxyConnectionPanel.7") ) - stringWidth( _proxyPwdLbl, Messages.getString("ProxyConnectionPanel.8") ); //$NON-NLS-1$ //$NON-NLS-2$
		add( _proxyPwdLbl, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), padding, 0 ) );
		add( _proxyPwd, new GridBagConstraints( 1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 0 ), 0, 0 ) );

	}

	/**
	 * Uses the component's current font metrics. The result changes if the font is set later.
	 */
	private int stringWidth( JComponent comp, String string ) {
		FontMetrics metrics = comp.getFontMetrics( comp.getFont() );
		return metrics.stringWidth( string );
	}

	/**
	 * Row 3 holds either the password pair or the DN pair, never both. revalidate makes
	 * GridBagLayout recompute the layout, and repaint clears the removed pair.
	 */
	private void toggleProxyInputs() {

		if ( _btnUser.isSelected() ) {
			remove( _dNameLbl );
			remove( _dName );

			add( _proxyPwdLbl, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), padding, 0 ) );
			add( _proxyPwd, new GridBagConstraints( 1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
		} else {
			remove( _proxyPwdLbl );
			remove( _proxyPwd );

			add( _dNameLbl, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
			add( _dName, new GridBagConstraints( 1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
		}

		revalidate();
		this.repaint();
	}

	/**
	 * Looks only at _btnUser. Any state where it is not selected counts as distinguished name.
	 */
	private String getProxyTypeSelected() {

		if ( _btnUser.isSelected() )
			return PROXY_TYPE_USER_NAME;
		else
			return PROXY_TYPE_DISTINGUISHED_NAME;

	}

	/**
	 * props is both input and output: init reads it and commit writes into it. If runDialog
	 * returns false, a SQLException is thrown instead of returning.
	 */
	public static void showProxyPanel( final Properties props ) throws SQLException {
		final ProxyConnectionPanel panel = new ProxyConnectionPanel();
		panel.init( props );
		final JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog( panel, panel.getInitialFocus(),CreateDialogArb.getString( "PROXY_CONNECTION" ) );
		dialog.setResizable( true );

		dialog.addVetoableChangeListener( new VetoableChangeListener() {
			public void vetoableChange( PropertyChangeEvent evt ) throws PropertyVetoException {
				// Acts only when the "closed" property changes to TRUE. Other closes skip
				// validation.
				if ( "closed".equals( evt.getPropertyName() ) && Boolean.TRUE.equals( evt.getNewValue() ) ) {
					try 
					{
						panel.commit( props );
					}
					catch ( TraversalException ex ) 
					{
						ex.showMessageDialog( panel );
						// Vetoing the close keeps the dialog open with the user's input intact.
						throw new PropertyVetoException( "no", evt );
					}
				}
			}
		} );

		if ( !WizardLauncher.runDialog( dialog ) ) {
			throw new SQLException( "Proxy Cancelled" );
		}
	}

	/**
	 * Keys written before a TraversalException stay in props. For example, PROXY_TYPE and a
	 * password are already set when a missing user name aborts.
	 */
	protected void commit( Properties props ) throws TraversalException {
		String proxyType = getProxyTypeSelected();

		if ( props == null )
			props = new Properties();

		if ( proxyType != null ) {
			props.setProperty( PROXY_TYPE, proxyType );
		}

		if ( getProxyTypeSelected().equals( PROXY_TYPE_USER_NAME ) ) {

			String pswd = "";
			char[] password = _proxyPwd.getPassword();
			if ( password != null )
				pswd = new String( password );
			// The password is trimmed, so "  " becomes "" and is not stored. Any
			// PROXY_USER_PASSWORD already in props is then kept.
			pswd = pswd.trim();

			if ( pswd.length() > 0 )
				props.setProperty( "PROXY_USER_PASSWORD", pswd ); //$NON-NLS-1$

			props.setProperty( "PROXY_USER_NAME", getProxyUser() );

		} else if ( getProxyTypeSelected().equals( PROXY_TYPE_DISTINGUISHED_NAME ) ) {
			props.setProperty( "PROXY_USER_NAME", getProxyUser() );

			String dn = _dName.getText();
			// Only null or empty text fails this check. Otherwise the DN is stored exactly as
			// typed.
			if ( dn != null && dn.length() > 0 )
				props.setProperty( "PROXY_DISTINGUISHED_NAME", dn );
			else
				throw new TraversalException( CreateDialogArb.getString( "PROXY_DN_REQUIRED" ) );
		}

		// Reached only when no check threw.
		boolean isProxy = true;
		props.setProperty( IS_PROXY, Boolean.toString( isProxy ) );
	}

	/**
	 * The user name is not trimmed, so only empty text is rejected. On rejection the field is
	 * cleared before the exception is thrown.
	 */
	private String getProxyUser() throws TraversalException {

		String proxyuser = _proxyUsr.getText();
		if ( proxyuser != null && proxyuser.length() > 0 )
			return proxyuser;
		else {
			_proxyUsr.setText( "" );
			throw new TraversalException( CreateDialogArb.getString( "PROXY_USER_REQUIRED" ) );
		}

	}

    /**
     * Passes null to the dialog factory as the initial focus component.
     */
    private Component getInitialFocus() {
		return null;
	}

	/**
	 * props must not be null. A missing or unrecognised PROXY_TYPE falls back to user-name mode.
	 * Selecting DN fires the listener, which shows the DN row.
	 */
	public void init( Properties props ) {
		String pxyType = props.getProperty( PROXY_TYPE );

		if ( pxyType != null && pxyType.equals( PROXY_TYPE_DISTINGUISHED_NAME ) ) {
			_btnDN.setSelected( true );
			_dName.setText( props.getProperty( "PROXY_DISTINGUISHED_NAME" ) );
			_proxyUsr.setText( props.getProperty( "PROXY_USER_NAME" ) );
		} else {
			_btnUser.setSelected( true );

			_proxyUsr.setText( props.getProperty( "PROXY_USER_NAME" ) );
			if ( props.getProperty( "PROXY_USER_PASSWORD" ) != null )
				_proxyPwd.setText( props.getProperty( "PROXY_USER_PASSWORD" ) );
		}
	}
}
