/*
 * Stand-in for the IDE host: a step of a wizard: its label, the Traversable class of its page,
 * its help id and the transition the wizard expects to take from it.
 */
package oracle.ide.wizard;

public class Step {
    private final String label;
    private final Class traversableClass;
    private String helpID;
    private String pageTitle;
    private Object expectedTransition;

    public Step(String label, Class traversableClass) {
        this(label, traversableClass, null);
    }

    public Step(String label, Class traversableClass, String helpID) {
        this.label = label;
        this.traversableClass = traversableClass;
        this.helpID = helpID;
    }

    public String getStepLabel() {
        return label;
    }

    public String getPageTitle() {
        return pageTitle != null ? pageTitle : label;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
    }

    public Class getTraversableClass() {
        return traversableClass;
    }

    public String getHelpID() {
        return helpID;
    }

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }

    public Object getExpectedTransition() {
        return expectedTransition;
    }

    public void setExpectedTransition(Object transition) {
        expectedTransition = transition;
    }
}
