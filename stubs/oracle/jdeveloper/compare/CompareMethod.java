/*
 * Stand-in for the IDE host: a way of comparing contributors, for one compare type.
 */
package oracle.jdeveloper.compare;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

public abstract class CompareMethod {
    public abstract boolean canCompare(CompareContributor first, CompareContributor second, StreamType streamType);

    public boolean canMerge(CompareContributor first, CompareContributor second, CompareContributor third) {
        return false;
    }

    public abstract CompareType getCompareType();

    /** Compare types this method may be tried before; null for none. */
    public CompareType[] getFallbackCompareTypes() {
        return null;
    }

    /** The stream type of a contributor, or null when it streams no content. */
    protected StreamType getStreamType(CompareContributor c) {
        if (c instanceof BinaryCompareContributor) {
            return StreamType.BINARY;
        }
        if (c instanceof URLContributor || c instanceof TextNodeContributor) {
            return StreamType.TEXT;
        }
        return c instanceof TextCompareContributor ? StreamType.OTHER : null;
    }
}
