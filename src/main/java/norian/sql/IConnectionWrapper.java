package norian.sql;

import java.sql.Connection;

/**
 * A Connection that wraps another one. RawConnect strips these layers before it tells which
 * database a connection belongs to.
 */
public interface IConnectionWrapper
{
	/**
	 * @return the connection this wrapper stands for, with no wrapper left around it.
	 */
	public Connection getRealConnection();
}
