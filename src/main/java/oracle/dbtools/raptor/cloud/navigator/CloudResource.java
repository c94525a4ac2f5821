package oracle.dbtools.raptor.cloud.navigator;

import java.net.URI;

/**
 * A resource that is addressed by a remote URI.
 */
public interface CloudResource
{
	/**
	 * Set the URI of this resource
	 * @param uri
	 */
	void setRemoteURI(final URI uri);
	
	/**
	 * Get the URI of this resource
	 * @return the remote URI
	 */
	URI   getRemoteURI();
}
