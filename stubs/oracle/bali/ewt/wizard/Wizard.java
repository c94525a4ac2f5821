/*
 * Stand-in for the IDE host: the standard wizard (see BaseWizard).
 */
package oracle.bali.ewt.wizard;

public class Wizard extends BaseWizard {
    public Wizard() {
        super();
    }
}
