/*
 * Keeps the list of date formats offered for data import as a singleton created on first use. The
 * list is persisted in DBConfig under DATA_IMPORT_DATE_FORMAT as an XML string. The constructor
 * either loads that XML into the list or, when the key is absent, fills in built-in formats and
 * writes them back. addOrder and removeOrder change only the in-memory list; saveOrders, which
 * writes the setting, is called only from setupDefaultFormats.
 */
package oracle.dbtools.raptor.data.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CustomDateOrder
{
  private static final String OTHER = Messages.getString("CustomDateOrder.0");
  private static CustomDateOrder INSTANCE = null;
  private ArrayList<String> strings = new ArrayList();
  private String xmlHeader = "<?xml version='1.0'  encoding='UTF-8' ?>\n";

  public static void main(String[] args)
  {
  }

  /**
   * A missing setting triggers the defaults, which are saved, so later instances read the stored
   * XML instead.
   */
  private CustomDateOrder() {
    String formats = DBConfig.getInstance().getString("DATA_IMPORT_DATE_FORMAT");
    if (formats == null) {
      setupDefaultFormats();
    } else {
      loadFormats(formats);
    }
  }

  private void setupDefaultFormats() {
    addOrder("dd/mm/yyyy");
    addOrder("dd/mmm/yyyy");
    addOrder("dd/mmmm/yyyy");
    addOrder("dd/mmm");
    addOrder("dd//mm/yy");
    addOrder("yyyy/mmmm");
    addOrder("dd/mm/yyyy hh:nn");
    addOrder("dd/mm/yyyy hh:nn:ss");
    addOrder(OTHER);
    saveOrders();
  }

  /**
   * Parse errors are logged at WARNING and not rethrown. The list is cleared either way and filled
   * only if the parser yields a document, with one entry read by XMLHelper from each child of the
   * document's first node.
   */
  private void loadFormats(String formats) {
    DOMParser parser = new DOMParser();
    parser.setPreserveWhitespace(false);
    try {
      parser.parse(formats);
    } catch (XMLParseException e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } catch (SAXException e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } catch (IOException e) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    this.strings.clear();
    Document document = parser.getDocument();
    if (document != null) {
      // each child of the root element holds one FORMAT value
      NodeList childNodes = document.getFirstChild().getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        this.strings.add(XMLHelper.getNodeValue(childNodes.item(i), "FORMAT"));
      }
    }
  }

  /**
   * Builds the header, a FORMATS root and one FORMAT element per entry in list order, e.g. entries
   * A and B give <FORMATS>\n<FORMAT>A</FORMAT><FORMAT>B</FORMAT></FORMATS>\n after the header.
   */
  private void saveOrders()
  {
    String str = this.xmlHeader + "<FORMATS>\n";

    for (Iterator iterator = this.strings.iterator(); iterator.hasNext(); ) {
      String format = (String)iterator.next();
      str = str + "<FORMAT>" + format + "</FORMAT>";
    }

    str = str + "</FORMATS>\n";
    DBConfig.getInstance().putString("DATA_IMPORT_DATE_FORMAT", str);
  }

  public static CustomDateOrder getInstance() {
    if (INSTANCE == null) INSTANCE = new CustomDateOrder();
    return INSTANCE;
  }

  /**
   * Removes the entry equal to the CustomDateOrder.1 message, then appends order followed by
   * OTHER.
   */
  public void addOrder(String order) {
    this.strings.remove(Messages.getString("CustomDateOrder.1"));
    this.strings.add(order);
    this.strings.add(OTHER);
  }

  /**
   * Removes only the first entry equal to order; an absent entry is ignored.
   */
  public void removeOrder(String order) {
    this.strings.remove(order);
  }

  /**
   * Returns a fresh array, so changing it does not affect the list.
   */
  public String[] getOrders() {
    return this.strings.toArray(new String[this.strings.size()]);
  }
}
