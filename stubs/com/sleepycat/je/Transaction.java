// Stand-in for the embedded database library: a transaction handle that the display loaders pass along.
package com.sleepycat.je;

/**
 * No commit or abort here, unlike the library's Transaction.
 */
public class Transaction {
}
