/*
 * Stand-in for the IDE host: generates file names base.ext, base1.ext, base2.ext ...; a start
 * counter of -1 gives the bare name first.
 */
package oracle.ide.net;

public class DefaultNameGenerator {
    private final String base;
    private final String extension;
    private int counter;

    public DefaultNameGenerator(String base, String extension, int start) {
        this.base = base;
        this.extension = extension.startsWith(".") ? extension : "." + extension;
        this.counter = start;
    }

    public String nextName() {
        String name = counter < 1 ? base + extension : base + counter + extension;
        counter = counter < 1 ? 1 : counter + 1;
        return name;
    }
}
