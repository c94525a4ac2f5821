/*
 * Maps a JDBC value and its OracleTypes code to an ExtendedType wrapper, and picks an edit panel
 * for BLOB or BFILE values. Both methods test the value's class first and fall back to the type
 * code, returning null when neither matches.
 */
package oracle.dbtools.raptor.extendedtype;

import java.sql.Blob;

import oracle.dbtools.raptor.controls.celleditor.popups.BFileEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.BLOBEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.ExtendedTypeEditPanel;
import oracle.jdbc.OracleTypes;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.OPAQUE;
import oracle.sql.RAW;

public class ExtendedTypeFactory {

    /**
     * Branch order matters. An Oracle BLOB, or a BLOB type code whose value is not a Blob at all
     * (for example null), becomes a BLOBType before the java.sql.Blob branch is reached, so only a
     * non-Oracle Blob becomes a GenericBlobType. VARBINARY and LONGVARBINARY codes share the RAW
     * wrapper.
     */
    public static ExtendedType getExtendedType(Object arg, int type) {
        if (arg instanceof BLOB || (type == OracleTypes.BLOB && !(arg instanceof Blob))) {
            return new BLOBType((BLOB)arg);
        } else if (arg instanceof Blob || type == OracleTypes.BLOB) {
            return new GenericBlobType((Blob)arg);
        } else if (arg instanceof RAW || type == OracleTypes.RAW || type == OracleTypes.VARBINARY ||
                   type == OracleTypes.LONGVARBINARY) {
            return new RAWType((RAW)arg);
        } else if (arg instanceof BFILE || type == OracleTypes.BFILE) {
            return new BFILEType((BFILE)arg);
        }
        else if (arg instanceof OPAQUE || (type == OracleTypes.OPAQUE) ) {
            // This branch always returns a fresh wrapper; when the argument is neither an
            // XMLExtendeType nor an OPAQUE, its value is set to null.
            XMLExtendeType temp = new XMLExtendeType(null);
            OPAQUE opaque = null;
            if (arg instanceof XMLExtendeType) {
               opaque = ((XMLExtendeType)arg).getObjectValue(); 
            } else if (arg instanceof OPAQUE ) {
                opaque = ((OPAQUE)arg);
            }     
            temp.setValue(opaque);
            return temp;
        }
        else {
            return null;
        }
    }

    public static ExtendedTypeEditPanel getEditPanel(ExtendedType arg, int type) {
        
        if (arg instanceof Blob || type == OracleTypes.BLOB) {
            return new BLOBEditPanel(arg);
        } else if (arg instanceof BFILE || type == OracleTypes.BFILE) {
            return new BFileEditPanel(arg);
        } else {
            return null;
        }                
    }
}
