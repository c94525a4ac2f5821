package oracle.dbtools.raptor.data.writers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.config.DBConfig;

/**
 * The print stream used by the import services.
 */
public class ImportWriteStream implements GenerationOutputStream {

	private java.io.PrintStream _stream;
	private FileOutputStream _badStream;
	private OutputStreamWriter _badStreamWriter;
	private File _file;
	private File _badFile;
	private URL _fileURL;
	private URL _badFileURL; 
	// directories for the generated sql script and for rejected rows
	private String _genDirPath, _badDirPath ;
	private String _genFileName; // name of file being generated
	private String _badFileName; // name of badfile  being generated
	private String _defaultDir; // default IMPORTDIR	
	private boolean _isGenTemp; // generate to temp
	private String _encoding;
	
	
	/**
	 * @param f
	 * @throws IOException 
	 */
	public ImportWriteStream(File f) throws IOException {
		_file = f;	
		PrintStream pst = new PrintStream(_file);
		this.setPrintStream(pst);
	}
	
	public ImportWriteStream(File f,  String encoding) throws IOException {
		_file = f;
		PrintStream pst = new PrintStream(_file, encoding);
		this.setPrintStream(pst);
	
	}
	
	/**
	 * Builds uniquely named script and reject files under the configured directory, and retries
	 * once under the system temp dir if the first attempt throws IOException.
	 */
	public ImportWriteStream( String tablename, String encoding )throws IOException {
		
		_encoding = encoding;
		init();
		_genDirPath = _defaultDir;
		_badDirPath = _defaultDir;
		try {
			setGenFiles( tablename );
		}
		catch (IOException ex) {
			// if IOException with default/user specified dir, try to use tempdir
			_genDirPath = this.getTempDir();
			_badDirPath = _genDirPath;
			setGenFiles( tablename );
		}
	}
	
	private void setGenFiles( String tablename ) throws IOException {
		// setfiles when generating, either defaultdir or tempdir
		// append prefix for generated files
		 String genName =  DBDevExtensionResource.getString("IMPORT_PREF") 
				           + "-" 
				           + tablename;
		
		 // Both names share the same prefix and table name and get the ".sql" extension, with
		 // "-bad" added for rejected rows.
		 _genFileName =  getUniqueFileName(_genDirPath, genName, ".sql" );
		 _badFileName =  getUniqueFileName(_badDirPath, genName + "-bad", ".sql" );
		 _file = new File(_genFileName);
		 _badFile = new File(_badFileName);
		 _fileURL = _file.toURI().toURL();
		 _badFileURL = _badFile.toURI().toURL(); 
		 // Files are marked for deletion on JVM exit only when IMPORT_INS_GEN_TEMP is set, even if
		 // the fallback to the temp dir happened.
		 if (_isGenTemp) {
			// tempdir so delete onexit 
			_file.deleteOnExit();
			_badFile.deleteOnExit();
		 }
		 PrintStream pst = null;
		 // A null encoding means both writers use the platform default charset.
		 if(_encoding == null) {
		  pst = new PrintStream(_file);
		  _badStream = new FileOutputStream(_badFile);
		  _badStreamWriter = new OutputStreamWriter(_badStream);
		 } else {
			pst = new PrintStream(_file, _encoding);
			_badStream = new FileOutputStream(_badFile);
			_badStreamWriter = new OutputStreamWriter(_badStream, _encoding);
		 }
		 this.setPrintStream(pst);
	}
	
	private void init(){
		// IMPORT_INS_GEN_DIR - generation dir, falls back to IMPORTDIR
		// IMPORT_INS_GEN_TEMP - generate to temp dir--delete on exit if true
		DBConfig conf = DBConfig.getInstance();
		
		_defaultDir =  conf.getString("IMPORT_INS_GEN_DIR");
		_isGenTemp = conf.getBoolean("IMPORT_INS_GEN_TEMP");
		// IMPORTDIR is used only when IMPORT_INS_GEN_DIR is null or empty, and the temp dir
		// replaces it when generating to temp; a failure to find the temp dir leaves the IMPORTDIR
		// value.
		if (_defaultDir == null || _defaultDir.length() == 0){

			_defaultDir =  conf.getString("IMPORTDIR");
			if (_isGenTemp) {
				try {
					_defaultDir = this.getTempDir();
				} catch (Exception e) {}
			}
		}
	}
	
	protected void setPrintStream(PrintStream o) {
		_stream = o;
	}
	
	protected PrintStream getPrintStream() {
		return _stream;
	}

	protected FileOutputStream getBadStream() {
		return _badStream;
	}

	protected OutputStreamWriter getBadStreamWriter() {
		return _badStreamWriter;
	}
	
	/**
	 * End the current object.
	 */
	public void endObject() {

	}

	/**
	 * Finish off the preamble.
	 */
	public void endPreamble() {
	}

	/**
	 * Finished with the import script.
	 */
	public void finished() {
		if (_stream != null) {
			_stream.flush();
			_stream.close();
			_stream = null;
		}
		
	}

	public void finishedBad() throws IOException {
		if(_badStreamWriter != null) {
			_badStreamWriter.flush();
			_badStreamWriter.close();
			_badStreamWriter = null;
		}
	}
	
	/**
	 * Overwrites the generated script with the given lines, closing the main print stream first so
	 * the two writers do not both hold the file open.
	 */
	protected void printErrorSummary(String[] s) throws IOException {
		FileOutputStream fos = null;
		Writer  osw = null;
		// Opening with append false truncates the script before any summary text is written.
		fos = new FileOutputStream(_file,false);
		if(_encoding == null) {
		   osw = new OutputStreamWriter(fos);
		} else {
		   osw = new OutputStreamWriter(fos, _encoding);	
		}
		if (_stream != null){
			finished();
		}
		for (String str: s) {
			osw.write(str);
		}
		osw.flush();
		osw.close();
	}

	/**
	 * Print a string, adding a newline.
	 * @param s The string to print.
	 */
	public void println(String s) {
		_stream.println(s);
	}

	public void printlnBad(String s) throws IOException {
		_badStreamWriter.write(s + '\n');
	}
	
	/** 
	 * Return TRUE if the generated import file exists and is not empty.
	 */
	public boolean isFileUsed(){
		// The non-short-circuit "&" still evaluates exists() when _file is null.
		return ((_file != null) & (_file.exists()) && (_file.length() > 0));
	}
	
	/** 
	 * Return TRUE if file used for rejected rows.
	 */
	public boolean isBadFileUsed(){
		return ((_badFile != null) && (_badFile.exists()) && (_badFile.length() > 0));
	}
	
	public void deleteEmptyBadFile() {
		if (_badFile != null && _badFile.exists() && _badFile.length() == 0) _badFile.delete();
	}
	
	
	/**
	 * Start a new import script for the current table
	 * @param schema
	 * @param table
	 */
	public void startObject(String schema, String table) {

	}

	/**
	 * Start a new import script.
	 * @param source
	 * @throws UnsupportedEncodingException 
	 * @throws FileNotFoundException 
	 */
	public void startPreamble(String source) throws FileNotFoundException, UnsupportedEncodingException {

	}

	public void seturl(URL url){
		this._fileURL = url;

	}
	
	public URL geturl(){
		return _fileURL;
	}

	
	public void seturlBad(URL url){
		this._badFileURL = url;
	}
	
	public URL geturlBad(){
		return _badFileURL;
	}
	
	public String getFileName(){
		return _genFileName;
	}

	/**
	 * returns the system temp dir. files gen'ed here should be marked deleteOnExit
	 * @return
	 * @throws IOException
	 */
	public static String getTempDir() throws IOException{
		// locate the temp dir through a throwaway temp file
		File tmp = File.createTempFile("pref", "suf");
		String path = tmp.getParentFile().getPath();
		tmp.delete();
		return path;
	} 
	
	/**
	 * Appends "_1", "_2" and so on until no regular file has that name; for example "X-T.sql" then
	 * "X-T_1.sql".
	 */
	private String getUniqueFileName(String dirName, String baseFileName, String ext ){
		
        String rtnfilnamestr = dirName +  File.separator + baseFileName + ext;
        File newfile = new File(rtnfilnamestr);
		int idx=0;
		// Only existing regular files count as taken, so a directory with that name does not force
		// a new index.
		while (newfile.isFile()) {
			idx++;
			rtnfilnamestr = dirName + File.separator + baseFileName + "_" + idx  + ext;
			newfile = new File(rtnfilnamestr);
		}
		
        return rtnfilnamestr;
     }

}
