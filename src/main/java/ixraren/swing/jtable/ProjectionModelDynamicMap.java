package ixraren.swing.jtable;

import javax.swing.table.TableModel;

/**
 * Supplies column names and visibility for the columns of a ProjectionModel.
 */
public interface ProjectionModelDynamicMap {

	
	/**
	 * columnIndex is an index into the underlying model, not a view position.
	 */
	public String getColumnName(TableModel model,int columnIndex);

	public boolean isVisible(TableModel model,int columnIndex);
	
	
}
