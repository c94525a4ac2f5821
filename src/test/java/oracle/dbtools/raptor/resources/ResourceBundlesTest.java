package oracle.dbtools.raptor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.images.RaptorImagesArb;

import org.junit.Test;

/**
 * The message bundles load through the project's own accessors: a MessagesBase class (text,
 * mnemonic as an integer, an icon key pointing at the placeholder image) and a plain Messages class.
 */
public class ResourceBundlesTest {

    @Test
    public void arbClassReadsItsBundle() {
        assertEquals("Error connecting", CommonArb.getString(CommonArb.ERROR_CONNECTING));
        assertEquals(Integer.valueOf('C'), CommonArb.getInteger(CommonArb.CONN_NAVIGATOR_TOOLBAR_MNEMONIC));
        assertFalse(DBDevExtensionResource.getString("RECONNECT_TITLE").equals("RECONNECT_TITLE"));
    }

    @Test
    public void iconKeyGivesThePlaceholderImage() {
        Icon icon = RaptorImagesArb.getIcon(RaptorImagesArb.SCHEMA);
        assertEquals(16, icon.getIconWidth());
        assertNotNull(CommonArb.class.getResource(CommonArb.getString(CommonArb.SQLWORKSHEET_ICON)));
    }

    @Test
    public void messagesClassReadsItsBundle() {
        assertFalse(oracle.dbtools.raptor.utils.Messages.getString("CaseType.0").startsWith("!"));
        assertEquals("Table", oracle.dbtools.raptor.Messages.getString("Navigator.Table"));
    }

    @Test
    public void formatKeyTakesItsArguments() {
        String pattern = ResourceBundle.getBundle("oracle.dbtools.raptor.navigator.DatabaseNavigatorResources")
            .getString("FILTER_FORMAT");
        assertEquals(true, MessageFormat.format(pattern, "EMP").contains("EMP"));
    }
}
