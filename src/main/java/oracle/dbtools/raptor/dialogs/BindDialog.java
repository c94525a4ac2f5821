/*
 * Collects values for the bind variables in a SQL string through a dialog shown on the Swing event
 * thread. The dialog is pre-filled from BindConfig, and the entered values are saved back to it.
 * getBindValues finds the binds, getOldBindEntries builds one Bind per distinct name, and
 * showBindDialog returns the filled Query only if its action listener fired. The result is an
 * empty map when the SQL has no binds. It is null when the dialog returns no Query or the UI task
 * fails.
 */
package oracle.dbtools.raptor.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.BindConfig;
import oracle.dbtools.raptor.controls.BindInfo;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;

public class BindDialog {
	public static Map<String, Object> getBindValues(final String sql) {
		// One-element array lets the anonymous Runnable hand its result back, since captured
		// locals must be effectively final.
		final Object[] bindValues = new Object[1];

		// invoke the following code in the UI-thread because the bind dialog might get displayed
		// and the UI cannot be modified if code is executed in another thread
		Runnable uiThreadTask = new Runnable() {
			public void run() {
				List<String> bindNames = DBUtil.getBinds(sql);
				Map bindValueMap = Collections.emptyMap();
				if (bindNames.size() > 0) {
					Query query = showBindDialog(getOldBindEntries(bindNames));

					if (query == null) {
						bindValues[0] = null;
						return;
					}

					bindValueMap = query.getBindValues();

					BindConfig config = BindConfig.getInstance();

					for (String key : (Set<String>) bindValueMap.keySet()) {
						Object value = bindValueMap.get(key);

						// Null and DBUtil.NULL_VALUE are both stored as null. getOldBindEntries
						// then pre-fills that bind with the "NULL_VALUE" string the next time.
						if ((value == null) || (DBUtil.NULL_VALUE.equals(value))) {
							config.setString(key, null);
						} else {
							config.setString(key, value.toString());
						}
                    }
				}

				bindValues[0] = bindValueMap;
			}
		};

		try {
			if (SwingUtilities.isEventDispatchThread()) {
				uiThreadTask.run();
			} else {
				// this call blocks the calling thread that we are executing in until the UI-dispatcher thread
				// executed the "uiThreadTask"
				SwingUtilities.invokeAndWait(uiThreadTask);
			}
		} catch (InterruptedException e) {
			Logger.getLogger("BindDialog").log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			bindValues[0] = null;
		} catch (InvocationTargetException e) {
			Logger.getLogger("BindDialog").log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			bindValues[0] = null;
		} catch (CancellationException ce) {
			// The called thread got canceled by an action. Escalate it to our caller
			throw ce;
		}

		// Returns null after an interrupt or an exception thrown inside the task.
		return ((Map)bindValues[0]);
	}

	private static Query showBindDialog(Map<String, Bind> bnds) {
		// Only the action listener sets this to true. The flag is read after setVisible(true)
		// returns to decide between the query and null.
		final boolean[] doBindApply = new boolean[1];
        doBindApply[0] = false;

		Query query = new Query();
		
        for (Bind b : bnds.values()) {
			query.addBind(b);
        }
		
        BindInfo info = new BindInfo(query);
		HelpSystem.getHelpSystem().registerTopic(info, "f1_bindnulldefault_html");
		
        final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(info, null, oracle.dbtools.raptor.Messages.getString("BasicObjectModifier.1"), 14); //$NON-NLS-1$

        dlg.setDefaultButton(8);
        dlg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
                dlg.setVisible(false);

				doBindApply[0] = true;

				dlg.dispose();
                    }
        });

        dlg.setSize(600, 300);
		dlg.setPreferredSize(info.getPreferredSize());
		IdeUtil.centerWindow(Ide.getMainWindow(), dlg);

        dlg.setVisible(true);
		
		return doBindApply[0] ? query : null;
    }

	private static Map<String, Bind> getOldBindEntries(List<String> entries) {

		Map bindMap = new HashMap();

		for (int i = 0; i < entries.size(); i++) {
			String entry = entries.get(i);
			// Strips one leading colon, so ":EMP_ID" becomes "EMP_ID". A lone ":" is kept, because
			// its length is 1.
			if (entry.startsWith(":") && entry.length() > 1) {
				entry = entry.substring(1); // remove ':'
			}
			//by default use config value
			String value = BindConfig.getInstance().getString(entry);
			if (value == null) {
				// Binds with no saved value start as the "NULL_VALUE" string.
				value = "NULL_VALUE";
			}
			Bind bnd = new Bind(entry, entry, entry, value, entry);
			
			// The first occurrence wins, so a bind named twice in the SQL gets a single entry.
			if (bindMap.get(entry) == null) {
				bindMap.put(entry, bnd);
			}
		}

		return bindMap;
	}

}
