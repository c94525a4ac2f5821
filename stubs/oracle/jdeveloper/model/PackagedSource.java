/*
 * Stand-in for the IDE host: a source node whose runnable unit is packaged in the node itself.
 */
package oracle.jdeveloper.model;

public interface PackagedSource {
}
