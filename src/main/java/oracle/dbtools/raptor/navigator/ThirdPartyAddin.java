/*
 * Addin contract that also reports a subtype string, which ThirdPartyCreator matches against.
 */
package oracle.dbtools.raptor.navigator;

import oracle.ide.Addin;

public interface ThirdPartyAddin extends Addin {
    public String getSubType();
}
