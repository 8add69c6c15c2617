package ixraren.sql;

/**
 * Asked once per GO batch that no marker disabled, empty batches included.
 */
public interface DBAListener {
    /**
     * isOk
     * Return FALSE to prevent the statement from being executed
     *
     * @param sql String the statement about to be executed.
     * @return boolean
     */
    public boolean isOk(String sql);
}
