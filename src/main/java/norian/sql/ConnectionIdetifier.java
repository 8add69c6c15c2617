/*
 * Tells whether a JDBC connection is of a named class. It unwraps IConnectionWrapper layers one by
 * one and, at each layer, searches the class, all its interfaces and its superclasses by name.
 */
package norian.sql;

import java.sql.Connection;

/**
 * Tells by class name what a connection is, through any IConnectionWrapper layers.
 */
public class ConnectionIdetifier
{
	static ConnectionIdetifier instance = null;

	public static ConnectionIdetifier getInstance()
	{
		if (instance == null)
			instance = new ConnectionIdetifier();
		return instance;
	}

	/**
	 * The string counterpart of Connection.isWrapperFor(Class).
	 * @param conn connection to test, a wrapper or not.
	 * @param strClassName full name of a class or interface.
	 * @return true when the connection, or any connection it wraps, is of that class, extends it
	 * or implements it.
	 */
	public boolean isWrapperFor(Connection conn, String strClassName)
	{
		while (conn != null)
		{
			if (isA(conn.getClass(), strClassName))
				return true;
			if (!(conn instanceof IConnectionWrapper))
				break;
			Connection connReal = ((IConnectionWrapper) conn).getRealConnection();
			// A wrapper whose real connection is itself would otherwise loop here forever.
			if (connReal == conn)
				break;
			conn = connReal;
		}
		return false;
	}

	boolean isA(Class cls, String strClassName)
	{
		if (cls == null)
			return false;
		if (cls.getName().equals(strClassName))
			return true;
		for (Class clsInterface : cls.getInterfaces())
		{
			if (isA(clsInterface, strClassName))
				return true;
		}
		// Interfaces and Object have a null superclass, which ends the climb with false.
		return isA(cls.getSuperclass(), strClassName);
	}
}
