/*
 * Declares one callback, remark, that maps a data source, key and element to text.
 */
package ixraren.print.templates;

public interface DataMarker
{
public String remark(DataSource ds,String strDataKey,String strDataElement);
}
