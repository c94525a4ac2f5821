package oracle.dbtools.raptor.runner;

import oracle.ide.util.FastStringBuffer;

/**
 * A parameter (or the return value) of the program the runner calls, and the pieces of the
 * anonymous block it contributes.
 */
interface Parameter {
    boolean isReturn();

    boolean isDefaultProvided();

    String getVarName();

    Type getType();

    String getParamName();

    Mode getMode();

    /**
     * Each generate method appends this parameter's part of the anonymous block to buff.
     */
    void generateDeclaration(FastStringBuffer buff);

    void generateInitialization(FastStringBuffer buff);

    void generateCallReference(FastStringBuffer buff);

    void generateResultOutput(FastStringBuffer buff);

    /**
     * Whether this parameter's value is handed back through a bind.
     */
    boolean isOutputBound();

    void setOutputBound(boolean isOutputBound);
}
