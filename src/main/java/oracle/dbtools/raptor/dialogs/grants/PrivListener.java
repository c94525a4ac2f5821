package oracle.dbtools.raptor.dialogs.grants;

/**
 * Told by GenericGrantEditor after it granted or revoked privileges on its object.
 */
public interface PrivListener {
    /**
     * Called once the grant or revoke is done; it carries no details.
     */
    public void privledgesChanges();
}
