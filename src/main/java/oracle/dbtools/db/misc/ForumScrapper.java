/*
 * Reads an RSS-style XML feed from a local file and prints the fields of each item. The DOM is
 * walked two levels down, to the root element and then its first child, and every child of that
 * node is examined. For "item" elements, the title, link, description and four fields from the
 * jiveforums RSS namespace are taken from the first matching descendant, and the two dates are
 * parsed before printing. Any other child just has its name printed.
 */
package oracle.dbtools.db.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ForumScrapper {
    
    public static void main(String[] args) throws FileNotFoundException, Exception {
        FileInputStream fis = new FileInputStream(new File("/Users/someuser/f.xml"));
        DOMParser parser = new DOMParser();
        // Whitespace-only text between elements is dropped, and the Element cast in the loop
        // relies on this.
        parser.setPreserveWhitespace(false);
        parser.parse(fis);
        Document doc = parser.getDocument();
        Node root = doc.getFirstChild();
        root = root.getFirstChild();
        
        NodeList children = root.getChildNodes();
        int length = children.getLength();
        Element item = null;
        for (int i = 0; i < length; i++) {
            item = (Element)children.item(i);
            if (item.getNodeName().equals("item")) {
                String title = item.getElementsByTagName("title").item(0).getTextContent();
                String link = item.getElementsByTagName("link").item(0).getTextContent();
                String description = item.getElementsByTagName("description").item(0).getTextContent();
                // The author, the dates and the reply count are namespaced, so they are looked up
                // by namespace URI and local name rather than by plain tag name.
                String author = item.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss", "author").item(0).getTextContent();
                String creationDate = item.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss", "creationDate").item(0).getTextContent();
                String modificationDate = item.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss", "modificationDate").item(0).getTextContent();
                String replyCount = item.getElementsByTagNameNS("http://www.jivesoftware.com/xmlns/jiveforums/rss", "replyCount").item(0).getTextContent();
                // The pattern expects a weekday, day, month abbreviation, year, time and numeric
                // zone. Locale.ENGLISH keeps English weekday and month names parseable whatever
                // the default locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                Date crDate = sdf.parse(creationDate);
                Date moDate= sdf.parse(modificationDate);
                System.out.println(link);
                System.out.println("\t" + title);
                System.out.println("\t" + author);
                System.out.println("\t" + description);
                System.out.println("\t" + crDate);
                System.out.println("\t" + moDate);
                System.out.println("\t" + replyCount);

            } else {
                System.out.println(item.getNodeName());
            }   
        }
        
    }

}
