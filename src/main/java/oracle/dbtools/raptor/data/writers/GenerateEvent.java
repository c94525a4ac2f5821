/*
 * Event passed to GenerateEventListener during generation, carrying an integer kind, an object
 * label and an entity name to BaseEvent.
 */
package oracle.dbtools.raptor.data.writers;

import oracle.dbtools.raptor.data.core.BaseEvent;

public class GenerateEvent extends BaseEvent
{
  /**
   * The kind codes, from 1 to 6, passed as the type argument to the constructor.
   */
  public static final int BEGIN_OBJECT_GENERATE = 1;
  public static final int END_OBJECT_GENERATE = 2;
  public static final int CANCEL_REQUESTED = 3;
  public static final int BEGIN_GENERATE = 4;
  public static final int END_GENERATE = 5;
  public static final int GENERATE_FAILURE = 6;

  /**
   * Labels for the two kinds of generated object, tables and inserts.
   */
  public static final String[] GENERATE_OBJECTS = { "Table", "Insert" };

  public GenerateEvent(int type, String object, String entityName)
  {
    super(type, object, entityName);
  }
  
}
