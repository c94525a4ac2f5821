package oracle.dbtools.raptor.plsql;

/**
 * If a class implements this interface then it should return a BackgroundParser object which represents its contents
 */
public interface EquippedWithParser {
  /**
   * Returns the parser for the underlying editor of the instance implementing this ability
   */
  abstract BackgroundParser getParser();
}
