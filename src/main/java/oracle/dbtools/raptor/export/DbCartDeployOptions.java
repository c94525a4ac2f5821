/*
 * Holds the choices for a cart deployment export: target and DDL format, data format, the list of
 * extracted objects, and two switches for truncating data and disabling constraints. It is a plain
 * value holder with no checks on what it is given.
 */
package oracle.dbtools.raptor.export;

import java.util.ArrayList;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.extract.models.ExtractObject;

public class DbCartDeployOptions {
  private TargetFormat _targetFormat;
  private DDLFormat _ddlFormat;
  private boolean _dataTruncate;
  private boolean _disableConstraints;
  private ArrayList<ExtractObject> _EOList;
  private String _dataFormat;

  /**
   * Both switches start off, so an export neither truncates data nor disables constraints unless
   * asked to.
   */
  public DbCartDeployOptions() {
    _dataTruncate = false;
    _disableConstraints = false;
  }


  public TargetFormat getTargetFormat() {
    return _targetFormat;
  }

  public void setTargetFormat(TargetFormat template) {
    this._targetFormat = template;
  }

  public DDLFormat getDDLFormat() {
    return _ddlFormat;
  }

  public void setDDLFormat(DDLFormat format) {
    this._ddlFormat = format;
  }

  public boolean isDataTruncate() {
    return _dataTruncate;
  }

  /**
   * A setter despite its is- prefix; this overload takes the new value and stores it.
   */
  public void isDataTruncate(boolean truncate) {
    this._dataTruncate = truncate;
  }
  
  public boolean isDisableConstraints() {
    return _disableConstraints;
  }

  public void isDisableConstraints(boolean disable) {
    this._disableConstraints = disable;
  }

  public ArrayList<ExtractObject> getExtractObjectList() {
    return _EOList;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through
   * getExtractObjectList.
   */
  public void setExtractObjectList(ArrayList<ExtractObject> list) {
    this._EOList = list;
  }
  
  public String getDataFormat() {
    return _dataFormat;
  }
  
  public void setDataFormat(String dataFormat) {
    this._dataFormat = dataFormat;
  }
}
