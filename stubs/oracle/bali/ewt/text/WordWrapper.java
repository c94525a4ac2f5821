/*
 * Stand-in for the IDE host: breaks text into lines at spaces to fit a width.
 */
package oracle.bali.ewt.text;

import java.awt.FontMetrics;

public class WordWrapper {
    private static final WordWrapper INSTANCE = new WordWrapper();

    public static WordWrapper getTextWrapper() {
        return INSTANCE;
    }

    public String wrap(String text, FontMetrics fm, int width) {
        StringBuilder out = new StringBuilder();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0) {
                out.append('\n');
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraphs[p].split(" ", -1)) {
                String tried = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(tried) > width) {
                    out.append(line).append('\n');
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(tried);
                }
            }
            out.append(line);
        }
        return out.toString();
    }
}
