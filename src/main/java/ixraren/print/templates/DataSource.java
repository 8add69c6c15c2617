/*
 * Defines keyed object storage that can be set, read and cleared.
 */
package ixraren.print.templates;

public interface DataSource
{
public void setData(String strKey,Object oData);
public Object getData(String strKey);
public void clearData();
}
