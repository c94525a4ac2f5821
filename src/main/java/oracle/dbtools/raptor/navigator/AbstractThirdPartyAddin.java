/*
 * Registers the add-in as a third-party browser on initialize, silently ignoring any exception the
 * registration throws.
 */
package oracle.dbtools.raptor.navigator;

/**
 * Abstract ThirdPartyAddin class.
 */
public abstract class AbstractThirdPartyAddin implements ThirdPartyAddin {

    @Override
    public abstract String getSubType();

    public void initialize() {
        try {
            ThirdPartyCreator.registerThirdPartyBrowser(this);
        } catch (Exception e) {
        }
    }
}
