// Stand-in for the debugger's reference type of a stored program unit in the debugged database: it
// gives the unit's source. (The package is the JDK's jdk.jdi one: compile and run without that module.)
package com.sun.jdi;

public interface OracleReferenceType {
    String sourceCode() throws Exception;
}
