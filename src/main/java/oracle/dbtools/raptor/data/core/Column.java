/*
 * Mutable description of one table column: name, type, precision, scale, format, nullability,
 * default, mask, comment and the source column it maps from. Setters do no validation. The ints
 * start at 0 and nullable at false until set. refreshData copies another column's definition onto
 * this one.
 */
package oracle.dbtools.raptor.data.core;

public class Column
{
  /**
   * Keeps the first non-null name passed to setName, so it survives later renames; no setter
   * changes it directly.
   */
  private String m_defaultName;
  private String m_name;
  private String sourceColumnName;
  private String m_type;
  private int m_precision;
  private int m_scale;
  private String m_format;
  private String m_comment;
  private boolean m_nullable;
  /**
   * refreshData does not touch the source column id or the source column name, so they keep
   * mapping this column to its source.
   */
  private int sourceColID;
  private String defaultString;
  private String mask;

  public String getComment()
  {
    return this.m_comment;
  }

  public void setComment(String comment)
  {
    this.m_comment = comment;
  }

  public String getName()
  {
    return this.m_name;
  }

  public String getDefaultName() {
    return this.m_defaultName;
  }

  public void setName(String name) {
    this.m_name = name;
    // the first name assigned is remembered as the default name
    if (this.m_defaultName == null)
      this.m_defaultName = name;
  }

  public String getType()
  {
    return this.m_type;
  }

  public void setType(String type)
  {
    this.m_type = type;
  }

  public int getPrecision()
  {
    return this.m_precision;
  }

  public void setPrecision(int precision)
  {
    this.m_precision = precision;
  }

  public int getScale()
  {
    return this.m_scale;
  }

  public void setScale(int scale)
  {
    this.m_scale = scale;
  }

  public String getFormat()
  {
    return this.m_format;
  }

  public void setFormat(String format)
  {
    this.m_format = format;
  }

  public boolean isNullable()
  {
    return this.m_nullable;
  }

  public void setNullable(boolean nullable)
  {
    this.m_nullable = nullable;
  }

  public int getSourceColID()
  {
    return this.sourceColID;
  }

  public void setSourceColID(int sourceColID)
  {
    this.sourceColID = sourceColID;
  }

  public String getDefault()
  {
    return this.defaultString;
  }

  public void setDefault(String defaultString)
  {
    this.defaultString = defaultString;
  }

  public String getMask()
  {
    return this.mask;
  }

  public void setMask(String mask)
  {
    this.mask = mask;
  }

  public String getSourceColumnName()
  {
    return this.sourceColumnName;
  }

  public void setSourceColumnName(String sourceColumnName)
  {
    this.sourceColumnName = sourceColumnName;
  }

  /**
   * Copies name, type, scale, precision, nullability, default, mask, comment and format from
   * column; a null column leaves this one unchanged. Because the name goes through setName, the
   * default name changes here only if it was still null.
   */
  public void refreshData(Column column) {
    if (column != null) {
      setName(column.getName());
      setType(column.getType());
      setScale(column.getScale());
      setPrecision(column.getPrecision());
      setNullable(column.isNullable());
      setDefault(column.getDefault());
      setMask(column.getMask());
      setComment(column.getComment());
      setFormat(column.getFormat());
    }
  }
}
