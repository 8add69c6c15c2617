/*
 * Picks the Properties subclass for a JDBC connection by asking RawConnect.isSybase, and caches
 * the choice per connection class name so detection runs once per driver class.
 */
package ixraren.sql.database;

import ixraren.sql.RawConnect;

import java.sql.Connection;
import java.util.Hashtable;

public abstract class Properties
	{
		/**
		 * Shared by all callers; the key is the connection's class name, not the connection
		 * itself.
		 */
		static Hashtable hMap = new Hashtable();
		public abstract int getMaxPatternLength();
		public static Properties get(Connection conn)
		{
			String str = conn.getClass().getName();
			Properties props = (Properties) hMap.get(str);
			if (props == null)
			{
				if (RawConnect.isSybase(conn)) props = new Sybase();
				else props = new DefaultDatabase();
				hMap.put(str, props);
			}
			return props;
		}
	}
