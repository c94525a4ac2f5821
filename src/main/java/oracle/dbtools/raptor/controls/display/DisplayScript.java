/*
 * Runs the display's SQL as a script and streams its output into a read-only editor with line
 * numbers. init builds the editor and scroll pane once and is called by getUI, refresh and
 * addActions. refresh clears the old text and sets up a ScriptExecutor with the full bind map and
 * this display's connection. It pipes the executor's output through an OutputRedirector into the
 * editor's document. refresh starts both the redirector and the executor and then returns.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class DisplayScript extends DisplayAdapter{
	private BasicEditorPane _codeArea;
	private JScrollPane _spSql;


	/**
	 * Idempotent. The line gutter is installed as a plugin and also set as the scroll pane's row
	 * header, so the line numbers scroll with the text.
	 */
	public void init() {
		if (_codeArea == null) {
			_codeArea = EditorFactory.createIdeEditorPane();
			_codeArea.setText("");
			_codeArea.setDocument(new BasicDocument("foo.plsql"));
			_codeArea.installPlugin(new LineHighlightPlugin());
			_codeArea.setText("");
			_codeArea.setEditable(false);
			LineGutterPlugin _lineGutter = new LineGutterPlugin();
			_codeArea.installPlugin(_lineGutter);
			_spSql = new JScrollPane(_codeArea, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			_spSql.setRowHeaderView(_lineGutter);
		}
	}

	@Override
	public JComponent getUI() {
		init();
		return _spSql;
	}

	@Override
	public void refresh(boolean force) {
		// run the command 
		init();
		// The lock on the connection covers only this setup block.
		synchronized (getConnection()) {
		try {
			// Removes the previous run's output before the new run starts writing.
			_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
			ScriptExecutor scriptRunner = new ScriptExecutor(getQuery().getSql(), getConnection());
			_codeArea.setEditable(true);

			ScriptRunnerContext ctx = new ScriptRunnerContext();
			// Scripts receive the display's full bind values through the "BINDMAP" context
			// property.
			ctx.putProperty("BINDMAP", getFullValueBindMap());
			scriptRunner.setScriptRunnerContext(ctx);
			// The pipe is connected here, before either side starts. The executor writes into the
			// PipedOutputStream, and the redirector reads the connected input end.
			PipedInputStream is = new PipedInputStream();
			scriptRunner.setOut(new BufferedOutputStream(new PipedOutputStream(is)));
			scriptRunner.getScriptRunnerContext().setBaseConnection(getConnection());
			scriptRunner.getScriptRunnerContext().setCurrentConnection(getConnection());
			OutputRedirector outredir = new OutputRedirector(is, _codeArea.getDocument(), _codeArea);
			outredir.setName(Messages.getString("DisplayScript.3")); //$NON-NLS-1$
			outredir.start();
			scriptRunner.start();
			_codeArea.setEditable(false);
			_codeArea.getText();
		} catch (Exception e) {
			// Setup failures go to ExceptionHandler instead of being thrown to the caller.
			ExceptionHandler.handleException(e);
		}
		} // connection
	}
	
	@Override
	public void addActions(final List<ObjectAction> actions) {
		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON2) {
					ContextMenu cm = new ContextMenu();
					for (ObjectAction action : actions) {
						JMenuItem mi = action.getMenuItem();
						cm.add(mi);
					}
					Context c = new Context();
					c.setEvent(e);
					cm.show(c);
				}
			}
		};
		init();
		_codeArea.addMouseListener(mouseAdapter);
	}


	@Override
	public void clear() {
		_codeArea.setText("");
	}
	
	@Override
	public BasicEditorPane getCodeEditor() {
		return _codeArea;
	}
}
