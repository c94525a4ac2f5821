/*
 * Imports or deploys an APEX application export script through IDE wizards, and rewrites the
 * script for its new target. showWizard and showDeployWizard each build a three-step FSMWizard
 * whose Namespace holds the IDE context and the dialog. For deployment, the Namespace also holds
 * the path of a temp file that saveToFile fills with the DDL of the selected database object.
 * getInfo reads the create_flow parameters of a script into a map, and processFile copies the
 * script line by line, swapping those values and the id, offset and security-group assignments for
 * entries of an overwrite map keyed by the same names. getScriptStatus reports whether and how the
 * export carries an install script, and getUnInstallScript reads an application's deinstallation
 * script from the database.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Main Apex Import dialog.
 * 
 * 
 * (required) If you need to change the dialog you must add pages to the FSMWizard. 
 * (optional) You may want to add validation to step each step.
 * 
 *
 */
public class ApexImporter {



	// dialog
	public static void showWizard(Context context) {

		// Only the first selected node is used; it is stored on the context under DB_OBJECT, and
		// the context itself goes into the namespace below.
		DBObject dbo = new DBObject(context.getSelection()[0]);
		context.setProperty("DB_OBJECT", dbo);


		// Step order fixes page order: choose the file, then the ids, then finish; each step pairs
		// a bundle title with a panel class and a help id.
		Step[] steps = new Step[3];
		// step 1 
		steps[0] = new Step(ApexImportArb.getString("FILE_TITLE"),
				ApexImportFilePanel.class);
		steps[0].setHelpID("f1_apeximport_file");

		// step 2
		steps[1] = new Step(ApexImportArb.getString("ID_TITLE"),
				ApexImportIDPanel.class);
		steps[1].setHelpID("f1_apeximport_id");

		// step 3
		steps[2] = new Step(ApexImportArb.getString("FINISH_TITLE"),
				ApexImportFinalPanel.class);
		steps[2].setHelpID("f1_apeximport_finish");
		

		// creating name space
		Namespace namespace = new Namespace();
		namespace.put(CONTEXT_KEY, context);

		// creating my wizard
		FSMWizard fsmwizard = new FSMWizard(steps, namespace);
		fsmwizard.setWizardTitle(ApexImportArb.getString("IMPORT_TITLE"));
		fsmwizard.setWelcomePageAdded(false);
		fsmwizard.setFinishPageAdded(true);
		fsmwizard.setShowStepNumber(true);
		fsmwizard.updateImage(ApexImportArb.getImage("WIZ_IMAGE"));
		fsmwizard.setRoadmapVisible(false);

		// running
		WizardDialog dialog = fsmwizard.getDialog(Ide.getMainWindow());
		namespace.put(WIZARD_KEY, dialog);

		// dispose runs once runDialog returns, releasing the dialog's window.
		WizardLauncher.runDialog(dialog);

		dialog.dispose();
	}
	
	
	// Shows the wizard that deploys the selected application to a connection
	public static void showDeployWizard(Context context) {

		// Same selection handling as showWizard; here the selected object is also the source whose
		// DDL becomes the script to deploy.
		DBObject dbo = new DBObject(context.getSelection()[0]);
		context.setProperty("DB_OBJECT", dbo);


		// Differs from the import wizard only in its first step, which chooses a target connection
		// instead of a file.
		Step[] steps = new Step[3];
		
		// step 1 
		steps[0] = new Step(ApexImportArb.getString("DEPLOY_TITLE"),
				ApexDeployToConnectionPanel.class);
		steps[0].setHelpID("f1_apexdeployto_id");
		
		// step 2
		steps[1] = new Step(ApexImportArb.getString("ID_TITLE"),
				ApexImportIDPanel.class);
		steps[1].setHelpID("f1_apeximport_id");

		// step 3
		steps[2] = new Step(ApexImportArb.getString("FINISH_TITLE"),
				ApexImportFinalPanel.class);
		steps[2].setHelpID("f1_apeximport_finish");
		

		// creating name space
		Namespace namespace = new Namespace();
		namespace.put(CONTEXT_KEY, context);

		
		File tmpFile = null;
		// The wait cursor covers temp file creation and DDL generation; saveToFile resets it to
		// the default in its finally block, and the reset at the end of this method runs again
		// after the dialog closes.
		Ide.getMainWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			tmpFile = File.createTempFile("apex", ".sql");
		} catch (IOException e) {
			Logger.getLogger(ApexImporter.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		// The script is generated before the wizard starts, so every step can read a ready file
		// path under FILE_KEY.
		saveToFile(dbo, tmpFile);
		
		namespace.put(FILE_KEY,tmpFile.getAbsolutePath());

		// creating my wizard
		FSMWizard fsmwizard = new FSMWizard(steps, namespace);
		fsmwizard.setWizardTitle(ApexImportArb.getString("DEPLOY_WIZ_TITLE"));
		fsmwizard.setWelcomePageAdded(false);
		fsmwizard.setFinishPageAdded(true);
		fsmwizard.setShowStepNumber(true);
		fsmwizard.updateImage(ApexImportArb.getImage("WIZ_IMAGE"));
		fsmwizard.setRoadmapVisible(false);

		// running
		WizardDialog dialog = fsmwizard.getDialog(Ide.getMainWindow());
		namespace.put(WIZARD_KEY, dialog);

		WizardLauncher.runDialog(dialog);
		
		dialog.dispose();
		Ide.getMainWindow().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Keys of the maps built by getInfo and passed to processFile; the p_ names match parameter
	 * names in an export's create_flow call, while offset and sgid select the values that replace
	 * the id offset and security group assignments.
	 */
	public static final String CONNECTION = "connection";
	public static final String APEX_NAME = "p_name";
	public static final String APEX_ALIAS = "p_alias";
	public static final String APEX_ID = "p_id";
	public static final String APEX_BUILD = "p_build_status";
	public static final String APEX_OWNER = "p_owner";
	public static final String APEX_OFFSET = "offset";
	public static final String APEX_SGID = "sgid";
	public static final String APEX_WORKSPACE = "workspace_name";
	public static final String CONTEXT_KEY = "CONTEXT";
	public static final String WIZARD_KEY = "WIZ";
	public static final String FILE_KEY = "FILENAME";
	public static final String SCRIPT_STATUS_KEY = "SCRIPT.STATUS";
	public static final String RUN_SCRIPT_KEY = "SCRIPT.RUN";
	/**
	 * Result of getScriptStatus: no install script, one without a p_condition, or one with it.
	 */
	public static enum ScriptStatus { NONE, NONCONDITIONAL,CONDTIONAL };
	private static final Logger LOGGER = Logger.getLogger(ApexImporter.class.getName());
	public static final String ENCODING = "UTF-8";
	public static final String ENCODING_KEY = "SCRIPT.ENCODING";

	/**
	 * This method extract core information from file and create map will all
	 * main information
	 * 
	 * @param filename
	 * @return map with instance information
	 */
	public static Map<String,String> getInfo(String filename) {
		return getInfo( filename, ENCODING);
	}
	/**
	 * A null or empty encoding falls back to UTF-8. Grabbing starts on the line after the first
	 * line whose trimmed, lower-cased text starts with wwv_flow_api.create_flow, because the start
	 * check follows the grab check in the loop, and it stops at the next line starting with end.
	 * On an open or read error the failure is logged and the map holds whatever was read so far.
	 */
	public static Map<String,String> getInfo(String filename, String encoding) {
		encoding =(encoding==null||encoding.equals(""))?ENCODING:encoding;
		BufferedReader br = null;
		Map<String,String> map = new HashMap<String,String>();
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
			String strLine;
			boolean startgrab = false;

			int linenumber = 0;

			while ((strLine = br.readLine()) != null) {
				linenumber++;
				// storing information
				if (startgrab) {
					if (strLine.trim().toLowerCase().startsWith("end")) {
						// end of section
						break;
					} else {
						// in middle of section
						//WWV_FLOW_API.create_flow(
					    //  p_id=>106900
					    //, p_name=>'My Application'
					    //, p_alias=>'HR_EMP13'
						String[] item = strLine.split("=>");
						// Lines without => are skipped; the key is the trimmed text before the
						// first =>, and any later => pieces are ignored.
						if (item.length > 1) {
							String value = item[1].trim();
							// special case when NVL used
							if (value.indexOf("nvl(") > -1) {
								// For an nvl argument, the text between the first comma and the
								// next closing parenthesis is kept:
								// nvl(wwv_flow_application_install.get_schema,'HR'), becomes 'HR',
								// then HR once quotes are removed.
								value = value.substring(value.indexOf(",") + 1);
								value = value.substring(0, value.indexOf(")"));
							}
							// trailing comma
							if (value.charAt(value.length() - 1) == ',') {
								value = value.substring(0, value.length() - 1);
							}
							value = value.trim();
							// Every single quote is removed, including any inside the value.
							value = value.replaceAll("'", "");
							map.put(item[0].trim(), value);
						}
	
					}
				}

				// wwv_flow_api.create_flow
				if (strLine.trim().toLowerCase().startsWith("wwv_flow_api.create_flow")) {
					startgrab = true;
				}

			}
		} catch (FileNotFoundException e) {
			LOGGER.severe(Messages.getString("ApexImporter.27") + filename);
		} catch (IOException e) {
			LOGGER.severe(Messages.getString("ApexImporter.28") + filename);
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
			}
		}
		return map;
	}

	/**
	 * This method will process source file and generate target file with fixed
	 * information.
	 * 
	 * @param source
	 * @param target
	 * @param overWrites
	 * @return true when the target file was written
	 */
	public static boolean processFile(File source, File target, Map<String, String> overWrites) {
		return processFile(  source,   target,   overWrites, ENCODING);
	}
	/**
	 * Original values come from getInfo first so the fallback below can find them on later lines.
	 * The target is always written in UTF-8 whatever the source encoding, and starts with set scan
	 * off so SQL*Plus does not treat & in the script as a substitution marker. Returns false only
	 * when opening, reading or writing fails.
	 */
	public static boolean processFile(File source, File target, Map<String, String> overWrites, String encoding) {
		encoding =(encoding==null||encoding.equals(""))?ENCODING:encoding;
		String strLine;
		BufferedReader br = null;
		BufferedWriter wr = null;
		Map<String,String> map = getInfo(source.getAbsolutePath());
		boolean processoverwrite = false;
		boolean globalProcess = true;
		// open file for reed and write
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(source), encoding));
			wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), ENCODING));
			int linenumber = 0;
			wr.write("set scan off");
			wr.newLine();
			// process all lines
			boolean startgrab = true;
			boolean start = false;
			processoverwrite = false;
			while ((strLine = br.readLine()) != null) {
				linenumber++;
				// replace values until the end of the create_flow section
				if (startgrab) {
					// wwv_flow_api.create_flow
					if (strLine.trim().toLowerCase().startsWith("wwv_flow_api.create_flow")) {
						start = true;
					}
					if (start && strLine.trim().toLowerCase().startsWith("end")) {
						startgrab = false;
					}

					processoverwrite = false;

					// Splitting on => or a comma gives a line that begins with a comma an empty
					// first piece, so only lines starting with the parameter name match an
					// overwrite key.
					String[] item = strLine.split("=>|,");
					if (item.length > 1 && overWrites.containsKey(item[0].trim())) {
						boolean nocomma = false;
						// nocomma is set when the trimmed line ends in a comma, and puts that
						// comma back: with p_alias mapped to NEW,   p_alias=>'HR_EMP13', becomes
						// p_alias => 'NEW', keeping the indentation held in item[0].
						if (strLine.trim().lastIndexOf(",") == strLine.trim().length() - 1) {
							nocomma = true;
						}
						strLine = item[0] + " => " + "'" + overWrites.get(item[0].trim()) + "'";
						if (nocomma)
							strLine += ",";
						processoverwrite = true;
					}
					// indexOf > 0 requires some character, such as indentation, before the text;
					// the whole line is replaced without indentation, and a missing key in
					// overWrites writes the text null.
					if (strLine.indexOf("wwv_flow.g_flow_id := ") > 0) {
						strLine =  "wwv_flow.g_flow_id := "+ overWrites.get(APEX_ID) +";";
						processoverwrite = true;
					}
					if (strLine.indexOf("wwv_flow_api.g_id_offset :=") > 0) {
                        strLine =  "wwv_flow_api.g_id_offset :="+ overWrites.get(APEX_OFFSET)+";";
                        processoverwrite = true;
					}
					if (strLine.indexOf("wwv_flow_api.set_security_group_id(p_security_group_id=>") > 0) {
                        strLine =  "wwv_flow_api.set_security_group_id(p_security_group_id=>"+ overWrites.get(APEX_SGID)+");";
                        processoverwrite = true;
					}
					
					// Fallback for lines no rule above changed: each original value from getInfo
					// found past the first character is replaced by the overwrite value under the
					// same key, so an old application id inside other calls is renumbered too.
					if (!processoverwrite) {
						for (Map.Entry<String, String> ow : overWrites.entrySet()) {
							String match =  map.get(ow.getKey());
							if (match!=null&& strLine.indexOf(match) > 0) {
								strLine = procedurealRegexp(strLine, match, ow.getValue());
							}
						}
						processoverwrite = true;
					}
				}
				wr.write(strLine);
				wr.newLine();
			}

		} catch (FileNotFoundException e) {
			LOGGER.severe(Messages.getString("ApexImporter.47") + target);
			globalProcess = false;
		} catch (IOException e) {
			LOGGER.severe(Messages.getString("ApexImporter.48") + target);
			globalProcess = false;
		} finally {
			// close and return
			try {
				if (br != null) {
					br.close();
				}
				if (wr != null) {
					wr.flush();
					wr.close();
				}
			} catch (IOException ex) {
			}
		}
		return globalProcess;
	}

	/**
	 * A match that does not parse as a Long is replaced literally everywhere. A numeric match is
	 * found by a regex whose digits match themselves, and only occurrences not touching another
	 * digit are replaced, so an id embedded in a longer number stays intact.
	 */
	public static String procedurealRegexp(String str, String match, String value) {
		try {

			new Long(match);
		} catch (NumberFormatException x) {
			return str.replace(match, value);
		}
		Pattern pattern = Pattern.compile(match);
		Matcher matcher = pattern.matcher(str);

		StringBuffer sb = new StringBuffer();
		int lastEnd = 0;
		boolean match0 = false;
		while (matcher.find()) {
			String replace = "";
			// a number that is only part of a longer number stays unchanged
			if ((matcher.start() != 0 && Character.isDigit(str.charAt(matcher.start() - 1))) || (matcher.end() != str.length() && Character.isDigit(str.charAt(matcher.end())))) {
				if (matcher.end() == str.length()) {
					replace = str.substring(matcher.start());
				} else {
					replace = str.substring(matcher.start(), matcher.end());
				}
			} else {
				replace = value;
			}
			match0 = true;
			if (matcher.start() > 0)
				sb.append(str.substring(lastEnd, matcher.start()));
			sb.append(replace);
			lastEnd = matcher.end();
		}
		// With no hit the input is returned unchanged; otherwise the text after the last hit is
		// appended.
		if (!match0) {
			sb.append(str);
		} else {
			if (lastEnd != str.length())
				sb.append(str.substring(lastEnd));
		}
		return sb.toString();
	}
	
	// from database save file into tmp file for make wizard simpler. 
	public static void saveToFile( DBObject dbo, File tmpFile ){

		// A null object writes nothing and leaves the file as created. The DDLGenerator singleton
		// must be pointed at the file before openFile, and the DDL goes through its writer between
		// openFile and closeFile; any exception is logged with its first stack frame as the
		// message.
		if(dbo!=null){
		
		DDLGenerator.getInstance().setFile(tmpFile.getAbsolutePath(), null);
		Ide.getMainWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			DDLGenerator.getInstance().openFile();
			DDLGenerator.getInstance().getWriter().write(DDLGenerator.getInstance().getDDL(dbo));
			DDLGenerator.getInstance().closeFile();
		} catch (IOException e) {
			Logger.getLogger(ApexImporter.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (Exception e) {
			Logger.getLogger(ApexImporter.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		finally{
			Ide.getMainWindow().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		}
	}
	
    /* find install script
    wwv_flow_api.create_install_script(
      p_id=>wwv_flow.g_id_offset+11688545508004412
    , p_script_begin=>'
null;
end;
/

prompt  Removing System Load
prompt  ====================
prompt ...removing system load
prompt ...removing parsing schema
'
    , p_script_end=>'begin
   wwv_flow_load_util.do_uninstall;
end;
/
'
    , p_script_name=>'System Load'
    , p_last_updated_by    => nvl(wwv_flow.g_user,user)
    , p_last_updated_on    => trunc(sysdate)
    , p_uninstall_sequence_nr => wwv_flow_api.id(11685140586987182)
    , p_condition=>'END OF SCHEMA - DISREGARD'
    );
end; 
    
    * */
	
	public static ScriptStatus getScriptStatus(String file){
		return getScriptStatus( file,ENCODING);
	}
	/**
	 * Only the first create_install_script call is examined, because the outer loop stops once the
	 * status leaves NONE. A missing or unreadable file is logged and reported as NONE.
	 */
	public static ScriptStatus getScriptStatus(String file, String encoding){
		encoding =(encoding==null||encoding.equals(""))?ENCODING:encoding;
		ScriptStatus ss = ScriptStatus.NONE;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));;
			
			 String strLine = null;
			 while(ss == ScriptStatus.NONE && ss!=ScriptStatus.CONDTIONAL&&  (strLine= br.readLine()) != null){
				 if(strLine.indexOf("wwv_flow_api.create_install_script") >-1){
					 if(ss != ScriptStatus.CONDTIONAL){
						 ss = ScriptStatus.NONCONDITIONAL;
					 }
					 // find condition
					 String end = br.readLine();

					 // Reads to the next line holding "end;" outside quoted text; a file ending
					 // before that makes readLine return null and throws NullPointerException.
					 boolean inText = false;
					 // An odd count of single quotes on a line toggles inText, tracking multi-line
					 // literals such as p_script_begin whose bodies hold their own end; lines.
					 // Traced on the sample above, the quoted end; lines are skipped, the
					 // p_condition line sets CONDTIONAL, and the bare end; after ); ends the loop;
					 // that final line is never checked for p_condition.
					 while(inText || end.indexOf("end;") == -1){
						 // indexOf > 0 requires a character before the name, as in the leading
						 // comma form of the sample.
						 if(end.indexOf("p_condition")>0){
							 ss = ScriptStatus.CONDTIONAL;
						 }
						 if((end.length() - end.replace("'", "").length()) % 2 == 1){
							 inText = !inText;
						 }
						 end = br.readLine();
					 }
				 }
			 }
			br.close();
			
		} catch (FileNotFoundException e) {
			Logger.getLogger(ApexImporter.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (IOException e) {
			Logger.getLogger(ApexImporter.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return ss;
		
	}

	/**
	 * Concatenates the deinstallation scripts of every supporting-object row for the application,
	 * each followed by the chr(10) from the query and another newline. The id is bound by name, so
	 * the statement must be an OraclePreparedStatement. A SQLException is swallowed, and the text
	 * gathered so far, possibly empty, is returned.
	 */
	public static String getUnInstallScript(Connection conn, BigDecimal applicationId){
		StringBuilder sb = new StringBuilder();
		PreparedStatement sel;
		try {
			sel = conn.prepareStatement("select  DEINSTALLATION_SCRIPT||chr(10) script "+
			 " from APEX_APPLICATION_SUPP_OBJECTS   "+
			   " where application_id = :APPLICATION_ID");
			((OraclePreparedStatement)sel).setBigDecimalAtName("APPLICATION_ID", applicationId);
			ResultSet rs = sel.executeQuery();
			while(rs.next()){
				sb.append(rs.getString(1));
				sb.append("\n");
			}
		} catch (SQLException e) {
		}
		return sb.toString();

	}
}
