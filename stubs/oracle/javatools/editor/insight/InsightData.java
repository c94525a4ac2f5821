/*
 * Stand-in for the IDE host: the result of one completion lookup.
 */
package oracle.javatools.editor.insight;

public interface InsightData {
}
