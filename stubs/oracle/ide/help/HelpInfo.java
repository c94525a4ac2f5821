/*
 * Stand-in for the IDE host: the id of a help topic.
 */
package oracle.ide.help;

public class HelpInfo {
    private final String topic;

    public HelpInfo(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
