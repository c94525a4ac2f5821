/*
 * Describes one parameter of a PL/SQL call, or the call's return value, and writes pieces of a
 * generated anonymous block for it: the variable declaration, its initialization, the named
 * argument in the call, and the code that hands the result back. Each generate method appends to
 * the caller's buffer and relies on the caller to order the pieces and add separators. The
 * output-bound flag is set by the runner when the parameter is registered as an OUT bind.
 */
package oracle.dbtools.raptor.runner;

import oracle.dbtools.util.Service;
import oracle.ide.util.FastStringBuffer;

class ParamImpl implements Parameter {
  private String _name;
  private String _varName;
  private Type _type;
  private Mode _mode;
  private boolean _default;
  private boolean _return;

  /**
   * Return-value form: a fixed display name, the variable v_Return, OUT mode and no default.
   */
  ParamImpl(Type type) {
    _name = "<Return Value>";
    _varName = "v_Return";
    _type = type;
    _mode = Mode.OUT;
    _default = false;
    _return = true;
  }

  /**
   * The variable name equals the parameter name.
   */
  ParamImpl(String name, Type type, Mode mode, boolean defaultValue) {
    _name = name;
    _varName = name;
    _type = type;
    _mode = mode;
    _default = defaultValue;
    _return = false;
  }

  public boolean isReturn() {
    return _return;
  }

  public boolean isDefaultProvided() {
    return _default;
  }

  public String getVarName() {
    return _varName;
  }

  public Type getType() {
    return _type;
  }

  public String getParamName() {
    return _name;
  }

  public Mode getMode() {
    return _mode;
  }

  public void generateDeclaration(FastStringBuffer buff) {
    buff.append("  ");
    buff.append(_varName);
    buff.append(" ");
    buff.append(_type.getTypeName());
    buff.append(";\n");
  }

  /**
   * Types without output support get a hint line and a commented-out assignment; e.g. for X: '  --
   * Modify the code to initialize the variable', then '  -- X := NULL;'.
   */
  public void generateInitialization(FastStringBuffer buff) {
    if (_type.isOutputSupported()) {
      buff.append("  ");
    } else {
      buff.append("  ");
      buff.append("-- Modify the code to initialize the variable\n");
      buff.append("  ");
      buff.append("-- ");
    }

    buff.append(_varName);
    buff.append(" := NULL;\n");
  }

  /**
   * Appends the quoted name, '=>' and the variable with no terminator.
   */
  public void generateCallReference(FastStringBuffer buff) {
    buff.append("  ");
    buff.append(Service.addDoubleQuote(_name));
    buff.append(" => ");
    buff.append(_varName);
  }

  /**
   * Writes legacy DBMS_OUTPUT code inside a block comment, printing BOOLEAN values through an IF
   * that prints TRUE or FALSE, then the live assignment ':var := var;' to a bind variable. The
   * assignment is commented out with '--' when the type has no SQL type code, and REF CURSOR
   * variables get a trailing marker.
   */
  public void generateResultOutput(FastStringBuffer buff) {
    buff.append("  ");
    buff.append("/* Legacy output: \n");

    if ("BOOLEAN".equals(_type.getTypeName())) {
      buff.append("IF (").append(_varName).append(") THEN \n");
      buff.append("  ");
      buff.append("  ");
      buff.append("DBMS_OUTPUT.PUT_LINE(");
      buff.append("'").append(_varName).append(" = '");
      buff.append(" || ");
      buff.append("'TRUE');\n");
      buff.append("  ");
      buff.append("ELSE\n");
      buff.append("  ");
      buff.append("  ");
      buff.append("DBMS_OUTPUT.PUT_LINE(");
      buff.append("'").append(_varName).append(" = '");
      buff.append(" || ");
      buff.append("'FALSE');\n");
      buff.append("  ");
      buff.append("END IF;\n");
    } else {
      buff.append("DBMS_OUTPUT.PUT_LINE(");
      buff.append("'").append(_varName).append(" = '");
      buff.append(" || ");
      buff.append(_varName);
      buff.append(");\n");
    }
    buff.append("*/ \n");
    buff.append("  ");
    if (_type.getSqlType() == null) {
      buff.append("--");
    }
    buff.append(":");
    buff.append(_varName);
    buff.append(" := ");
    buff.append(_varName).append(";");
    if ("REF CURSOR".equals(_type.getDeclaredName())) {
      buff.append(" --<-- Cursor");
    }
    buff.append("\n");
  }
  /**
   * Set by the runner when the parameter is registered for output.
   */
  boolean isOutputBound = false;
  
  public boolean isOutputBound() {
    return isOutputBound;
  }

  public void setOutputBound(boolean isOutputBound) {
    this.isOutputBound = isOutputBound;
  }

}
