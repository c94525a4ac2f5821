/*
 * Six orderings of month, day and year letters, plus CUSTOM.
 */
package oracle.dbtools.raptor.data.core;

public enum DateOrder
{
  MDY, DMY, YMD, YDM, DYM, MYD, CUSTOM;
}
