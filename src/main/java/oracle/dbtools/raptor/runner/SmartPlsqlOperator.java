package oracle.dbtools.raptor.runner;

/**
 * Used to perform an operation on a mutable set of StringBuffer arguments.
 * <p>
 * Generally, the result of an operation is assumed to singly assign the value of
 * the result into operand 1
 */
abstract class SmartPlsqlOperator {

    /**
     * Execute the method for each element of a StringBuffer[]. A
     * StringBuffer[] of modified StringBuffer elements is returned which
     * reflect the results of the operations.
     */
    static StringBuffer[] performOperation(StringBuffer[] firstValues, SmartPlsqlOperator operation) {
        // A null input gives null, and each element is copied before operate runs, so the input
        // buffers are never changed.
        StringBuffer[] result = null;
        if (firstValues != null) {
            result = new StringBuffer[firstValues.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new StringBuffer(firstValues[i].toString());
                operation.operate(result[i]);
            }
        }
        return result;
    }

    /**
     * Execute the method for each S * S element of a StringBuffer[]. A
     * StringBuffer[] of S * S modified StringBuffer elements is returned which
     * reflect the results of the operations.
     */
    static StringBuffer[] performOperation(StringBuffer[] firstValues, StringBuffer[] secondValues,
                                           SmartPlsqlOperator operation) {
        // Returns null when either side is null, and an empty array when either side is empty.
        StringBuffer[] result = null;
        if (firstValues != null && secondValues != null) {
            result = new StringBuffer[firstValues.length * secondValues.length];
            for (int i = 0; i < firstValues.length; i++) {
                for (int j = 0; j < secondValues.length; j++) {
                    // Row-major order: for firstValues {a,b} and secondValues {x,y} the results
                    // are ax, ay, bx, by.
                    int index = i * secondValues.length + j;
                    result[index] = new StringBuffer(firstValues[i].toString());
                    operation.operate(result[index], secondValues[j]);
                }
            }
        }
        return result;
    }

    /**
     * Ignored by default
     */
    public void operate(StringBuffer result) {
    }

    /**
     * Ignored by default
     */
    public void operate(StringBuffer firstValue, StringBuffer secondValue) {
    }
}
