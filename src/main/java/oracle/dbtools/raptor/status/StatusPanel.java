/*
 * Builds a Swing panel for the state of one Oracle connection and, for SYSDBA connections, buttons
 * to start or stop the database. getPanel and refresh use the same checks: a non-Oracle connection
 * gets a message, a running database shows memory and tablespace panels to DBA users, and a
 * stopped or unreachable one shows a startup button or a "down" message. Startup and shutdown go
 * through delayed-progress runnables that open their own JDBC connections from the stored
 * connection properties and then queue refresh on the Swing thread. The shared instance keeps the
 * current connection name and the two status queries, loaded once, between calls.
 */
package oracle.dbtools.raptor.status;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Statement;
import java.util.Collections;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.javatools.db.DBException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.pool.OracleDataSource;

public class StatusPanel {

    /**
     * Command name used to find or create the command id below.
     */
    public static final String STATUS_NAME = "raptor.StatusPanel";

    /**
     * Compared by the controller to pick out this panel's menu action.
     */
    public static final int STATUS_ACTION =
        Ide.findOrCreateCmdID(STATUS_NAME);

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static StatusPanel INSTANCE;

    private TableSpacePanel tp;

    private MemoryPanel mp;

    /**
     * One panel kept for the object's life; getPanel and refresh empty and refill it instead of
     * making a new one, so any holder of it sees the new content.
     */
    private JPanel jp = new JPanel();

    /**
     * SQL of the "reg_dba" query, loaded by setupSql; it must return one column whose value YES
     * means the user counts as a DBA.
     */
    private String dba_sql;

    /**
     * SQL of the "is_up" query; also the marker setupSql checks, so both queries load together.
     */
    private String up_sql;

    /**
     * Connection name of the last getPanel or refresh call. The start and stop runnables read it,
     * so they act on whichever connection was shown last.
     */
    private String cName;

    private OracleConnection m_conn = null;

    /**
     * Creates the status action with the VK_E key code and the DB icon, enables it, registers the
     * shared controller and adds it to the Tools menu at weight 1.0.
     */
    public static void initMenu() {
        IdeAction ea =
            IdeAction.get(STATUS_ACTION, null, "STATUS",
                                   IdeMainWindow.ACTION_CATEGORY_TOOLS,
                                   new Integer(KeyEvent.VK_E), RaptorImagesArb.getIcon("DB"), null,
                                   true);

        ea.setEnabled(true);

        ea.addController(ExportController.INSTANCE);
        Menubar main = Ide.getMenubar();
        main.add(main.createMenuItem(ea, 1.0f),
                 MenuManager.getJMenu("Tools"));
    }

    /**
     * Handles only STATUS_ACTION. handleEvent opens the panel dialog and update keeps the action
     * enabled; for other command ids both return false to report the event as not handled.
     */
    private static class ExportController implements Controller {
        private static Controller INSTANCE = new ExportController();

        public boolean handleEvent(IdeAction ea, Context context) {
            if (ea.getCommandId() == STATUS_ACTION) {
                StatusPanel.getInstance().launch();
                return true;
            } else {
                return false;
            }
        }

        public boolean update(IdeAction ea, Context context) {
            if (ea.getCommandId() == STATUS_ACTION) {
                ea.setEnabled(true);
                return true;
            } else {
                return false;
            }
        }
    }

    public static StatusPanel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatusPanel();
        }
        return INSTANCE;
    }

    /**
     * Opens a separate connection from the stored custom URL, user and password, with
     * internal_logon taken from a message key. It then stops the database in sequence: shutdown
     * IMMEDIATE, close and dismount through SQL, then shutdown FINAL.
     */
    private void shutdown() {
        try {
            Properties p =
                Connections.getInstance().getConnectionInfo(cName);
            // A null Properties, or a missing user or password (setProperty rejects null), throws
            // here or below and ends in the catch before anything is stopped.
            String sql_id = p.getProperty("customUrl");
            String user = p.getProperty("user");
            String password = p.getProperty("password");

            OracleDataSource ods = new OracleDataSource();

            Properties cproperties = new Properties();
            cproperties.setProperty("user", user);
            cproperties.setProperty("password", password);
            cproperties.setProperty("internal_logon",
                                    Messages.getString("StatusPanel.6"));
            ods.setConnectionProperties(cproperties);
            ods.setURL(sql_id);

            OracleConnection conn =
                (OracleConnection)ods.getConnection();
            // IMMEDIATE refuses new logins and rolls back active transactions; the database stays
            // mounted until the statements below close and dismount it.
            conn.shutdown(OracleConnection.DatabaseShutdownMode.IMMEDIATE);

            Statement stmt = conn.createStatement();
            stmt.executeUpdate("ALTER DATABASE CLOSE NORMAL");
            stmt.executeUpdate("ALTER DATABASE DISMOUNT");
            stmt.close();
            // FINAL ends the instance once the database is dismounted; calling it before the two
            // ALTER statements would skip that order.
            conn.shutdown(OracleConnection.DatabaseShutdownMode.FINAL);

            conn.close();
        } catch (Exception e) {
            // Any failure is reported through ExceptionHandler and the remaining steps are
            // skipped, so the connection may stay open.
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Work body for the progress runner: shuts down, then queues refresh onto the Swing event
     * thread, where the panel's components must be changed. cancel, preWork and finish do nothing.
     */
    final IDelayedProgressRunnable stopDb =
        new IDelayedProgressRunnable() {
            public void cancel() {
            }

            public Object doWork() {
                shutdown();
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refresh(cName);
                        }
                    });
                // The return value only reaches the empty finish method.
                return true;
            }

            public void finish(Object object) {
            }

            public void preWork() {
            }
        };

    /**
     * Same shape as stopDb but runs startup before rebuilding the panel.
     */
    final IDelayedProgressRunnable startDb =
        new IDelayedProgressRunnable() {
            public void cancel() {
            }

            public Object doWork() {
                startup();
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refresh(cName);
                        }
                    });
                return true;
            }

            public void finish(Object object) {
            }

            public void preWork() {
            }
        };

    /**
     * Two connections are needed. The first uses prelim_auth, which can reach an idle instance but
     * only starts it, leaving the database unmounted. The second, a normal SYSDBA login, then
     * mounts and opens it.
     */
    private void startup() {
        try {
            Properties p =
                Connections.getInstance().getConnectionInfo(cName);
            String sql_id = p.getProperty("customUrl");
            String user = p.getProperty("user");
            String password = p.getProperty("password");

            OracleDataSource ods = new OracleDataSource();

            Properties cproperties = new Properties();
            cproperties.setProperty("user", user);
            cproperties.setProperty("password", password);
            cproperties.setProperty("internal_logon", "sysdba");
            cproperties.setProperty("prelim_auth", "true");
            ods.setConnectionProperties(cproperties);
            ods.setURL(sql_id);

            OracleConnection conn =
                (OracleConnection)ods.getConnection();
            // NO_RESTRICTION lets any user with a login connect once the database is open.
            conn.startup(OracleConnection.DatabaseStartupMode.NO_RESTRICTION);

            // Closed before the second login, as a preliminary connection cannot run the SQL
            // below.
            conn.close();

            OracleDataSource odS = new OracleDataSource();

            Properties cproperties2 = new Properties();
            cproperties2.setProperty("user", user);
            cproperties2.setProperty("password", password);
            cproperties2.setProperty("internal_logon", "sysdba");
            odS.setConnectionProperties(cproperties2);
            odS.setURL(sql_id);

            OracleConnection conn2 =
                (OracleConnection)odS.getConnection();
            Statement stmt = conn2.createStatement();
            // MOUNT must come before OPEN; opening an unmounted database fails.
            stmt.executeUpdate("ALTER DATABASE MOUNT");
            stmt.executeUpdate("ALTER DATABASE OPEN");
            stmt.close();
            conn2.close();

        } catch (Exception e) {
            // A failure at any step is reported and the later steps are skipped; refresh still
            // runs afterwards and shows whatever state resulted.
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Loads both queries from the StatusSql.xml resource only while up_sql is null, looking each
     * one up for the given connection.
     */
    private void setupSql(OracleConnection conn) {
        if (up_sql == null) {
            QueryXMLSupport qxs =
                QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/status/StatusSql.xml");

            dba_sql = qxs.getQuery("reg_dba", conn).getSql();
            up_sql = qxs.getQuery("is_up", conn).getSql();
        }
    }

    /**
     * True only when the stored properties have role exactly "SYSDBA"; a connection with no stored
     * properties counts as false. This decides whether start or stop buttons appear.
     */
    private boolean isSysDba(String cName) {
        java.util.Properties p =
            Connections.getInstance().getConnectionInfo(cName);
        boolean retVal = false;
        if (p != null) {
            retVal = "SYSDBA".equals(p.getProperty("role"));
        }
        return retVal;
    }

    private boolean isOracle(String cName) {
        return Connections.getInstance().isOracle(cName);
    }

    /**
     * Runs the reg_dba query with error raising off, so a failing query gives a non-YES value,
     * i.e. false, instead of an exception; raising is turned back on afterwards.
     */
    private boolean isDba(OracleConnection conn) {
        DBUtil db_util_obj = DBUtil.getInstance(conn);
        db_util_obj.setRaiseError(false);
        String retVal =
            db_util_obj.executeReturnOneCol(dba_sql, Collections.emptyList());
        db_util_obj.setRaiseError(true);
        return "YES".equals(retVal);
    }

    /**
     * Same pattern with is_up: only the exact string YES counts as up, so null, "NO" or any other
     * answer means down.
     */
    private boolean isUp(OracleConnection conn) {
        DBUtil db_util_obj = DBUtil.getInstance(conn);
        db_util_obj.setRaiseError(false);
        String retVal =
            db_util_obj.executeReturnOneCol(up_sql, Collections.emptyList());
        db_util_obj.setRaiseError(true);
        return "YES".equals(retVal);
    }

    /**
     * Empties the panel and refills it for connName, returning the same JPanel every time. Up and
     * DBA shows memory, tablespaces and a refresh button. Up but not DBA shows NOT_DBA. SYSDBA
     * adds shutdown when up and startup when down or when any check throws. Otherwise DB_DOWN is
     * shown.
     */
    public JPanel getPanel(String connName) {

        // Stored before anything else so the start and stop runnables act on this connection.
        cName = connName;
        jp.removeAll();
        jp.setLayout(new GridBagLayout());

        // Non-Oracle connections stop here, before any connection is fetched or cast to
        // OracleConnection.
        if (!isOracle(cName)) {
            jp.add(new JLabel(StatusPanelArb.getString("ORACLE_ONLY")),
                   new GridBagConstraints(0, 0, 1, 1, .5, .5,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
            return jp;
        }

        try {
            // Reset in the finally block, so it is set only while the connection is fetched and
            // checked.
            ConnectionSelectorUI.SELECTOR_ACTIVE = true;
            // The cast requires an Oracle JDBC connection; a failure here or in the checks goes to
            // the catch, which treats the database as unreachable.
            m_conn = (OracleConnection)Connections.getInstance().getConnection(cName);

            // Must run before isUp and isDba so that up_sql and dba_sql are not null.
            setupSql(m_conn);
            if (isUp(m_conn)) {
                if (isDba(m_conn)) {
                    mp = new MemoryPanel(m_conn);
                    // Memory panel in cell (0,0); the refresh button sits to its right at (1,0)
                    // and the shutdown button at (2,0).
                    jp.add(mp.getPanel(),
                           new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 20, 0, 0),
                                                  0, 0));

                    tp = new TableSpacePanel(cName);
                    // Tablespace panel spans three columns in row 1 and fills both ways, taking
                    // the extra height with weighty 1.
                    jp.add(tp.getPanel(),
                           new GridBagConstraints(0, 1, 3, 1, .1, 1,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(10, 0, 0, 0),
                                                  0, 0));
                    JButton refresh =
                        new JButton(Messages.getString("StatusPanel.5"));

                    // Reads the fields tp and mp at click time, so after a later rebuild it
                    // refreshes the newest subpanels.
                    refresh.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent ae) {
                                      tp.refresh();
                                      mp.refresh();
                                  }
                              });

                    jp.add(refresh,
                           new GridBagConstraints(1, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.SOUTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 20, 0, 0),
                                                  0, 0));
                } else {
                    // Shown in place of the memory and tablespace panels when the reg_dba query
                    // does not answer YES.
                    jp.add(new JLabel(StatusPanelArb.getString("NOT_DBA")),
                           new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                }

                // Checked whether or not isDba passed, so a SYSDBA login that fails the DBA query
                // still gets a shutdown button next to the NOT_DBA message.
                if (isSysDba(cName)) {
                    JButton shutdown =
                        new JButton(Messages.getString("StatusPanel.28"));

                    shutdown.addActionListener(new ActionListener() {
                                   public void actionPerformed(ActionEvent ae) {
                                       // The runner is started on the event thread and made
                                       // non-cancellable; stopDb's own cancel is empty.
                                       SwingUtilities.invokeLater(new Runnable() {
                                               public void run() {
                                                   DelayedProgressRunnable r =
                                                       new DelayedProgressRunnable(Messages.getString("StatusPanel.29"),
                                                                                   null,
                                                                                   500,
                                                                                   stopDb);
                                                   r.setCancellable(false);
                                                   r.start();
                                               }
                                           });
                                   }
                               });
                    jp.add(shutdown,
                           new GridBagConstraints(2, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.SOUTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 5, 0, 0),
                                                  0, 0));
                }
            } else {
                // Database reported down: only a SYSDBA login gets a startup button; other users
                // see DB_DOWN.
                if (isSysDba(cName)) {
                    // This label is a literal, while the other buttons take theirs from message
                    // keys.
                    JButton startup = new JButton("Startup");

                    startup.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent ae) {
                                      SwingUtilities.invokeLater(new Runnable() {
                                              public void run() {
                                                  DelayedProgressRunnable r =
                                                      new DelayedProgressRunnable(Messages.getString("StatusPanel.31"),
                                                                                  null,
                                                                                  500,
                                                                                  startDb);
                                                  r.setCancellable(false);
                                                  r.start();
                                              }
                                          });
                                  }
                              });
                    jp.add(startup,
                           new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                } else {
                    jp.add(new JLabel(StatusPanelArb.getString("DB_DOWN")),
                           new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                }
            }
        } catch (Exception e) {
            // Any exception while connecting or checking is treated as an unreachable database,
            // giving the same startup-or-DB_DOWN choice as the down branch.
            if (isSysDba(cName)) {
                JButton startup =
                    new JButton(Messages.getString("StatusPanel.32"));

                startup.addActionListener(new ActionListener() {
                              public void actionPerformed(ActionEvent ae) {
                                  SwingUtilities.invokeLater(new Runnable() {
                                          public void run() {
                                              DelayedProgressRunnable r =
                                                  new DelayedProgressRunnable(Messages.getString("StatusPanel.33"),
                                                                              null,
                                                                              500,
                                                                              startDb);
                                              r.setCancellable(false);
                                              r.start();
                                          }
                                      });
                              }
                          });
                jp.add(startup,
                       new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0),
                                              0, 0));
            } else {
                jp.add(new JLabel(StatusPanelArb.getString("DB_DOWN")),
                       new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0),
                                              0, 0));
            }
        }
        finally {
            // Runs on every path, including the catch, so the flag never stays set.
            ConnectionSelectorUI.SELECTOR_ACTIVE = false;
        }
        return jp;
    }

    /**
     * Rebuilds the same panel for name in the same cases as getPanel, but stacks everything in one
     * column: memory, tablespaces, refresh, shutdown, then a filler row. It calls validate before
     * each return. It does not set the selector flag, and it catches only DBException, so other
     * exceptions reach the caller.
     */
    public void refresh(String name) {
        cName = name;
        jp.removeAll();
        jp.setLayout(new GridBagLayout());

        if (!isOracle(cName)) {
            jp.add(new JLabel(StatusPanelArb.getString("ORACLE_ONLY")),
                   new GridBagConstraints(0, 0, 1, 1, .5, .5,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
            // validate lays out the new children of a panel that may already be on screen; without
            // it the old layout can stay visible.
            jp.validate();
            return;
        }

        try {
            m_conn = (OracleConnection)Connections.getInstance().getConnection(cName);

            setupSql(m_conn);
            if (isUp(m_conn)) {
                if (isDba(m_conn)) {
                    mp = new MemoryPanel(m_conn);
                    // Rows here run 0 to 4 in column 0, each anchored NORTHWEST, unlike getPanel's
                    // side-by-side buttons.
                    jp.add(mp.getPanel(),
                           new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 20, 0, 0),
                                                  0, 0));
                    tp = new TableSpacePanel(cName);
                    // weighty 1.0 gives the tablespace row all spare height, pushing the buttons
                    // below it downward.
                    jp.add(tp.getPanel(),
                           new GridBagConstraints(0, 1, 1, 1, 0, 1.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                    JButton refresh =
                        new JButton(Messages.getString("StatusPanel.34"));

                    // Like getPanel's listener, it reads the current tp and mp fields when
                    // clicked.
                    refresh.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent ae) {
                                      tp.refresh();
                                      mp.refresh();
                                  }
                              });

                    jp.add(refresh,
                           new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                } else {
                    jp.add(new JLabel(StatusPanelArb.getString("NOT_DBA")),
                           new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                }

                // As in getPanel, shown to SYSDBA logins even when isDba fails.
                if (isSysDba(cName)) {
                    JButton shutdown =
                        new JButton(Messages.getString("StatusPanel.35"));

                    shutdown.addActionListener(new ActionListener() {
                                   public void actionPerformed(ActionEvent ae) {
                                       SwingUtilities.invokeLater(new Runnable() {
                                               public void run() {
                                                   DelayedProgressRunnable r =
                                                       new DelayedProgressRunnable(Messages.getString("StatusPanel.36"),
                                                                                   null,
                                                                                   500,
                                                                                   stopDb);
                                                   r.setCancellable(false);
                                                   r.start();
                                               }
                                           });
                                   }
                               });
                    jp.add(shutdown,
                           new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                }
                // Blank label in row 4 with weightx 1.0 takes the spare width, so the rows above
                // keep their natural widths.
                JLabel empty = new JLabel(" ");
                jp.add(empty,
                       new GridBagConstraints(0, 4, 1, 1, 1.0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.VERTICAL,
                                              new Insets(0, 0, 0, 0),
                                              0, 0));

                jp.validate();
                return;
            } else {
                // Same startup-or-DB_DOWN choice as getPanel's down branch; each path validates
                // and returns on its own.
                if (isSysDba(cName)) {
                    JButton startup =
                        new JButton(Messages.getString("StatusPanel.38"));

                    startup.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent ae) {
                                      SwingUtilities.invokeLater(new Runnable() {
                                              public void run() {
                                                  DelayedProgressRunnable r =
                                                      new DelayedProgressRunnable(Messages.getString("StatusPanel.39"),
                                                                                  null,
                                                                                  500,
                                                                                  startDb);
                                                  r.setCancellable(false);
                                                  r.start();
                                              }
                                          });
                                  }
                              });
                    jp.add(startup,
                           new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                    jp.validate();
                    return;
                } else {
                    jp.add(new JLabel(StatusPanelArb.getString("DB_DOWN")),
                           new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
                    jp.validate();
                    return;
                }
            }
        } catch (DBException e) {
            // Only a DBException from fetching the connection or the checks lands here; the
            // handling matches the down branch above.
            if (isSysDba(cName)) {
                JButton startup =
                    new JButton(Messages.getString("StatusPanel.40"));

                startup.addActionListener(new ActionListener() {
                              public void actionPerformed(ActionEvent ae) {
                                  SwingUtilities.invokeLater(new Runnable() {
                                          public void run() {
                                              DelayedProgressRunnable r =
                                                  new DelayedProgressRunnable(Messages.getString("StatusPanel.41"),
                                                                              null,
                                                                              500,
                                                                              startDb);
                                              r.setCancellable(false);
                                              r.start();
                                          }
                                      });
                              }
                          });
                jp.add(startup,
                       new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0),
                                              0, 0));
                jp.validate();
                return;
            } else {
                jp.add(new JLabel(StatusPanelArb.getString("DB_DOWN")),
                       new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0),
                                              0, 0));
                jp.validate();
                return;
            }
        }

    }

    /**
     * Builds the panel for a fixed connection name and shows it in a one-page dialog sized 600 by
     * 480.
     */
    public void launch() {
        JEWTDialog dialog =
            OnePageWizardDialogFactory.createJEWTDialog(Ide.getMainWindow(),
                                                        getPanel("IdeConnections%23local-sys"),
                                                        null,
                                                        Messages.getString("StatusPanel.43"), 16);
        dialog.setSize(new Dimension(600, 480));
        dialog.setVisible(true);
    }

}
