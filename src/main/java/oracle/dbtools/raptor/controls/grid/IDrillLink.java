/*
 * Drill action holding string arguments and a connection name, triggered by performDrill.
 */
package oracle.dbtools.raptor.controls.grid;

public interface IDrillLink {

	public void setArgs(String[] args);
	public void performDrill();
	public void setConnName(String name); 
}
