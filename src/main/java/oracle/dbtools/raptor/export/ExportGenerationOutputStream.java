/*
 * Routes export script and data text into one of several targets, chosen by the TargetFormat
 * save-as type and compression flag: one shared file, a file per object or per object type,
 * per-type folders, a zip archive, or an in-memory buffer. The caller drives it in order:
 * startPreamble sets up the zip or the single shared writer, startObject picks or opens the target
 * for each object, println writes text, and finished closes the last stream and adds a controlling
 * script. Each file or entry opened is recorded, so finished can list them and getFileNameToOpen
 * and openTargetInUI can choose what to show afterwards. I/O failures inside these steps are
 * logged as warnings rather than thrown.
 */
package oracle.dbtools.raptor.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.data.writers.GenerationOutputStream;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.dbtools.util.Service;
import oracle.dbtools.util.ZipOutputHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.javatools.dialogs.MessageDialog;

public class ExportGenerationOutputStream implements GenerationOutputStream {
  protected final int FLUSH_EVERY_N_WRITE = 20;
  /**
   * Counts writes since the last flush; it is reset to 0 whenever a stream is flushed or closed,
   * so the count restarts per stream.
   */
  protected int m_writeTracker = 0;

  private TargetFormat m_targetFormat;
  private ResultsFormatter m_formatter;
  private long m_linesWritten = 0;
  private int m_fileIndex = 0;
  private Writer m_currentWriter;
  private OutputStream m_fout;
  private OutputStream m_bout;
  private ZipOutputHandler m_zipper;
  /**
   * startObject compares the current type with the new one to detect a type change, and
   * closeCurrentStream checks the last type to decide whether the formatter owns the stream.
   */
  private String m_currentObjectType = "";
  private String m_lastObjectType = "";
  /**
   * Every file or zip entry opened, in order; it is created by startPreamble, so startPreamble
   * must run before open is called.
   */
  private ArrayList<String> m_createdFiles;
  /**
   * Path now being written; closeCurrentStream uses it to delete the file if it ended up empty.
   */
  private String m_currentFileName;
  private String m_controllingScriptName;
  private String m_controllingHeader;
  /**
   * Set in finished when a created file ends in .sql; getFileNameToOpen then prefers the
   * controlling script.
   */
  private boolean m_isControllingFileExecutable = false;
  private String m_encoding;

  public ExportGenerationOutputStream(TargetFormat targetFormat) {
    super();
    m_targetFormat = targetFormat;
    // The encoding is read once here and used by every file writer opened later.
    m_encoding = m_targetFormat.getEncoding();
  }

  public void setControllingFileHeader(String controllingHeader) {
    m_controllingHeader = controllingHeader;
  }

  @Override
  public void startPreamble(String controllingFileBaseName) throws FileNotFoundException, UnsupportedEncodingException {
    // A fresh list for each export run; open and finished both depend on it existing.
    m_createdFiles = new ArrayList<String>();
    if (m_targetFormat.isCompressed()) {
      m_zipper = new ZipOutputHandler();
      m_zipper.setEncoding(m_targetFormat.getEncoding());
      String saveAs = m_targetFormat.getSaveAs();
      // When compressed, the save-as path names the zip itself, so the zip is opened here and
      // save-as is replaced by its parent directory; entry names are then built without that
      // prefix.
      String parent = new File(saveAs).getParent();
      m_zipper.openZip(saveAs);
      m_targetFormat.setSaveAs(parent);
      this.m_controllingScriptName = controllingFileBaseName;
      this.m_targetFormat.setControllingBaseName(m_controllingScriptName);

    } else if (m_targetFormat.getSaveAsType() == TargetFormat.SINGLE_FILE || m_targetFormat.getSaveAsType() >= TargetFormat.WORKSHEET || m_targetFormat.isCompressed()) {
      // Single-file and in-memory targets open their one writer now, so the text of every object
      // lands in the same writer.
      open(m_targetFormat.getSaveAs());
    } else {
      // Per-object targets open their files later in startObject; here only the base name for the
      // controlling script is recorded.
      this.m_controllingScriptName = controllingFileBaseName;
      this.m_targetFormat.setControllingBaseName(m_controllingScriptName);
    }
  }

  @Override
  public void endPreamble() {
    // nothing to do at the end of the preamble
  }

  @Override
  public void startObject(String objectName, String objectType) {
    // True for the first object unless its type is empty, since the current type starts as an
    // empty string.
    boolean worksheetChanged = !m_currentObjectType.equals(objectType);
    m_lastObjectType = m_currentObjectType;
    m_currentObjectType = objectType;

    try {
      if (m_targetFormat.isCompressed()) {
        if (m_targetFormat.getSaveAsType() != TargetFormat.SINGLE_FILE) {
          closeCurrentStream();
        } else {
          flushCurrentStream();
        }
        // Each object gets a new zip entry named from its cleaned object name and its type.
        m_zipper.openEntry(getFileName(Service.cleanScriptFileName(objectName), objectType));
      } else if (!m_targetFormat.isCompressed() && (m_targetFormat.getSaveAsType() == TargetFormat.MULTIPLE_FILES || 
                 (m_targetFormat.getSaveAsType() == TargetFormat.TYPE_FILES && worksheetChanged) ||
                 (m_targetFormat.getSaveAsType() == TargetFormat.TYPE_FILES && isTypeData(objectType)) ||
                 (m_targetFormat.getSaveAsType() == TargetFormat.SEPARATE_DIRS))) {
        // A new file starts for every object in MULTIPLE_FILES and SEPARATE_DIRS, and in
        // TYPE_FILES whenever the type changes or the object is data, so each data set gets a file
        // of its own.
        closeCurrentStream();
        String fname = getFileName(Service.cleanScriptFileName(objectName), objectType);
        // On the first object of each type the type's folder is created; mkdir makes only that one
        // level, and its result and any exception are ignored.
        if (m_targetFormat.getSaveAsType() == TargetFormat.SEPARATE_DIRS && worksheetChanged) {
          File dir = new File(fname).getParentFile();
          try {dir.mkdir();} catch (Exception e) {}
        }
        open(fname);
      } else
       {
        // Otherwise the object continues the current file (SINGLE_FILE, or the same non-data type
        // in TYPE_FILES), so the stream is only flushed.
        m_currentFileName = m_targetFormat.getSaveAs();
        flushCurrentStream();
      }
    } catch (FileNotFoundException e1) {
      // A failure to open is logged with the top stack frame as the message, and the export goes
      // on with the next object.
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
    } catch (UnsupportedEncodingException e1) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
    } catch (IOException e1) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
    }
  }

  @Override
  public void endObject() {
    // null implementation
  }

  @Override
  public void println(String s) {
    // A null string, or no writer when not compressed, writes nothing and adds no lines.
    assert (m_currentWriter != null || m_zipper != null);

    int countLines = countLines(s);
    try {
      if (s != null && (m_targetFormat.isCompressed() || m_currentWriter != null)) {
        if (m_targetFormat.isCompressed()) {
          m_zipper.writeEntryText(s);
        } else {
          m_currentWriter.write(s);
        }
        // The tracker climbs from 0 to 20 over the first 20 writes; the 21st write sees 20,
        // flushes the zip or writer and resets to 0, so a flush follows every 21 writes.
        if ((m_writeTracker < FLUSH_EVERY_N_WRITE)) {
          ++m_writeTracker;
        } else {
          if (m_targetFormat.isCompressed()) {
            m_zipper.flush();
          } else {
            m_currentWriter.flush();
          }
          m_writeTracker = 0;
        }
        // Counts lines in the text, not calls: writing "a\nb" adds 2.
        m_linesWritten += countLines;
      }
    } catch (IOException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * Meaningful only in compressed mode, since m_zipper is created only by startPreamble when the
   * target is compressed.
   */
  public void writeFileEntry(URL inUrl) {
    try {m_zipper.writeFileEntry(inUrl);} catch (IOException e) {Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);}
  }

  @Override
  public void finished() {
    // Makes closeCurrentStream judge the final object's type, so a final data object is closed
    // through the formatter.
    m_lastObjectType = m_currentObjectType;
    // WORKSHEET and later types keep their StringWriter open so toString and openTargetInUI can
    // read the text afterwards.
    if (m_targetFormat.getSaveAsType() < TargetFormat.WORKSHEET) {
      closeCurrentStream();

      // add the control file
      if (m_targetFormat.isCompressed()) {
        try {
          if (m_targetFormat.isGenScript()) {
            // In a zip the zipper adds the controlling file from the target's settings, and only
            // when script generation is on.
            m_zipper.addSQLControllingFile(m_targetFormat.getControllingFile(), m_controllingHeader, m_targetFormat.isExcutableControlFile());
          }
          m_zipper.closeZip();
        } catch (IOException e) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
      } else if (!m_targetFormat.isCompressed() && m_targetFormat.isGenScript() && m_createdFiles != null && m_createdFiles.size() > 1 &&
                 (m_targetFormat.getSaveAsType() == TargetFormat.MULTIPLE_FILES || m_targetFormat.getSaveAsType() == TargetFormat.SEPARATE_DIRS || m_targetFormat.getSaveAsType() == TargetFormat.TYPE_FILES)) {

        // write names of generated files to the control script
        try {
          // The controlling script is written only when more than one file was created, and only
          // if at least one of them is a .sql file.
          for (String entry : m_createdFiles) {
            if (entry.endsWith(".sql")) {
              m_isControllingFileExecutable = true;
            }
          }
          if (m_isControllingFileExecutable) {
            open(m_targetFormat.getControllingFile());
            println(m_controllingHeader);
            // open has just appended the controlling file itself to the list, so the last entry is
            // removed before listing to keep the script from calling itself.
            m_createdFiles.remove(m_createdFiles.size() - 1);
            for (String entry : m_createdFiles) {
              // Files deleted by closeCurrentStream for being empty read as length 0 and are left
              // out; .sql files become @path lines to run, and other files are listed as commented
              // --@path lines.
              if (new File(entry).length() > 0) {
                if (entry.endsWith(".sql")) {
                  println("@" + entry + "\n");
                  m_isControllingFileExecutable = true;
                } else {
                  println("--@" + entry + "\n");
                }
              }
            }
            // A non-data type, so closeCurrentStream flushes and closes the writer itself instead
            // of handing the close to the formatter.
            m_lastObjectType = "CONTROL";
            closeCurrentStream();
          }
        } catch (FileNotFoundException e1) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
        } catch (UnsupportedEncodingException e1) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
        }
      }
    }
  }

  public boolean isControlFileExecutable() {
    return m_isControllingFileExecutable;
  }

  public void close() {
    // null implementation; streams are closed in finished()
  }

  private void closeCurrentStream() {
    try {
      if (!m_targetFormat.isCompressed() && m_currentWriter != null) {
        // Data written through a streaming formatter is closed by the formatter, which owns that
        // stream; otherwise the writer is closed here and an empty result file is deleted.
        if (isTypeData(m_lastObjectType) && m_formatter.isStreamHandler()) {
          m_formatter.closeStream();
        } else {
          m_currentWriter.flush();
          m_currentWriter.close();
          File results = new File(m_currentFileName);
          if (results.length() == 0) {
            results.delete();
          }
        }
        m_writeTracker = 0;
        // Nulling the writer makes later close and flush calls do nothing until open creates a new
        // one.
        m_currentWriter = null;
      }
    } catch (IOException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void flushCurrentStream() {
    try {
      if (!m_targetFormat.isCompressed() && m_currentWriter != null) {
        if (isTypeData(m_lastObjectType) && m_formatter.isStreamHandler()) {
          m_formatter.flushStream();
        } else {
          m_currentWriter.flush();
        }
        m_writeTracker = 0;
      }
    } catch (IOException e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private static int countLines(String str) {
    if (str == null || str.length() == 0) {
      return 0;
    }
    // Counts newline characters plus one, so "abc" gives 1, "a\nb" gives 2, and "a\n" with its
    // trailing newline also gives 2; null or empty gives 0.
    int lines = 1;
    for (int pos = 0; pos < str.length(); pos++)
      if (str.charAt(pos) == '\n')
        lines++;
    return lines;
  }

  /**
   * Types from WORKSHEET up collect output in memory instead of a file; the encoding falls back to the
   * platform default when none is set.
   */
  private void open(String fname) throws FileNotFoundException, UnsupportedEncodingException {
    if (m_targetFormat.isCompressed()) {
      try {
        m_zipper.openEntry(fname);
        // Recorded so finished can list the entry in the controlling script.
        m_createdFiles.add(fname.toString());
      } catch (IOException e2) {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e2.getStackTrace()[0].toString(), e2);
      }
    } else if (m_targetFormat.getSaveAsType() >= TargetFormat.WORKSHEET) {
      m_currentWriter = new StringWriter();
    } else {
      // An existing file at this path is overwritten.
      m_fout = new FileOutputStream(new File(fname));
      m_bout = new BufferedOutputStream(m_fout);
      if (m_encoding == null) {
        m_currentWriter = new OutputStreamWriter(m_bout);
      } else {
        m_currentWriter = new OutputStreamWriter(m_bout, m_encoding);
      }
      // Recorded so finished can list it in the controlling script and getFileNameToOpen can
      // choose among the created files.
      m_createdFiles.add(fname.toString());
    }
  }

  protected Writer getWriter() {
    return m_currentWriter;
  }

  protected OutputStream getOutputStream() {
    return m_bout;
  }

  protected ZipOutputHandler getZipper() {
    return m_zipper;
  }
  
  @Override
  public String toString() {
    // Only in-memory targets have text to return; file and zip targets give null.
    if (m_currentWriter instanceof java.io.StringWriter) {
      return ((java.io.StringWriter)m_currentWriter).toString();
    }
      return null;
  }
  
  
  // **************************************************************
  // ********** BEGIN:  Getters & Setters **************************
  // **************************************************************

  protected TargetFormat getTargetFormat() {
    return m_targetFormat;
  }

  protected void setTargetFormat(TargetFormat value) {
    m_targetFormat = value;
  }

  protected void setFormatter(ResultsFormatter value) {
    // Must be set before a data object's stream is flushed or closed, since those paths call the
    // formatter.
    m_formatter = value;
  }

  public String getFileNameToOpen() {
    if (m_targetFormat.getSaveAsType() == TargetFormat.SINGLE_FILE)
      return m_targetFormat.getSaveAs();
    // control script
    if (isControlFileExecutable()) {
      return m_targetFormat.getControllingFile();
    }
    // created files: But if more than one SQL file then return null.
    else if(m_createdFiles != null && m_createdFiles.size() > 0)
    {
    	// Returns the only .sql file among the created files: ["a.sql","b.csv"] gives "a.sql",
    	// while ["a.sql","b.sql"] and a list with no .sql file both give null.
    	String sqlFile = null;
    	Iterator<String> it = m_createdFiles.iterator();
    	while(it.hasNext())
    	{
    		String entry = it.next();
    		if(entry.endsWith(".sql"))
    		{
    			if(sqlFile != null)
    				return null;
    			else
    				sqlFile = entry;
    		}
    	}
    	return sqlFile;
    }
    return null;
  }

  public void openTargetInUI(final String cName) throws Exception {
    if (m_targetFormat.getSaveAsType() == TargetFormat.WORKSHEET) {
      // The text is captured now, before the editor opens on the Swing event thread.
      String s = toString();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          RaptorDBAddin.getSqlOpener().openNewEditor(s,cName);
        }
      });
    } else if (m_targetFormat.getSaveAsType() == TargetFormat.CLIPBOARD) {
      UIUtils.setClipboard(toString());
    } else {
      final String fileName = getFileNameToOpen();
      // Auto-open needs the open-target option and a name longer than four characters that ends in
      // sql.
      if (m_targetFormat.isOpenTarget() && fileName != null && fileName.length() > 4 && fileName.endsWith("sql")) {
            final SqlNode sqlNode = new SqlNode(m_targetFormat.getURL(fileName));
            final String label = sqlNode.getShortLabel();
            sqlNode.setSaveEncoding(m_targetFormat.getEncoding());
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // A single file larger than MAX_AUTO_OPEN_SIZE is not opened; an information
                // dialog naming it is shown instead.
                if (m_targetFormat.getSaveAsType() == TargetFormat.SINGLE_FILE && new File(m_targetFormat.getSaveAs()).length() > TargetFormat.MAX_AUTO_OPEN_SIZE) {
                  String s = ExportWizArb.format("EXCEEDS_AUTO_OPEN_SIZE", m_targetFormat.getSaveAs());
                  MessageDialog.information(Ide.getMainWindow(), s, ExportWizArb.getString("TASK_SHORT_NAME"), null);
                } else {
                  Editor previousEditor = null;
                  // An editor already showing this file, matched by full path or short label with
                  // any '*' dropped from the tab label, is closed first so the newly written
                  // content is what opens.
                  for (Editor e: (List<Editor>) (List) EditorManager.getEditorManager().getAllEditors()) {
                    String tabName = e.getTabLabel();
                    if (fileName.equals(tabName) || fileName.equals(tabName.replace('*', ' ').trim()) ||            
                        label.equals(tabName) || label.equals(tabName.replace('*', ' ').trim())) {
                      previousEditor= e;
                      break;
                    }                  
                  }
                  if (previousEditor != null) {
                    EditorManager.getEditorManager().closeEditors(Arrays.asList(previousEditor));
                  }
                  Context c = Context.newIdeContext(sqlNode);
                  OpenEditorOptions oeo = new OpenEditorOptions(c);
                  oeo.setFlags(1);
                  EditorManager.getEditorManager().openEditor(oeo);
                }
              }
             });
          }
        }
    }
  
  /**
   * Builds the target path; SINGLE_FILE and the types from WORKSHEET up reuse the save-as path unchanged.
   */
  private String getFileName(String baseName, String objectType) {
    // In a zip, names are relative to the archive root, so no save-as prefix is used.
    String saveAs = m_targetFormat.isCompressed() ? "" : m_targetFormat.getSaveAs();
    String fileName;
    if (m_targetFormat.getSaveAsType() == TargetFormat.SINGLE_FILE || m_targetFormat.getSaveAsType() >= TargetFormat.WORKSHEET) {
      m_currentFileName = saveAs;
      return saveAs;
    } else {
      String suffix = "";
      // Only data objects and constraints get a suffix: base EMP with type DATA becomes EMP_DATA.
      // The suffix is used only in MULTIPLE_FILES names and TYPE_FILES data names.
      if (isTypeData(objectType)) {
        suffix = "_" + objectType;
      } else if (objectType.equals("CONSTRAINT")) {
        suffix = "_CONSTRAINT";
      } else if (objectType.equals("REFCONSTRAINT")) {
        suffix = "_REFCONSTRAINT";
      }
      String separator = Character.toString(File.separatorChar);
      // No extra separator is added when save-as already ends with one or when building a zip
      // entry name.
      if (saveAs.endsWith(separator) || m_targetFormat.isCompressed()) {
        separator = "";
      }
      if (m_targetFormat.getSaveAsType() == TargetFormat.MULTIPLE_FILES) {
        fileName = saveAs + separator + baseName + suffix;
      } else if (m_targetFormat.getSaveAsType() == TargetFormat.TYPE_FILES) {
        if (isTypeData(objectType)) {
          fileName = saveAs + separator + baseName + suffix;
        } else {
          // TYPE_FILES puts the objects of one non-data type together in a file named after that
          // type's folder label.
          fileName = saveAs + separator + getFolderNameForType(objectType);
        }
      } else {
        // With save-as /out, type JOB (absent from the folder table, so used as-is) and base EMP,
        // the path is /out/JOB/EMP before the extension on a system whose separator is '/'; zip
        // entries always use '/'.
        fileName = saveAs + separator + getFolderNameForType(objectType) + (m_targetFormat.isCompressed() ? "/" : File.separator) + baseName;
      }
      // The extension and uniqueness are added last: /out/EMP becomes /out/EMP.sql, or
      // /out/EMP_1.sql if that file already exists.
      m_currentFileName = m_targetFormat.isCompressed() ? m_zipper.getUniqueEntryName(fileName, getExtension(objectType)) : getUniqueFileName(fileName, getExtension(objectType));
      return m_currentFileName;
    }
  }

  private boolean isTypeData(String objectType) {
    // Types starting with DATA are data sets, except DATABASE LINK, which is DDL.
    return objectType.startsWith("DATA") && !objectType.equals("DATABASE LINK");
  }

  private String getUniqueFileName(String fileName, String postfix) {
    String newFileName = fileName + postfix;
    File f1 = new File(newFileName);
    int count = 0;
    // Counts up from 1 until the name is free, as in EMP.sql, EMP_1.sql, EMP_2.sql; only existing
    // regular files count as taken.
    while (f1.isFile()) {
      count++;
      newFileName = fileName + "_" + count + postfix;
      f1 = new File(newFileName);
    }
    return newFileName;
  }

  public String getCurrentFileName() {
    return m_currentFileName;
  }

  private String getExtension(String type) {
    return !isTypeData(type) ? ".sql" : "." + m_targetFormat.getDataFormatExtension();
  }

  // table of known object types and the folder that will hold them
  private static final TypeToFolderNameTuple[] FOLDER_NAME_MAP = {
    new TypeToFolderNameTuple("DROP", ExportWizArb.getString("DROP_FOLDER")), 
    new TypeToFolderNameTuple("VIEW", ExportWizArb.getString("VIEW_FOLDER")),
    new TypeToFolderNameTuple("TYPE", ExportWizArb.getString("TYPE_FOLDER")), 
    new TypeToFolderNameTuple("TRIGGER", ExportWizArb.getString("TRIGGER_FOLDER")),
    new TypeToFolderNameTuple("TABLE", ExportWizArb.getString("TABLE_FOLDER")), 
    new TypeToFolderNameTuple("SEQUENCE", ExportWizArb.getString("SEQUENCE_FOLDER")),
    new TypeToFolderNameTuple("PROCEDURE", ExportWizArb.getString("PROCEDURE_FOLDER")),
    new TypeToFolderNameTuple("PACKAGE BODY", ExportWizArb.getString("PACKBODY_FOLDER")),
    new TypeToFolderNameTuple("PACKAGE", ExportWizArb.getString("PACKSPEC_FOLDER")),
    new TypeToFolderNameTuple("MATERIALIZED VIEW", ExportWizArb.getString("MATVIEW_FOLDER")),
    new TypeToFolderNameTuple("INDEX", ExportWizArb.getString("INDEX_FOLDER")), 
    new TypeToFolderNameTuple("FUNCTION", ExportWizArb.getString("FUNCTION_FOLDER")),
    new TypeToFolderNameTuple("DATABASE LINK", ExportWizArb.getString("DBLINK_FOLDER")),
    new TypeToFolderNameTuple("SYNONYM", ExportWizArb.getString("SYNONYM_FOLDER")),
    new TypeToFolderNameTuple("MATERIALIZED VIEW LOG", ExportWizArb.getString("MATVIEWLOG_FOLDER")),
    new TypeToFolderNameTuple("DIRECTORY", ExportWizArb.getString("DIRECTORY_FOLDER")),
    new TypeToFolderNameTuple("QUEUE", ExportWizArb.getString("QUEUE_FOLDER")),
    new TypeToFolderNameTuple("QUEUE TABLE", ExportWizArb.getString("QUEUETABLE_FOLDER")),
    new TypeToFolderNameTuple("CONSTRAINT", ExportWizArb.getString("CONSTRAINT_FOLDER")),
    new TypeToFolderNameTuple("REFCONSTRAINT", ExportWizArb.getString("REFCONSTRAINT_FOLDER"))
  };

  private String getFolderNameForType(String objectType) {
    // A linear search with an exact, case-sensitive match, so "PACKAGE BODY" never matches the
    // PACKAGE entry; unknown types use the type string itself as the folder name.
    for (TypeToFolderNameTuple element : FOLDER_NAME_MAP) {
      TypeToFolderNameTuple keyValue = element;
      if (keyValue.getType().equals(objectType)) {
        return keyValue.getFolderName();
      }
    }
    return objectType;
  }

  /**
   * Pairs an object type with its folder label, read from the wizard's resources when the class
   * loads.
   */
  private static class TypeToFolderNameTuple {

    private String m_type;
    private String m_folderName;


    public TypeToFolderNameTuple(String type, String folderName) {
      super();
      setType(type);
      setFolderName(folderName);
    }

    public String getFolderName() {
      return m_folderName;
    }

    public String getType() {
      return m_type;
    }

    protected void setFolderName(String value) {
      m_folderName = value;
    }

    protected void setType(String value) {
      m_type = value;
    }
  }


}
