package oracle.dbtools.util;

public class CheckThreadViolationRepaintManager extends javax.swing.RepaintManager {
}
