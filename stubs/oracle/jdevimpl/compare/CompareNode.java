/*
 * Stand-in for the IDE host: the node a compare editor shows; it holds the compare model.
 */
package oracle.jdevimpl.compare;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.javatools.compare.CompareModel;

public class CompareNode extends Node {
    private CompareModel _model;

    public CompareNode() {
    }

    public CompareNode(URL url, CompareModel model) {
        super(url);
        _model = model;
    }

    public CompareModel getCompareModel() {
        return _model;
    }
}
