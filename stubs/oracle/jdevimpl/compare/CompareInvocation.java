/*
 * Stand-in for the IDE host: what a compare was invoked with: the contributors and the stream
 * type.
 */
package oracle.jdevimpl.compare;

import oracle.javatools.compare.CompareContributor;
import oracle.jdeveloper.compare.StreamType;

public class CompareInvocation {
    private final CompareContributor[] _contributors;
    private final StreamType _streamType;

    public CompareInvocation(CompareContributor[] contributors, StreamType streamType) {
        _contributors = contributors.clone();
        _streamType = streamType;
    }

    public CompareContributor[] getContributors() {
        return _contributors.clone();
    }

    public StreamType getStreamType() {
        return _streamType;
    }
}
