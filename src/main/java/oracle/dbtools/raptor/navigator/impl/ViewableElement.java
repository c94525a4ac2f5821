/*
 * Combines Element and Locatable into one type and adds no members.
 */
package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public interface ViewableElement extends Element, Locatable {}
