package oracle.dbtools.proformatter.treePreferences;

import static org.junit.Assert.assertTrue;

import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;

import org.junit.Test;

/** J16: a script whose units end with a "/" line keeps each "/" on a line of its own when formatted. */
public class ScriptFormatTest {
    @Test
    public void slashLinesStayBetweenUnits() {
        CodingStyleSQLProfile p = new CodingStyleSQLProfile();
        ProfileRepository.getProfileRepository().getDefaultProfileByDatabase(1).copyTo(p);
        p.setSmallSql(0);
        p.setTargetSql(0);
        String out = p.format("create package p is procedure x; end p;\n/\ncreate package body p is procedure x is begin null; end; end p;\n/\n");
        assertTrue(out, out.matches("(?s)(?i).*end p;\n/\ncreate package body.*end p;\n/\\s*"));
    }
}
