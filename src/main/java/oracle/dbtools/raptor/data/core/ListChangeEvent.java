/*
 * Event class with no fields or methods; instances carry nothing beyond their type.
 */
package oracle.dbtools.raptor.data.core;

public class ListChangeEvent {
}
