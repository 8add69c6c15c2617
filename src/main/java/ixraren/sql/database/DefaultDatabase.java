/*
 * Database properties for any connection not detected as Sybase, with no pattern length limit.
 */
package ixraren.sql.database;

public class DefaultDatabase extends Properties
		{
			public int getMaxPatternLength()
			{
				return Integer.MAX_VALUE;
			}
		}
