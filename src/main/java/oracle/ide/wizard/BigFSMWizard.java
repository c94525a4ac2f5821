package oracle.ide.wizard;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.CommitNotifier;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.MetaTraversable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.ModelUtil;

/**
 * A Wizard whose pages are driven by an FSM.
 * The pages shown in the roadmap are populated from the FSM's expected path
 * and are rebuilt when a Traversable changes its expected exit transition.
 * All Traversables used by the wizard share a single Namespace.<p>
 *
 * Each entry and exit of a step generates an event for its Traversable
 * (and for any registered FSMWizardListener).  Only moving to the next or
 * the previous page is permitted.<p>
 *
 * Any Traversable needing to know which exit transition will be taken
 * must call the getExitTransition() method.
 */
public class BigFSMWizard
        extends oracle.bali.ewt.wizard.Wizard
        implements CommitNotifier {

    private final FSM _fsm;
    private final Namespace _data;

    private final WizardCallbacks _wc;
    private WizardDialog _dialog;


    private FSMStateInfo _curFsmStateInfo;
    private EventListenerList _commitListeners;
    private ArrayList<FSMWizardListener> _wizardListeners;
    private boolean _skipCurStep;
    private String _wizardTitle;

    // 1 when moving forward, 2 when moving back
    private int _direction;
    /**
     * Starts true so that selections made by the superclass while the wizard is being built are
     * ignored until _populatePages has walked the FSM.
     */
    private boolean _dontSelect = true;
    /**
     * Keyed by FSMStateInfo, so a state that drops off the path and later returns reuses its old
     * page rather than getting a new one.
     */
    private Map _pagePool = new HashMap();
    /**
     * Set by _canTraverseFSM to the state the FSM moved to; selectPage only accepts a target page
     * that belongs to this state.
     */
    private FSMStateInfo _gotoStateInfo;

    private boolean _disposed;
    private boolean _useBigSize;

    public BigFSMWizard(Step[] steps,
                        final Namespace data) {
        this(FSMBuilder.newFSM(steps), data);
    }

    /**
     * Creates the wizard.
     *
     * @param fsm  A working fsm 
     * @param data A single Namespace instance that will be passed to all Traversables 
     *             used by this Wizard.
     */
    public BigFSMWizard(final FSM fsm,
                        final Namespace data) {
        super();

        if (fsm == null) {
            throw new IllegalArgumentException(
                    WizardArb.getString(28));
        } else if (data == null) {
            throw new IllegalArgumentException("BigFSMWizard data cannot be null.");
        }

        fsm.reset();
        _fsm = fsm;
        _data = data;
        _wc = new WC();


        // We have to populate the list of pages from the FSM so the user can
        // see where they are going.

        _populatePages();
        // Walking the expected path in _populatePages advances the FSM to the last state, so it is
        // reset again to leave it at the start before the first page is selected.
        fsm.reset();


        // _dontSelect became false inside _populatePages, so this selection is not suppressed; if
        // the FSM produced no state there is no page 0 to select.
        WizardPage startPage = getPageAt(0);
        selectPage(startPage);
        setRoadmapVisible(true);
    }

    public void setUseBigSize(final boolean useBigSize) {
        _useBigSize = useBigSize;
    }

    private WizardDialog getDialogImpl(final Frame hintOwnerFrame,
                                       final Dialog hintOwnerDialog) {
        // The dialog is created once, and the owner hints are only used on that first call; later
        // calls just refresh the title.
        if (_dialog == null) {
            if (_useBigSize) {
                if (hintOwnerDialog != null) {
                    _dialog = new BigWizardDialog(this, hintOwnerDialog);
                } else if (hintOwnerFrame != null) {
                    _dialog = new BigWizardDialog(this, hintOwnerFrame);
                } else {
                    _dialog = new BigWizardDialog(this);
                }
            } else {
                if (hintOwnerDialog != null) {
                    _dialog = new WizardDialog(this, hintOwnerDialog);
                } else if (hintOwnerFrame != null) {
                    _dialog = new WizardDialog(this, hintOwnerFrame);
                } else {
                    _dialog = new WizardDialog(this);
                }
            }
        }

        _dialog.setWizardTitle(_wizardTitle);

        return _dialog;
    }

    /**
     * Sets the title of the wizard.  This title appears in the
     * title bar of the Wizard's dialog.
     * @param title the new <code>String</code> title of the wizard
     */
    public void setWizardTitle(String title) {
        _wizardTitle = title;

        if (_dialog != null) {
            _dialog.setWizardTitle(title);
        }
    }

    /**
     * The FSM Wizard will not keep track of step numbers directly because 
     * we cannot guarantee that users will traverse the FSM in any known direction,
     * so this does nothing.
     * @param b ignored
     */
    public void setShowStepNumber(boolean b) {
        // sorry, we don't implement this
        // the FSM can turn any way and we can't display valid numbers
    }

    /**
     * True will always be returned
     * @return true
     */
    public boolean getShowStepNumber() {
        return true;
    }

    //  IMPLEMENT NOTE:  This method is not supported
    public void setWelcomePageAdded(boolean welcomePageAdded) {
    }


    //  IMPLEMENT NOTE:  This method is not supported
    public void setFinishPageAdded(boolean finishPageAdded) {
    }

    /**
     * Each Wizard may register with any number of CommitListeners.  This allows any 
     * data object in the framework to receive the appropriate callbacks when a 
     * Wizard has completed.
     * @param cl the listener to add
     */
    public void addCommitListener(CommitListener cl) {
        if (_commitListeners == null) {
            _commitListeners = new EventListenerList();
        }
        _commitListeners.add(CommitListener.class, cl);
    }

    /**
     * Remove a CommitListener
     * @param cl the listener to remove
     */
    public void removeCommitListener(CommitListener cl) {
        if (_commitListeners != null) {
            _commitListeners.remove(CommitListener.class, cl);
        }
    }

    /**
     * Adds a listener that is told when a panel is entered or exited.
     * Null is ignored.
     * @param listener the listener to add
     */
    public void addFSMWizardListener(FSMWizardListener listener) {
        if (listener != null) {
            if (_wizardListeners == null) {
                _wizardListeners = new ArrayList();
            }
            _wizardListeners.add(listener);
        }
    }

    /**
     * Removes an FSMWizardListener.  Null is ignored.
     * @param listener the listener to remove
     */
    public void removeFSMWizardListener(FSMWizardListener listener) {
        if (listener != null && _wizardListeners != null) {
            _wizardListeners.remove(listener);
        }
    }

    /**
     * Images are not supported; this does nothing.
     * @param image ignored
     */
    public void updateImage(Image image) { }


    public WizardDialog getDialog(Frame hintOwnerFrame) {
        return getDialogImpl(hintOwnerFrame, null);
    }

    public WizardDialog getDialog(Dialog hintOwnerDialog) {
        return getDialogImpl(null, hintOwnerDialog);
    }

    public void setDialog(final WizardDialog dlg) {
        _dialog = dlg;
    }

    @Override
    public void dispose() {
        super.dispose();

        _disposed = true;
    }

    /**
     * Retrieves the dispose flag.  This flag will only 
     * be set when the <code>dispose()</code> method has been called on 
     * this Wizard.
     *
     */
    public boolean isDisposed() {
        return _disposed;
    }

    @Override
    public void reset() {
        super.reset();
        _fsm.reset();
        _curFsmStateInfo = null;

    }

    /**
     * Run to a previous page in the FSM 
     */
    protected void doPrevious() {
        WizardPage prev = getPreviousPage(getSelectedPage());
        if (prev != null) {
            selectPage(prev, true);
        }
    }

    /**
     * Run to the next page in the FSM 
     */
    protected void doNext() {
        WizardPage next = getNextPage(getSelectedPage());
        if (next != null) {
            selectPage(next, true);
        }
    }

    /**
     * Finish the wizard.
     * The current Traversable is exited and every registered
     * CommitListener is asked to check and then commit its work.
     */
    @Override
    protected void doFinish() {
        // Finishing counts as moving forward, so the current Traversable is exited with the
        // forward direction.
        _direction = 1;

        if (_validateFSMState(true) == false) {
            return;
        }

        super.doFinish();
    }

    /**
     * Cancel the Wizard, notifying every registered CommitListener.
     */
    @Override
    protected void doCancel() {
        if (_commitListeners != null) {
            ApplyEvent event = null;
            final EventListener[] listeners =
                _commitListeners.getListeners(
                        CommitListener.class);
            // Listeners are called from last to first, matching the order used by finishImpl; the
            // event is only built when at least one listener exists.
            for (int i = listeners.length - 1; i >= 0; i--) {
                if (event == null) {
                    // The context carries 2 as its direction, the same value used for moving back.
                    final TraversableContext context =
                        new TraversableContext(_data, 2);
                    context.setWizardCallbacks(_wc);
                    event = new ApplyEvent(context);
                }
                try {
                    ((CommitListener)listeners[i]).cancel(
                            event);
                } catch (RuntimeException re) {
                    // A failing listener is reported and the loop goes on, so every other listener
                    // still gets its cancel call.
                    ExceptionDialog.showExceptionDialog(this,
                                                        re);
                }
            }
        }

        super.doCancel();
    }

    /**
     * Only moving to the next or the previous page is permitted; any other
     * selection is ignored so that the FSM stays in a valid state.
     * @param page wizard to select
     * @param animate whether the selection should be animated
     */
    @Override
    protected void selectPage(WizardPage page,
                              boolean animate) {
        // Surpress this until it is safe to use the FSM.
        if (_dontSelect) {
            return;
        }

        // A null page goes straight to the superclass without touching the FSM.
        if (page == null) {
            super.selectPage(page, animate);
            return;
        }

        WizardPage selPage = getSelectedPage();
        // The first selection has no current page, so it counts as moving forward.
        if (selPage == null) {
            _direction = 1;
        } else if (page == getNextPage(selPage)) {
            _direction = 1;
        } else if (page == getPreviousPage(selPage)) {
            _direction = 2;
        } else {
            // A page that is not next to the current one is ignored, so the FSM is never asked to
            // jump.
            return;
        }

        // Cleared so that a failed validation cannot leave the target from an earlier move in
        // place.
        _gotoStateInfo = null;
        if (_validateFSMState(false) == false) {
            return;
        }

        if (selPage != null) {
            // The neighbour is looked up again because exiting the old page may call
            // updateExpectedTransition, which can replace the pages that follow it.
            if (_direction == 1) {
                page = getNextPage(selPage);
            } else {
                page = getPreviousPage(selPage);
            }
        }
        // If the FSM ended in a state other than this page's, the selection is dropped, so roadmap
        // and FSM do not disagree.
        if (((FSMWizardPage)page).getStateInfo() != _gotoStateInfo) {
            return;
        }

        super.selectPage(page, animate);
        // Runs after entry, so a skip requested by the Traversable's onEntry is carried out in the
        // same direction.
        _checkSkipThisPage(_direction);
    }

    @Override
    protected void setSelectedPage(WizardPage newPage) {
        super.setSelectedPage(newPage);

        // Entry events are sent only here; gotoPanel expects _gotoStateInfo to have been set by a
        // move that was checked first.
        if (newPage != null) {
            final TraversableContext context =
                new TraversableContext(_data, _direction);
            context.setWizardCallbacks(_wc);
            gotoPanel(newPage, _gotoStateInfo, context);
        }
    }

    /*
     * Add FSMWizardPages to the currently displayed pages of the FSMWizard.
     */
    private void
    _populatePages() {
        try {
            FSMStateInfo info = null;
            Object exitTran = null;
            // Follows each step's expected transition from the start state; a null exit transition
            // asks the FSM for its initial state.
            while ((info = _fsm.nextState(exitTran)) != null) {
                _addPage(info, null);
                // Stops at the first final state even if the FSM would still return more states.
                if (info.isFinalState()) {
                    break;
                }
                exitTran = info.getStep().getExpectedTransition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when the walk throws, so the wizard can still take selections with whatever
        // pages were added.
        _dontSelect = false;
    }


    /*
     * Create (or retrieve) a FSMWizardPage and add it to the Wizards currently
     * displayed pages.
     */
    private WizardPage
    _addPage(final FSMStateInfo info,
             final WizardPage addPoint) {
        final Step step = info.getStep();

        // set the pageTitle - the order of priority:
        //  a) the step's pageTitle if it exists
        //  b) the traversable's title if it implements DefaultTraversablePanel
        //     and the step's pageTitle does not exist
        //  c) the info's state ID
        String pageTitle = step.getPageTitle();
        // The Traversable is fetched before the pool is checked, because a new page needs its
        // component.
        final Traversable traversable = info.getTraversable(this);
        if ((pageTitle == null) &&
            (traversable instanceof DefaultTraversablePanel)) {
            pageTitle =
                    ((DefaultTraversablePanel)traversable).getDefaultTitle();
        }
        if (pageTitle == null) {
            // Last fallback, so the title is never null as long as the state ID is not null.
            pageTitle = info.getStateID().toString();
        }

        String label = step.getStepLabel();
        // An empty label counts as missing, just like null.
        if ((label == null) || ("".equals(label))) {
            label = pageTitle;


        }


        FSMWizardPage page = (FSMWizardPage)_pagePool.get(info);
        if (page == null) {
            page =
                    new FSMWizardPage(info, traversable.getComponent(), label,
                                      pageTitle);
            _pagePool.put(info, page);
        } else {
            page.setLabel(label);
            page.setPageTitle(pageTitle);
        }

        try {
            Map transitions =
                FSM.getTransitionMap(_fsm.getStateNode(info.getStateID()));
            // A page is marked as branching when its state has more than one outgoing transition.
            page.setBranching(transitions.size() > 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page.getParent() == this) {
            // The page already belongs to the wizard.
            // If it is already right before the add point, we do nothing.
            // Otherwise, we must remove the page and add it again.
            if ((addPoint == null) || (addPoint.getParent() != this) ||
                ((addPoint.getIndex() - page.getIndex()) != 1)) {
                removePage(page);
            } else {
                return page;
            }
        }
        return addPage(page, addPoint);
    }

    /*
     * Exits the current page and tests it for validity.  When permanent is
     * true the wizard is finishing and the commit listeners are run;
     * otherwise the FSM is moved one step in the current direction.
     */
    private boolean _validateFSMState(final boolean permanent) {
        final FSMWizardPage page = (FSMWizardPage)getSelectedPage();
        // Exiting comes first; a null context means the Traversable vetoed leaving, and then the
        // page is marked invalid.
        final TraversableContext context = exitCurrentPanel(_direction);
        boolean ok = (context != null);
        if (ok) {
            // When finishing, the commit listeners run in place of the FSM step.
            ok = permanent ? finishImpl(context) : _canTraverseFSM();
        }

        if (page != null) {
            page.setValid(ok);
        }
        return ok;
    }

    private TraversableContext exitCurrentPanel(int direction) {
        final TraversableContext context =
            new TraversableContext(_data, direction);
        context.setWizardCallbacks(_wc);

        // Allow the current Traversable to do any final processing when 
        // the user navigates away from this step (for any reason)
        if (_curFsmStateInfo != null) {
            try {
                final Traversable t = _curFsmStateInfo.getTraversable(this);

                // onExit runs before the listeners, so a TraversalException from it stops the move
                // and the listeners are not told of the exit.
                t.onExit(context);
                if (_wizardListeners != null) {
                    for (FSMWizardListener l : _wizardListeners) {
                        l.wizardPanelExited(t, context);
                    }
                }
            } catch (final TraversalException te) {
                te.showMessageDialog(this);
                // This means we can't move off this page.
                return null;
            }
        }
        return context;
    }

    private boolean _canTraverseFSM() {
        try {
            if (_direction == 1) {
                Object exitTran = null;

                if (_curFsmStateInfo != null) {
                    Traversable t = _curFsmStateInfo.getTraversable(this);
                    // The exit transition is read after onExit, so a choice made there decides the
                    // branch and the roadmap is rebuilt before the FSM moves.
                    exitTran = t.getExitTransition();
                    updateExpectedTransition(exitTran);
                }

                _gotoStateInfo = _fsm.nextState(exitTran);
            } else {
                // Going back uses the FSM's own history, so the path is not recalculated.
                _gotoStateInfo = _fsm.previousState();
                // For state transition updates, this is not the place
                // to do it.  Just allow it to complete.
            }

        } catch (final FSMTransitionException fte) {
            handleFSMTransitionException(fte);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void
    gotoPanel(final WizardPage page,
              final FSMStateInfo info,
              final TraversableContext context) {
        // Finish is enabled by default on every page; a Traversable can change this through
        // WizardCallbacks during onEntry.
        enableButtons(null, null, Boolean.TRUE);
        final Traversable t = info.getTraversable(this);

        // Cleared before onEntry, so only a skip requested by the page being entered has an
        // effect.
        _skipCurStep = false; // cancel previous skips
        // Set before updatePageTitle, which reads the Traversable from _curFsmStateInfo.
        _curFsmStateInfo = info;

        // Update the page title in case the traversable initializes or
        // updates it.
        updatePageTitle(page, info);

        try {
            t.onEntry(context);
            if (_wizardListeners != null) {
                for (FSMWizardListener l : _wizardListeners) {
                    l.wizardPanelEntered(t, context);
                }
            }
        } catch (Exception e) {
            // Failures in onEntry or in listeners are only printed; the page is still shown.
            e.printStackTrace();
        }
        final Component comp = t.getComponent();
        if (page.getContent() != comp) {
            page.setContent(comp);
        }


        updateHelpID(page, info.getStep(), t);
    }

    private void _checkSkipThisPage(int direction) {
        if (_skipCurStep) {
            _skipCurStep = false;   // cancel skip

            WizardPage newPage = getSelectedPage();
            switch (direction) {
            case 1:
                // The skip keeps going in the same direction; at the end of the pages it turns
                // back, and it does nothing once the FSM is halted.
                if (!_fsm.isHalted()) {
                    if (getNextPage(newPage) == null) {
                        doPrevious();
                    } else {
                        doNext();
                    }
                }
                break;

            case 2:
                // Going back stops at the start of the FSM; with no earlier page it moves forward
                // instead.
                if (!_fsm.isStarting()) {
                    if (getPreviousPage(newPage) == null) {
                        doNext();
                    } else {
                        doPrevious();
                    }
                }
                break;

            default:
                throw new IllegalStateException();
            }
        }
    }

    /*
     * A null state lets the FSM decide whether the button is enabled.
     */
    private void enableButtons(Boolean backState,
                               Boolean nextState,
                               Boolean finishState) {
        WizardPage page = getSelectedPage();
        if (page == null) {
            return;
        }

        if (backState == null) {
            // Back is allowed only after the first step, for example from step 2 but not from step
            // 1.
            backState = (_fsm.getStepNumber() > 1);
        }
        page.setCanGoBack(backState.booleanValue());

        boolean finish = false;
        boolean next = false;
        if (finishState == null) {
            finish = _fsm.inFinalState();
        } else {
            finish = finishState.booleanValue();
        }
        if (nextState == null) {
            next = !_fsm.inFinalState();
        } else {
            next = nextState.booleanValue();
        }
        page.setCanAdvance(next || finish);
        // Finish is compulsory whenever it is not allowed on this page, so Next alone cannot end
        // the wizard.
        setMustFinish(!finish);
    }

    private boolean finishImpl(final TraversableContext context) {
        try {
            if (_commitListeners != null) {
                ApplyEvent event = null;
                final EventListener[] listeners =
                    _commitListeners.getListeners(
                            CommitListener.class);

                // Do a pass to check to see if these event will commit or not
                for (int idx = listeners.length - 1; idx >= 0; idx--) {
                    if (event == null) {
                        event = new ApplyEvent(context);
                    }
                    try {
                        ((CommitListener)listeners[idx]).checkCommit(
                                event);
                    } catch (RuntimeException re) {
                        ExceptionDialog.showExceptionDialog(this,
                                                            re);
                    }
                }

                // Do a pass to commit changed to models
                int idx = listeners.length - 1;
                try {
                    for (; idx >= 0; idx--) {
                        try {
                            ((CommitListener)listeners[idx]).commit(
                                    event);
                        } catch (RuntimeException re) {
                            ExceptionDialog.showExceptionDialog(this,
                                                                re);
                        }
                    }
                } catch (TraversalException te) {
                    // Execute rollback
                    for (int i = idx + 1; i < listeners.length; i++) {
                        try {
                            ((CommitListener)listeners[i]).rollback(
                                    event);
                        } catch (RuntimeException re) {
                            ExceptionDialog.showExceptionDialog(this,
                                                                re);
                        }
                    }
                    // Thrown again so the outer handler shows the message and the wizard stays
                    // open.
                    throw te;
                }
            }
        } catch (TraversalException te) {
            te.showMessageDialog(this);
            return false;
        }

        return true;
    }


    private void
    updateHelpID(final WizardPage page,
                 final Step step,
                 final Traversable t) {
        // Clearing first makes sure the ID from the next call is applied even when it matches the
        // cached one.
        final JComponent jc = (JComponent)page.getContent();
        // We need to reset the help ID of the component so that the
        // HelpIDProvider will not get cached if this step is used
        // in multiple wizards.
        HelpUtils.setHelpID(jc, null);
        HelpUtils.setHelpID(jc, MetaTraversable.findHelpID(step, t));
    }

    private void updateAccessibleDescription(final String description) {
        final WizardPage wp = getSelectedPage();
        if (wp != null) {
            wp.setAccessibleDescription(description);
        }
    }

    private void updatePageTitle(final WizardPage page,
                                 final FSMStateInfo info) {
        // set the pageTitle - the order of priority:
        //  a) the step's pageTitle if it exists
        //  b) the traversable's title if it implements DefaultTraversablePanel
        //     and the step's pageTitle does not exist
        final Step step = info.getStep();
        String pageTitle = step.getPageTitle();
        // Unlike _addPage, an empty step title also counts as missing, and nothing falls back to
        // the state ID, so the title here can be null.
        if (!ModelUtil.hasLength(pageTitle)) {
            final Traversable traversable =
                _curFsmStateInfo.getTraversable(this);
            if (traversable instanceof DefaultTraversablePanel) {
                pageTitle =
                        ((DefaultTraversablePanel)traversable).getDefaultTitle();
            }
            if (ModelUtil.hasLength(pageTitle)) {
            } else {

            }
        }

        page.setPageTitle(pageTitle);

        String label = step.getStepLabel();
        if ((label == null) || ("".equals(label))) {
            // the step has no label, therefore we'll set
            // the label to the same as the page title
            page.setLabel(pageTitle);
        } else {
            // the label is explicitly set
        }
    }


    private void updateExpectedTransition(Object newExitTransition) {
        // Compared by reference, so an equal but different transition object still triggers a
        // rebuild.
        if (newExitTransition ==
            _curFsmStateInfo.getStep().getExpectedTransition()) {
            // This is a legal update, do nothing
            return;
        }
        _curFsmStateInfo.getStep().setExpectedTransition(newExitTransition);

        // We may now have a branch or lose one.
        WizardPage page = getSelectedPage();
        try {
            Map transitions =
                FSM.getTransitionMap(_fsm.getStateNode(_curFsmStateInfo.getStateID()));
            page.setBranching(transitions.size() > 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Walk forward along the new path, rebuilding the following pages,
        // then step the FSM back to the current state.
        FSMStateInfo info = null;
        // Counts how many times the FSM has moved forward, so the finally block can go back
        // exactly that far.
        int idx = 0;
        this.freezeRepaints();
        try {
            while (true) {
                info = _fsm.nextState(newExitTransition);
                idx++;
                final WizardPage nextPage = getNextPage(page);
                boolean deleteNext = false;
                if (nextPage != null) {
                    // The rest of the path matches from here on, so the walk stops as soon as the
                    // existing next page fits the new state.
                    if (info != null &&
                        ((FSMWizardPage)nextPage).getStateInfo() == info) {
                        break; // We have found a correct chain.
                    }
                    deleteNext = true;
                }
                if (info != null) {
                    // The new page is placed before the old next page, and the old one is removed
                    // after that, so the insertion point is still valid.
                    page = _addPage(info, nextPage);
                }
                if (deleteNext) {
                    removePage(nextPage);
                }
                // A null state or a final state ends the path.
                if (info != null && !info.isFinalState()) {
                    newExitTransition = info.getStep().getExpectedTransition();
                    continue;
                }
                // End of the path: drop the pages left over from the old one.
                if (page != null) {
                    WizardPage nextPage1 = null;
                    while ((nextPage1 = getNextPage(page)) != null) {
                        removePage(nextPage1);
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Restores the FSM even if the walk threw; landing on any state other than the
                // current one is treated as corrupt and throws.
                while (idx-- > 0) {
                    info = _fsm.previousState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.unfreezeRepaints();
                if (info != _curFsmStateInfo) {
                    throw new IllegalStateException("Invalid State");
                }
            }
        }
    }

    private void
    updateInitialFocus(final Component comp) {
        final WizardPage wp = getSelectedPage();
        if (wp != null) {
            wp.setInitialFocus(comp);
        }
    }

    private void handleFSMTransitionException(FSMTransitionException fte) {
        TraversalException te =
            new TraversalException("Internal error in FSM: " +
                                   fte.getLocalizedMessage());
        // The error is shown over the dialog when there is one, otherwise over the wizard.
        ExceptionDialog.showExceptionDialog(_dialog != null? _dialog :
                                            (Component)this, te);
        te.printStackTrace();
    }


    // --------------------------------------------------------------------
    // --------------------------------------------------------------------
    // --------------------------------------------------------------------

    private class FSMWizardPage extends WizardPage {
        private FSMStateInfo _stateInfo;

        public
        FSMWizardPage(final FSMStateInfo info,
                      final Component comp,
                      final String label,
                      final String pageTitle) {
            super(comp, label, pageTitle);
            _stateInfo = info;
        }

        public FSMStateInfo
        getStateInfo() {
            return _stateInfo;
        }
    }


    private final class WC extends WizardCallbacks {
        public void addCommitListener(CommitListener cl) {
            BigFSMWizard.this.addCommitListener(cl);
        }

        public void removeCommitListener(CommitListener cl) {
            BigFSMWizard.this.removeCommitListener(cl);
        }

        public void wizardEnableButtons(final Boolean back,
                                        final Boolean forward,
                                        final Boolean finish) {
            BigFSMWizard.this.enableButtons(back, forward, finish);
        }

        /**
         * Only sets a flag; the skip happens after selection in _checkSkipThisPage.
         */
        public void wizardSkipCurrentStep() {
            BigFSMWizard.this._skipCurStep = true;
        }

        public void wizardUpdateAccessibleDescription(final String description) {
            BigFSMWizard.this.updateAccessibleDescription(description);
        }

        public void wizardUpdateImage(Image image) {
            BigFSMWizard.this.updateImage(image);
        }

        public void wizardUpdateTitle(final String title,
                                      final Boolean applyToDialog) {
            // we can only update the title of the page and the label
            // applyToDialog is ignored
            FSMWizardPage page = (FSMWizardPage)getSelectedPage();
            if (page != null) {
                page.setPageTitle(title);
                page.setLabel(title);
            }
        }

        public void wizardUpdateExpectedTransition(final Object newExitTrans) {
            BigFSMWizard.this.updateExpectedTransition(newExitTrans);
        }

        @Override
        public void wizardSetInitialFocus(final Component comp) {
            BigFSMWizard.this.updateInitialFocus(comp);
        }

        public void nextPage() {
            BigFSMWizard.this.doNext();
        }

        public void previousPage() {
            BigFSMWizard.this.doPrevious();
        }
    }
}
