package oracle.dbtools.raptor.controls.progress;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.javatools.dialogs.progress.IndeterminateProgressMonitor;
import oracle.javatools.dialogs.progress.ProgressPanel;

/**
 * Runs a task on a worker thread and shows a modal progress dialog only if the task runs longer
 * than millisToPopup; a second thread polls for the user cancelling.
 */
public class DelayedProgressRunnable {
	private IndeterminateProgressMonitor _monitor;
	private JScrollPane _detailPane;
	private Component _detailComp;
	private IDelayedProgressRunnable _run;
	private Thread _monThread;
	private Thread _runThread;
	
	private Logger logger = Logger.getLogger(DelayedProgressRunnable.class.getName());

	/** Create a new runnable task monitor
	 * @param title        Title of the dialog
	 * @param message      Description of the progress monitored
	 * @param millisToPopup Number of milliseconds the task must run longer than to pop the modal 
	 * 	                    progress dialog.
	 * @param run           Instance of the runnable task.
	 */
	public DelayedProgressRunnable(String title, String message, int millisToPopup, IDelayedProgressRunnable run) {
		this(title, message, millisToPopup, run, new JTextArea());
	}

	public DelayedProgressRunnable(String title, String message, int millisToPopup, IDelayedProgressRunnable run, Component ui) {
		_detailComp = ui;
		_run = run;
		// The monitor can be cancelled or made non-cancellable only through setCancellable(); it
		// starts out non-cancellable.
		_monitor = new IndeterminateProgressMonitor(Ide.getMainWindow(), title, message, null);
		_monitor.setMillisToPopup(millisToPopup);
		if (ui != null) {
			_detailPane = new JScrollPane(_detailComp);
			_detailPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			_detailPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			_monitor.setDetailContent(_detailPane);
		}
		_monitor.setCloseOnFinish(true);
	    _monitor.setCancellable(false);
	}

	public ProgressPanel getProgressPanel() {
		return _monitor.getPanel();
	}

	public Component getDetailComponent() {
		return _detailComp;
	}
	
    public void setCancellable( boolean bCan )
	{
    	_monitor.setCancellable(bCan);
	}

	public void close() {
	    logger.info("Doing close");
	    try {
	    	// Throws NullPointerException if close() is called before start(). The interrupt ends
	    	// the polling loop in MonitorRunner.
	    	_monThread.interrupt();
	    	
	    } finally {
	    	EventQueue.invokeLater( new Runnable()
	    	{
	    	    public void run() {
	    	    	Ide.getWaitCursor().hide();
	    	    }
	    	});
	    	// Can run twice, from close() and from MonitorRunner; the monitor is taken and cleared
	    	// once, so finish() and close() run only on the first pass.
	    	cleanupMonitor();
	    }
	}
	
	private void cleanupMonitor() 
	{
	    Runnable cleanupEDT = new Runnable() 
	    {
	        public void run() 
	        {
				IndeterminateProgressMonitor mon = null;
				
				// This synchronizes on the anonymous Runnable, not on the outer instance, so it
				// does not share a lock with isRunning() or isCancelled().
				synchronized(this)
				{
					mon = _monitor;
					_monitor = null;
				}

			    // Close only after finished
			    if (mon != null) 
			    {
			        mon.finish();
			        mon.close();
			    }
	        }
	    };
      
	    if (SwingUtilities.isEventDispatchThread()) {
	        cleanupEDT.run();
	    } else {
	        SwingUtilities.invokeLater(cleanupEDT);
	    }
	}

	public void setDetailVisible(boolean bVis )
	{
		_monitor.setDetailVisible(bVis);
	}
	
	public void setRunnable(IDelayedProgressRunnable run) {
		_run = run;
	}

	public void setMillisToPopup(int mSec) {
		_monitor.setMillisToPopup(mSec);
	}

	/**
	 * If triggered to close, should the progress dialog close the window if it is up when an error occurs or if
	 * the user chooses to interrupt the work.
	 * 
	 * @param bClose whether the dialog closes on finish
	 */
	public void setCloseOnFinish(boolean bClose)
	{
		_monitor.setCloseOnFinish(bClose);
	}
	
	/**
	 * Must be called once; each call starts a new pair of threads and overwrites the thread
	 * fields.
	 */
	public void start() {
		_monitor.start();
		/*
		 * Start a monitor thread that checks on the work thread. If it's done, or
		 * the user hits the cancel button, close.
		 */
		MonitorRunner mon = new MonitorRunner();
		_monThread = new Thread( mon, "MonitorThread");
		logger.info("Starting monitor thread");
		_monThread.start();

		/*
		 * Start a work thread.
		 */
		_runThread = new RunnerThread();
		logger.info("Starting runner thread");
		_runThread.start();
	}
	
	private synchronized boolean isRunning()
	{
		// Returns false once cleanupMonitor() has nulled the monitor, and that is what ends the
		// polling loop.
		return (_monitor != null && !_monitor.isCanceled());
	}
	
	private synchronized boolean isCancelled()
	{
		return (_monitor != null && _monitor.isCanceled());
	}

	class RunnerThread extends Thread {
		RunnerThread() {
			super("RunnerThread");
		}

		public void run() {
			try {
				// preWork() runs on the event thread before doWork() starts off it; invokeAndWait
				// blocks the worker until preWork() returns.
				EventQueue.invokeAndWait( new Runnable()
				{
				    public void run() {
				    	Ide.getWaitCursor().show();
				        logger.info("Doing preWork");
						_run.preWork();
				    }
				});
				
                logger.info("Doing doWork");
				final Object ret = _run.doWork();

				// Any exception thrown by finish() is swallowed inside the Runnable, so it does
				// not reach the cancel() path below.
				EventQueue.invokeAndWait( new Runnable()
				{
				    public void run() {
				        try {
					        logger.info("Doing finish");
				        	_run.finish(ret);
				        } catch (Exception e) {
				            
				        }
				    }
				});
			} catch (Exception ex) {
				Logger.getLogger(getClass().getName()).log(
						Level.INFO,
						ex.getStackTrace()[0].toString(), ex);
				_run.cancel();
			}
			finally
			{
				// Always closes, on success and on failure alike, which also interrupts the
				// monitor thread.
				close();
			}
		}
	}
	
	class MonitorRunner implements Runnable
	{
		public MonitorRunner()
		{	
		}

		public void run() 
		{
			while (isRunning())
			{
				try {
					// Polls every 100 ms; an interrupt from close() exits the loop early.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					break;
				}
			}

			if (isCancelled())
			{
			    _runThread.interrupt();
				_run.cancel();
			    _runThread.interrupt();
				close();
			}

        	// Also reached after a normal finish or an interrupt; the nulling inside
        	// cleanupMonitor() makes repeat calls harmless.
        	cleanupMonitor();
		}	
	}
}
