/*
 * Stand-in for the IDE host: command ids of the compare feature.
 */
package oracle.jdeveloper.compare;

import oracle.ide.Ide;

public interface CompareConstants {
    String CREATE_PATCH_CMD = "compare.createPatch";
    int CREATE_PATCH_CMD_ID = Ide.findOrCreateCmdID(CREATE_PATCH_CMD);
}
