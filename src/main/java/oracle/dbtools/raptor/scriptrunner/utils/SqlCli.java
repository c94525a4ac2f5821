/*
 * Opens a JDBC connection from a user/password@tns argument and drives a ScriptExecutor against
 * it. It either runs one script file at startup or waits for statements. main calls processArgs,
 * then setOutput, then feeds each console line to processLine, which needs both to have run
 * because it uses the executor and the output stream. Auto-commit is off, so all work shares one
 * transaction until main commits after console input ends.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedList;
import java.util.List;

import jline.ArgumentCompletor;
import jline.ConsoleReader;
import jline.FileNameCompletor;
import jline.SimpleCompletor;

import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.jdbc.OracleDriver;

public class SqlCli {

  private Connection _conn;
  private PrintStream _out;
  private ScriptExecutor _runner;
  private ScriptRunnerContext _ctx;
  
  public SqlCli() {
    
  }
  
  public void processArgs(String[] args) throws Exception {
    // Splits on the first "/" and the first "@". For example, "scott/tiger@db:1521/orcl" gives
    // user scott, password tiger and URL jdbc:oracle:thin:@db:1521/orcl. A missing "/" or "@"
    // makes substring throw.
    String user = args[0].substring(0,args[0].indexOf("/"));
    String pwd = args[0].substring(args[0].indexOf("/")+1,args[0].indexOf("@"));
    String tns = args[0].substring(args[0].indexOf("@")+1);
    String jdbcUrl = "jdbc:oracle:thin:@"+tns;
    DriverManager.registerDriver(new OracleDriver());
    _conn = DriverManager.getConnection(jdbcUrl, user, pwd);
    _conn.setAutoCommit(false);
    _ctx = new ScriptRunnerContext();
    
    if(args.length > 1) {
      String script = null;
      // A leading "@", as in "@klr.sql", is dropped. When no such file exists and the name has no
      // dot, ".sql" is appended, so "klr" opens klr.sql.
      if(args[1].indexOf("@") == 0) {
        script = args[1].substring(1);
      } else {
        script = args[1];
      }
      File fhandle = new File(script);    
      if(!fhandle.exists()) {
        if(script.indexOf(".") == -1) {
          script = script + ".sql";
        }
      }
      if(!fhandle.exists()) {
        if(script.indexOf(".") == -1) {
          script = script + ".sql";
        }
      }
      
      // Extra arguments become numbered values in the context map: args[2] under key "1", args[3]
      // under "2".
      for(int i=2;i<args.length;i++) {
        _ctx.getMap().put(""+ (i - 1), args[i]);
      }
      
      _runner = new ScriptExecutor(new FileInputStream(script),_conn);
      _runner.setScriptRunnerContext(_ctx);
      _runner.run();
    } else {
      // With no script, the executor only runs statements that processLine hands over later.
      _runner = new ScriptExecutor(_conn);
      _runner.setScriptRunnerContext(_ctx);
    }
  }
  
  public void setOutput(PrintStream p) {
    _out = p;
  }
  
 
  public void processLine(String line) {
    _out.print("Read:" + line + "\n");
    _runner.setStmt(line);
    _runner.run();
  }
  
  public static void main(String[] args) throws Exception {
    if(args == null || args.length == 0) {
      SqlCli.usage();
      System.exit(0);
    }
    
    
    SqlCli ui = new SqlCli();
    ui.processArgs(args);
    ui.setOutput(System.out);
    

    ConsoleReader reader2 = new ConsoleReader();
    reader2.setDebug(new PrintWriter(new FileWriter("writer.debug", true)));
      List completors = new LinkedList();
      
      completors.add(new FileNameCompletor());
      completors.add(new SimpleCompletor(new String[] { "foo", "bar", "baz" }));
      reader2.addCompletor(new ArgumentCompletor(completors));
    PrintWriter pstdout =
              new PrintWriter(System.out);
    
    String line;
    // readLine returns null at end of input, which ends the loop and leads to the commit.
    while ((line = reader2.readLine("SQL> ")) != null) {
      ui.processLine(line);
      pstdout.flush();
    }
    // At the end of input the open work is committed.
    ui._conn.commit();
  }

  public static void usage() {
    System.err.println("");
    System.err.println("Usage: java oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils username/password@tns @klr.sql define1 define2 define3 ...");
    System.err.println("");
    System.exit(1);
  }
  
}
