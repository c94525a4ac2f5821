/*
 * Works out the host operating system from the os.name system property and resolves an external
 * command for that platform. On Unix and Mac it runs the command and returns the first line the
 * process writes to standard output. On Windows it reads the command's entry under the registry's
 * App Paths key instead of running anything. A null or empty command returns null on Unix but a
 * localized default string on Windows and Mac. On an IOException or reflection failure the error
 * is logged, passed to ExceptionHandler, and null is returned.
 */
package oracle.dbtools.raptor.mimeeditor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.ExceptionHandler;

public class OSProperties {

	public OSProperties() {
	}

	public void getOSProperties() {
	}

	/**
	 *  Runs the passed in UNIX command and returns the first line of its output
	 */
	public String getUnixCommandLine(String command) {
		BufferedReader in = null;
		String cmdOut = null;
		// Returns before starting any process, so no exec happens for blank input.
		if (command == null || command.equals("")) {
			return null;
		}
		try {

			in = new BufferedReader(
				new InputStreamReader(
						Runtime.getRuntime().exec(command).getInputStream()));
			// Only the first output line is taken; a command that prints nothing yields null.
			cmdOut = in.readLine();
		} catch (IOException e) {
			// The log message is the top stack frame of the exception; cmdOut is still null here,
			// so the method returns null.
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
			ExceptionHandler.handleException(e);
		}
		return cmdOut;
	}

	/**
	 *  Looks up the application path registered for the passed in command in the Windows registry
	 */

	public String getWindowsCommandLine(String command) {
		String cmdOut = null;
		if (command == null || command.equals("")) {
			return MimeEditorArb.getString("WINDOWS_EXEC_COMMAND");
		}
		try {
			// Reads the value named by the empty string, the key's default value, from a key named
			// after the command; for example "notepad.exe" looks under ...\App Paths\notepad.exe.
			cmdOut =
					WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE,
					                       "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\" +
					                       command, "");

		} catch (InvocationTargetException e) {
			// Both reflection failures are handled the same way and leave cmdOut null.
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
			ExceptionHandler.handleException(e);
		} catch (IllegalAccessException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
			ExceptionHandler.handleException(e);
		}
		return cmdOut;
	}

	/**
	 *  Runs the passed in Mac command and returns the first line of its output
	 */


	public String getMacCommandLine(String command) {
		String cmdOut = null;
		BufferedReader in = null;
		if (command == null || command.equals("")) {
			return MimeEditorArb.getString("MAC_EXEC_COMMAND");
		}
		try {
			in = new BufferedReader(
					new InputStreamReader(Runtime.getRuntime().exec(command).getInputStream()));
			cmdOut = in.readLine();

		} catch (IOException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
			ExceptionHandler.handleException(e);
		}
		return cmdOut;
	}


	public String getOSVersion() {
		return System.getProperty(versionOS);
	}

	public String getOSArchitecture() {
		return System.getProperty(architectureOS);
	}

	public String getOSName() {
		// The checks run in this order, so a name matching more than one test gets the first; for
		// example "SunOS" fails the "win" and "mac" tests and then matches "sun".
		if (isWindows()) {
			return osWindows;
		} else if (isMac()) {
			return osMac;
		} else if (isUnix()) {
			return osUnix;
		} else {
			return osUnknown;
		}


	}

	public static boolean isWindows() {

		// The test is a case-insensitive substring match: "Windows 10" becomes "windows 10", which
		// contains "win".
		return (System.getProperty(nameOS).toLowerCase().indexOf("win") >= 0);

	}


	public static boolean isMac() {

		return (System.getProperty(nameOS).toLowerCase().indexOf("mac") >= 0);

	}

	public static boolean isUnix() {
		String temp = System.getProperty(nameOS).toLowerCase();
		// Matches "Linux" via "nux" and "Solaris" via "sol"; a name matching none of the four,
		// such as "AIX", makes getOSName return osUnknown.
		return (temp.indexOf("nix") >= 0 || temp.indexOf("nux") >= 0 ||
				temp.indexOf("sun") >= 0 || temp.indexOf("sol") >= 0);
	}

	/**
	 * These three are system property keys, while the public strings below are the values
	 * getOSName returns.
	 */
	private static String nameOS = "os.name";
	private static String versionOS = "os.version";
	private static String architectureOS = "os.arch";
	public static String osWindows = "windows";
	public static String osMac = "mac";
	public static String osUnix = "unix";
	public static String osUnknown = "unknown";
}
