/*
 * Stand-in for the IDE host: makes the rows of a constraint builder.
 */
package oracle.bali.dbUI.constraintBuilder;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintComponentFactory {
    public ConstraintComponent createConstraintComponent(DataDescriptorProvider provider, DataDescriptor initial,
                                                         DataConstraint constraint) {
        return new ConstraintComponent(provider, initial, constraint);
    }
}
