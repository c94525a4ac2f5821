/*
 * Accepts a value only if it exactly matches one of four APEX status codes; wrapping it in colons
 * before searching the colon-delimited list makes a fragment such as "AVAIL" fail.
 */
package oracle.dbtools.raptor.apex;

import oracle.dbtools.raptor.apex.importer.ApexImportArb;
import oracle.dbtools.raptor.controls.validators.IValidator;

public class ApexStatusValidator implements IValidator {

    private static final String valid = ":AVAILABLE:AVAILABLE_W_EDIT_LINK:DEVELOPERS_ONLY:UNAVAILABLE:";

    public String getMessage() {
        return ApexImportArb.getString("STATUS_NOT_SUPPORTED");
        
    }

    public boolean isValid(String header, Object dataValue) {
        return valid.indexOf(":"+dataValue.toString()+":")>=0;
    }

}
