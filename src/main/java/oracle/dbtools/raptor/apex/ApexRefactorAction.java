/*
 * Builds PL/SQL package source from the long process code of an APEX application and shows it in a
 * new SQL worksheet. launch reads the application id and name from the selected object's
 * dictionary, creates the application-level spec, body and calls builders, and queues a background
 * RaptorTask. The task locks the connection and opens the editor. It counts pages with more than
 * two long processes, and when more than five such pages exist each of them gets its own package.
 * Each process source goes through ProcedureExtractor, and its header is streamed into the editor.
 * When the task ends, a listener replaces the editor text with the assembled spec, body and calls
 * text.
 */
package oracle.dbtools.raptor.apex;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.refactor.ProcedureExtractor;
import oracle.dbtools.raptor.refactor.RefactorException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;

public class ApexRefactorAction extends AbstractMenuAction {
    /**
     * Editor pane that receives output; set on the event thread inside doWork, then written by the
     * per-process updates and by the finish listener.
     */
    BasicEditorPane panel = null;
	@Override
	public void launch() {
		// Holds the value for the named bind :APPLICATION_ID, which both queries in doWork use.
		Map binds = new HashMap();
		
		//Bind variable to application id
		Object applicationId = getDBObject().getDictionary().get("APPLICATION_ID");
		//Remove spaces from the name
		String applicationName= ((String)getDBObject().getDictionary().get("APPLICATION_NAME")).replace(" ", "");
		binds.put("APPLICATION_ID",  applicationId);
		final String cName = getDBObject().getConnectionName();
		
		// Application-level spec, body and calls builders outlive launch: the task fills them and
		// the finish listener prints them, in that order.
		final StringBuilder pkg= new StringBuilder();
        pkg.append("create package "+applicationName+" as \n");

		final StringBuilder body= new StringBuilder();
		body.append("create package body "+applicationName+" as \n");
		
		final StringBuilder calls= new StringBuilder();

		
		// The task's String result is never used; doWork always returns null.
		RaptorTask task = new RaptorTask<String>("Refactoring APEX Appication") {
			// Shared by doWork and cancel so that cancel can close whichever query is currently
			// open; the second query reuses it after the first is closed.
			ResultSetWrapper wrapper=null;
			
			@Override
			protected String doWork() {
	           // If the connection cannot be locked, no query runs and doWork just returns null.
	           if (Connections.getInstance().lock(cName)) {
	        	   // Three maps keyed by the sanitized page name, filled together so each grouped
	        	   // page has a spec, a body and a calls builder under the same key.
	        	   Map pkgsSpec = new HashMap<>();
	        	   Map pkgBodys = new HashMap<>();
	        	   Map calls2page = new HashMap<>();
	        	   try {
		                // invokeAndWait ensures the editor exists and panel is set before any
		                // header is written into it.
		                SwingUtilities.invokeAndWait(new Runnable() {
		                    public void run() {     
		                        View w= RaptorDBAddin.getSqlOpener().openNewEditor("",cName);
		                        panel = ((FindableEditor)w).getFocusedEditorPane();
		                        
		                    }
		                });


	        		 
					//See if too many pages (more than 5)  Then group on page name
					  StringBuilder checkquery =new StringBuilder();
		               // Lists pages with more than two processes whose source exceeds 80
		               // characters; a page with three such processes qualifies, one with two does
		               // not.
		               checkquery.append("select page_name, count(1) cnt " +
		               		"\nfrom apex_application_page_proc " +
		               		"\nwhere application_id = :APPLICATION_ID " +
		               		"\nand LENGTH(process_source) > 80 " +
		               		"\ngroup by page_name " +
		               		"\nhaving count(1) > 2 \n");
		               wrapper = DBUtil.getInstance(cName).executeOracleQuery(checkquery.toString(), binds);
		               ResultSet result=wrapper.getResultSet();
		               while (result.next()){
		            	   // The name is sanitized here exactly as in the second loop, so the
		            	   // later map lookups by page name match.
		            	   String pageName=sugarcoatName(result.getString("page_name"));
		                   // These local builders shadow the application-level pkg and body and
		                   // belong to this page only.
		                   StringBuilder pkg=new StringBuilder();
		                   pkg.append("create package "+pageName+" as \n");
		                   pkgsSpec.put(pageName,pkg);

		                   StringBuilder body=new StringBuilder();
		                   body.append("create package body "+pageName+" as \n");
		                   pkgBodys.put(pageName,body);
		                   
		                   calls2page.put(pageName,new StringBuilder());
		               	               }
	        	    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    } finally {
                    	if (wrapper!=null){
                    		wrapper.close();
                    	}
                    }

	        	    // If more than five different pages, order by page name first, then by LENGTH desc
	        	    boolean groupOnPage = (pkgsSpec.size() > 5)?true:false;
	                		try{
			                   //Get processes whose source is longer than 80 chars
			                   StringBuilder query =new StringBuilder();
				               // When grouping, rows are ordered by page name first, then the
				               // longest source first; otherwise only by length.
				               query.append("select process_source, process_name, process_id, page_name,page_id  " +
					               		"\nfrom apex_application_page_proc " +
					               		"\nwhere application_id = :APPLICATION_ID " +
					               		"\nand LENGTH(process_source) > 80 " +
					               		"\norder by " + (groupOnPage?"page_name,":"")
					               		         + " LENGTH(process_source) desc \n");
				               wrapper = DBUtil.getInstance(cName).executeOracleQuery(query.toString(), binds);
		                       ResultSet rs = wrapper.getResultSet();
	                          while (rs.next()) {
	                            String processName = rs.getString("process_name");
	                            String pageId = rs.getString("PAGE_ID");
	                            Double processId = rs.getDouble("process_id");
	                            Clob code = rs.getClob("process_source");
	                            // Reads the whole CLOB into a String; CLOB positions start at 1.
	                            String codes=code.getSubString(1, (int)code.length());
	                            String pageName=sugarcoatName(rs.getString("page_name"));
	
	                            ProcedureExtractor pe= new ProcedureExtractor();
	                            ProcedureExtractor.Pieces pieces=null;
	                            String errorMessage= null;
	                            try{
	                            	// Returns header, body and call pieces for the process, named
	                            	// from the process and application names.
	                            	pieces = pe.extract(codes, processName, applicationName, cName);
	                            }catch (RefactorException p){
	                               errorMessage= p.getMessage();
	                               pkg.append("\n***Failed to refactor*** \"" + errorMessage + "\"\n\n");
	                               continue;
	                            }catch (Exception ex){
	                               errorMessage = ex.getMessage();
	                               // An exception without a message, such as a
	                               // NullPointerException, is reported as "NPE".
	                               if (errorMessage==null){
	                            	   errorMessage="NPE";
	                               }
	                               pkg.append("\n***Failed to refactor*** \"" + processName+"->"+errorMessage + "\"\n\n");
	                               continue;
	                            }
	                            //Use the grouped by page stuff or the all in one
	                            StringBuilder pkg1 =(StringBuilder)pkgsSpec.get(pageName);
								                          
		                        // A process goes to its page package only if grouping is on and
		                        // its page qualified. Example: with grouping on, a page holding
		                        // two long processes is not in the map, so its processes land in
		                        // the application package.
		                        if (groupOnPage && pkg1 !=null) {
		                          StringBuilder body1 =(StringBuilder)pkgBodys.get(pageName);	                            
		                          StringBuilder calls1 =(StringBuilder)calls2page.get(pageName);
		                            
		                          append(applicationId, pkg1, body1, calls1, processId, pieces, processName,
		                                    pageName, (BigDecimal)binds.get("APPLICATION_ID"), pageId);
		                            
		                        } else {

		                            append(applicationId, pkg, body, calls, processId, pieces, processName,
		                                        pageName, (BigDecimal)binds.get("APPLICATION_ID"), pageId);
								 }
		                          
		                          // Echoes each header into the editor as progress; the listener
		                          // later replaces the whole text.
		                          final String tmpOutput = pieces.header+"\n\n";
	                                SwingUtilities.invokeAndWait(new Runnable() {
	                                    public void run() {                 
	                                        if (panel == null) {
	                                            return;
	                                        }
	                                        // Collapses the selection to the caret so
	                                        // replaceSelection inserts the text instead of
	                                        // overwriting a selection.
	                                        panel.select(panel.getCaretPosition(), panel.getCaretPosition());
	                                        panel.replaceSelection(tmpOutput);
	                                    }
	                                });
	                                
	                          }
	
	                    	// Ends the application package with "end name;" and a "/" line.
	                    	// Grouped packages follow, each with its own end and slash, in HashMap
	                    	// key order, which is not defined.
	                    	pkg.append("end "+applicationName+";\n/\n");
				            body.append("end "+applicationName+";\n/\n");

							//Tack grouped ones on since we have found a need to group them by page name
	                        if (groupOnPage) {
		                         for (String key : (Set<String>)pkgsSpec.keySet()){
		                        	 pkg.append(pkgsSpec.get(key));
		                        	 pkg.append("end "+key+";\n/\n");
		                        	 body.append(pkgBodys.get(key));
		                        	 body.append("end "+key+";\n/\n");
		                        	 
		                         }
	                        }
                        } catch (Exception e) {
                            // A failure in this phase is written into the calls text, which the
                            // listener prints after the body.
                            calls.append("Error-->" + e.getMessage());
	                    } finally {
	                    	if (wrapper!=null){
	                    		wrapper.close();
	                    	}
	                    	// Unlocked in finally so the connection is released even when a query
	                    	// or the editor update fails.
	                    	Connections.getInstance().unlock(cName);
	                    }
				} // not locked
				return null;
			} // doWork
			
			// Adds the header as a declaration to the spec and header plus body to the package
			// body. It then adds to the spec a comment block holding the page id, page name,
			// process name and the suggested call.
			private void append(Object applicationId,StringBuilder pkg, StringBuilder body, StringBuilder calls, double processId,
		             ProcedureExtractor.Pieces pieces, String processName, String pageName, BigDecimal bigDecimal, String pageId) {

				pkg.append(pieces.header + ";\n\n");
		        body.append(pieces.header + pieces.body + "\n\n");
		        pkg.append("\n/******** SUGGESTED CALL TO PLACE INTO THE PROCESS *******************\n");
		        pkg.append("PAGE ID: " + pageId + "\n");
		        pkg.append("PAGE NAME: " + pageName + "\n");
		        pkg.append("PROCESS NAME: " +processName +"\n\n\n");
		        pkg.append(pieces.call);
				pkg.append("********************************************************************/\n\n");
		       }			
			
			// Closing the wrapper stops the open query's result set; the method still returns
			// false.
			@Override
			public boolean cancel(){
				if (wrapper!=null)
					wrapper.close();
				return false;
			};
		};
		
		
        // After the task ends, replaces the entire editor text, including the streamed headers,
        // with spec, body and calls separated by blank lines.
        task.getDescriptor().addListener(new RaptorTaskAdapter() {
            @Override
            public void taskFinished(RaptorTaskEvent e) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {                 
                            panel.selectAll();
                            panel.replaceSelection(pkg.toString()+"\n\n"+body.toString()+"\n\n"+calls.toString());
                        }
                    });
                } catch (InterruptedException ex) {
                    System.out.println(ex.getMessage());
                } catch (InvocationTargetException ex) {
                    System.out.println(ex.getMessage());
                }
           }
        });
        RaptorTaskManager.getInstance().addTask(task);
	} // launch
	
        /**
         * Truncates to 30 characters, then turns spaces, slashes, hyphens, parentheses and
         * ampersands into underscores. Example: "Order Entry (Main)" becomes "Order_Entry__Main_".
         */
        private String sugarcoatName(String pageName){
   		 
		 int max = 30;
		 if (pageName.length() > max){
			 pageName=pageName.substring(0,30);
		 }
		 return pageName.replace(" ", "_")
				        .replace("/", "_")
				        .replace("-","_")
				        .replace("(", "_")
				        .replace(")", "_")
				        .replace("&", "_");
	 }
	
}
