/*
 * Properties for Sybase connections, capping pattern length at 125.
 */
package ixraren.sql.database;

public class Sybase extends Properties
		{
			public int getMaxPatternLength()
			{
				return 125;
			}
		}
