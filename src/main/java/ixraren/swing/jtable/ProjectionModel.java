package ixraren.swing.jtable;

import ixraren.math.BDMath;
import ixraren.sql.DBObject;
import ixraren.sql.DBTableInterface;
import ixraren.sql.DBTableModel;
import ixraren.util.Internet;
import ixraren.util.Preferences;
import ixraren.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import ixraren.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * A view over another TableModel that shows a chosen subset and order of its columns. Rows pass
 * through unchanged, and aColumns maps each view column to a model column.
 */
public class ProjectionModel extends DBTableModel implements TableModelListener {

	TableModel model;
    
	ProjectionModelDynamicMap map=null;
	
	public void  setMap(ProjectionModelDynamicMap map){
	  this.map=map;
	}
	
	/**
	 * aColumns[i] is the model column shown at view position i. It is temporarily null while
	 * preferences load, and getColumnCount treats null as zero columns.
	 */
	int[] aColumns=null;
	
    public ProjectionModel(TableModel model){
       this.model=model;
       model.addTableModelListener(this);
       // Initially every model column is shown, in model order.
       aColumns=new int[model.getColumnCount()];
       for(int nIndex=0;nIndex<aColumns.length;nIndex++){
       	   aColumns[nIndex]=nIndex;
       }
    }

    public TableModel getModel(){
       return model;
    }

    public void configure(Component cmp,String strTitle){
       // If the dialog is cancelled it returns the original selection, so the result is applied
       // either way.
       String[] strSelected=ProjectionModelDialog.configure(cmp,this,strTitle,"Show Fields ...","Available Fields ...");
       setFields(strSelected);
    }
    
	
	public DBObject getRowDBObject(int n){
		if (model instanceof SortedModel){
			SortedModel sm=(SortedModel) model;
			return sm.getRowDBObject(n);
		}
		else if (model instanceof DBTableModel){
			DBTableModel db=(DBTableModel) model;
			return db.getRowDBObject(n);
		}
		return null;
	}
	
	
	public boolean isControlBreak(int n){
		if (model instanceof SortedModel){
			SortedModel sm=(SortedModel) model;
			return sm.isControlBreak(n);
		}
		else return false;
	}
	
	
	public String getSortKeyName(){
		if (model instanceof SortedModel){
			SortedModel sm=(SortedModel) model;
			return sm.getSortKeyName();
		}
		else return null;
	}
	
	public String getSortKeyValue(int n){
		if (model instanceof SortedModel){
			SortedModel sm=(SortedModel) model;
			return sm.getSortKeyValue(n);
		}
		else return null;
	}
    
   /**
    * set fields to show.
    * @param strSelected List of columns to show. Columns are named the same way as in the underlying model.
    */
    public void setFields(String[] strSelected){
    	 // Names the model doesn't have are left out.
    	 int nCount=0;
    	 aColumns=new int[strSelected.length];
    	 for(int nIndex=0;nIndex<aColumns.length;nIndex++){
    	 	for(int nIndex2=0;nIndex2<model.getColumnCount();nIndex2++){
    	 		if (strSelected[nIndex].equals(model.getColumnName(nIndex2))){
    	 			aColumns[nCount++]=nIndex2;
    	 			break;
    	 		}
    	 	}
    	 }
    	 aColumns=java.util.Arrays.copyOf(aColumns,nCount);
    	 fireListeners();
    }


    /**
     * show this field at the given position, or at the end if the position is negative.
     */
     public void addField(String strSelected,int nPos){
     	// An unknown name is ignored. A column already shown causes no change and no event.
     	int nColIndex=getColumnIndex(strSelected);
     	
     	if (nColIndex>=0){
     		//detect dup
     		Vector v=new Vector();
     		for(int nIndex=0;nIndex<aColumns.length;nIndex++){
     			if (aColumns[nIndex]==nColIndex) return;
     			v.add(Integer.valueOf(aColumns[nIndex]));
     		}
     		//doesnt exist, create
     		if (nPos<0){
     		  v.add(Integer.valueOf(nColIndex));
     		}
     		else v.add(nPos,Integer.valueOf(nColIndex));
     		aColumns=new int[v.size()];
     		for(int nIndex=0;nIndex<v.size();nIndex++){
     			aColumns[nIndex]=((Integer) v.get(nIndex)).intValue();
     		}
     	 fireListeners();
     	}
     }

     public int getColumnIndex(String columnName){
     	for(int nIndex2=0;nIndex2<model.getColumnCount();nIndex2++){
     		if (columnName.equals(model.getColumnName(nIndex2))){
     			return nIndex2;
     		}
     	}
     	return -1;
    	
     }
     
     
     /**
      * setup 0 columns.
      */
     public void showNoColumns(){
     	aColumns=new int[0];
     	
     }
     
     /**
      * Appends every hidden column that has at least one non-blank, non-zero value. Numeric text
      * equal to zero counts as empty, while non-numeric text counts as filled.
      */
     public void showFilledColumns(){
     	
     	int nSkip=1;
     	// At most 10000 rows are sampled, however large the model is.
     	int nKillCount=10000;

     	for(int nRow=0;nRow<model.getRowCount() && nKillCount>0;nRow+=nSkip){
     		nKillCount--;
        for(int nCol=0;nCol<model.getColumnCount();nCol++){
       	  String strCol=model.getColumnName(nCol);
       	  if (!isShowing(strCol)){
       	  	Object cell=model.getValueAt(nRow,nCol);
       	  	if (cell!=null){
       	  		boolean bFound=false;
       	  		
       	  		if (cell instanceof BigDecimal){
       	  			  BigDecimal bd=(BigDecimal) cell;
       	  			  if (bd.doubleValue()!=0) bFound=true;
       	  		}
       	  		else {
       	  			String text=cell.toString();
       	  			if (!StringExtras.isBlankNULL(text)){
       	  				BigDecimal bd=BDMath.convert(text);
       	  				if (bd!=null){
       	  					if (bd.doubleValue()!=0) bFound=true;
       	  				}
       	  				else  bFound=true;
       	  			}
       	  		}
       	  		
       	  		if (bFound) showField(strCol);
       	  	}
       	  }
      }
      if (nRow>1000){
      	// Past row 1000 the step grows with the row index. At row 1001 the step is 2, and at row
      	// 3000 it is 4.
      	nSkip=nRow/1000 + 1;
      }
    }
   }

     /**
      * Compares with the underlying model's names, as showField and showFilledColumns pass them,
      * so a renaming map makes no difference.
      */
     public boolean isShowing(String columnName){
     	for(int nIndex=0;nIndex<getColumnCount();nIndex++){
     		if (columnName.equals(getColumnNameNT(nIndex))) return true;
     	}
     	return false;
     }
     
     /**
      * show this field.
      */
     public void showField(String columnName){
     	if (isShowing(columnName)) return;
     	for(int nIndex2=0;nIndex2<model.getColumnCount();nIndex2++){
     		if (columnName.equals(model.getColumnName(nIndex2))){
     			int[] newColumns=new int[aColumns.length+1];
     			System.arraycopy(aColumns,0,newColumns,0,aColumns.length);
                newColumns[aColumns.length]=nIndex2;
    		    aColumns=newColumns;
    		    fireListeners();
                return ;
     		}
     	}
     	
     }

     /**
      * See {@link TableModel#getRowCount()}
      * @return return number of rows in this model
      */
     public int getRowCount(){
     	  return model.getRowCount();
     }

     /**
      * return number of columns in this model
      */
     public int getColumnCount(){
     	if (aColumns==null) return 0;
     	return aColumns.length;
     }

     /**
      * See {@link TableModel#getColumnName(int)}
      * @param columnIndex column index
      * @return returns column nam
      */
     public String getColumnName(int columnIndex){
     	  // An out-of-range index gives "" instead of throwing.
     	  if (columnIndex<0 || columnIndex>=getColumnCount()) return "";
          if (map!=null){
          	return map.getColumnName(model,aColumns[columnIndex]);
          }
         return model.getColumnName(aColumns[columnIndex]);
     }

     /**
      * Always uses the underlying model's name and bypasses the map, giving "unknown" when out of
      * range. getPreferences relies on this so stored names match the model.
      */
     public String getColumnNameNT(int columnIndex){
     	String name="unknown";
     	if (aColumns!=null && columnIndex>=0 && columnIndex<aColumns.length){
          name=model.getColumnName(aColumns[columnIndex]);
     	}
        return name;
     }

     /**
      * See {@link TableModel#getColumnClass(int)}
      * @param columnIndex column index
      * @return class of this column
      */
     public Class getColumnClass(int columnIndex){
     	// An index past the end falls back to String.class.
     	if (aColumns==null || columnIndex>=aColumns.length) return String.class;
     	return model.getColumnClass(aColumns[columnIndex]);
     }

     public boolean isCellEditable(int rowIndex,int columnIndex){
     	  if (columnIndex<0 || columnIndex>=getColumnCount()) return false;
      	  return model.isCellEditable(rowIndex,aColumns[columnIndex]);
     }

     public Object getValueAt(int rowIndex,int columnIndex){
     	if (aColumns==null || columnIndex>=aColumns.length || columnIndex<0) return null;
       return model.getValueAt(rowIndex,aColumns[columnIndex]);
     }
     
     public int getFieldLength(int rowIndex,int columnIndex){
     	DBTableInterface dbtm=null;
     	if (model instanceof DBTableInterface){
     		 dbtm=(DBTableInterface) model;
               // Returns -1 when the model is not a DBTableInterface or the column is past the
               // end.
               if (aColumns==null || columnIndex>=aColumns.length) return -1;
               return dbtm.getFieldLength(rowIndex,aColumns[columnIndex]);
     	}
     	else return -1;
     }
     
     
    public void setValueAt(Object aValue,int rowIndex,int columnIndex){
         model.setValueAt(aValue,rowIndex,aColumns[columnIndex]);
    }
    
    
    public void savePreferences(String strTag){
    	Preferences.set(strTag,getPreferences());
    	
    	
    }
    
    /**
     * return a string representing current selection. Column names are normalized using the Internet class.
     * @return a string representing current selection.
     */
    public String getPreferences(){
    	// Builds one <COL>name</COL> element per shown column, in view order, with each name
    	// passed through Internet.normalize.
    	String text="";
    	for(int nIndex=0;nIndex<getColumnCount();nIndex++){
    		text+="<COL>"+Internet.normalize(getColumnNameNT(nIndex))+"</COL>";
    	}
    	return text;
    }
    
    String getNodeValue(IXMLNode node,String strName){
    	String strValue=null;
    	
    	if (node !=null){
    	  strValue=node.getAttributeValue(strName);
    	  strValue=StringExtras.removeChars(strValue,"\n\r\t");
    	  strValue=strValue.trim();
    	}
    	return strValue;
    }
    
    public void loadPreferences(IXMLNode list){
      
       // If nothing in the list matches a model column, the previous selection is kept, so an
       // empty result never leaves the view with no columns.
       int[] aColumnsLast=aColumns; //in case of failure, restore
       aColumns=null;   //reset
       
       loadPreferencesI(list);
       
       if (aColumns==null || aColumns.length==0){
       	 aColumns=aColumnsLast;
       	 fireListeners();
       }
       
    }
    
    /**
     * Walks the tree recursively. Each COL value must equal a model column name exactly, and
     * non-COL nodes are searched for nested COL elements.
     */
    void loadPreferencesI(IXMLNode list){

    	 if (list!=null && list.getChildren() !=null){
          for (IXMLNode node : list.getChildren()){
       	 
       	 
          if (node.getNodeName().equals("COL")){
              String strName=node.getNodeValue();

              int n=-1;
              if (strName!=null){
            	  for(int nIndex2=0;nIndex2<model.getColumnCount();nIndex2++){
            		  if (strName.equals(model.getColumnName(nIndex2))){
            			  n=nIndex2;
            			  break;
            		  }
            	  }
              }
              // Names that no longer exist in the model are skipped silently.
              if (n<0) continue;  //skip this
            
              // aColumns starts as null and grows by one entry for each matched COL.
              if (aColumns==null){
            	  aColumns=new int[1];
            	  aColumns[0]=n;
              }
              else {
            	  int[] aColumnsNew=new int[aColumns.length+1];
                  for(int nIndex2=0;nIndex2<aColumns.length;nIndex2++){
                	  aColumnsNew[nIndex2]=aColumns[nIndex2];
                  }
            	  aColumnsNew[aColumns.length]=n;
            	  aColumns=aColumnsNew;
              }
             }
          else {
        	  loadPreferencesI(node);
          }
          }
    }
     fireListeners();
    }
    
    public void loadPreferences(String strTag,String strDefault){
    	String strProfile=Preferences.get(strTag,strDefault);
   	    setPreferences(strProfile);
    }
    
    /**
     * from a string list create the selection.
     * @param strProfile. Output from getPreferences. 
     */
    public void setPreferences(String strProfile){
          // Wrapping gives the several COL elements a single root so the text parses as one
          // document.
          strProfile="<R>"+strProfile+"</R>";
          try {
    	     IXMLNode nRoot=DocReader.getInstance().parse(strProfile,true);	    
    	     loadPreferences(nRoot);
          }
          catch(Exception e){
        	  // If parsing fails, the previous selection stays. With no name matching, so does
        	  // the previous selection (see loadPreferences).
        	  Debug.getInstance().log(e);
          }
    	
        
     }

    
    /**
     * Maps a row of this model to a row of the underlying model. Rows are not projected.
     * @param n index into this model
     * @return index into the underlying model.
     */
    public int getModelRow(int n){
  	    // Rows are not projected, so the row index is the same in both models.
  	    return n;
    }
    
    /**
     * Maps a column of this model to a column of the underlying model.
     * @param n index into this model
     * @return index into the underlying model, or -1 if out of range.
     */
    public int getModelColumn(int n){
    	if (n<0 || n>=aColumns.length) return -1;
    	return aColumns[n];
    }

    /**
     * Maps a column of the underlying model to a column of this model.
     * @param n index into the underlying model.
     * @return index into virtual table, or -1 if the column is not shown.
     */
    public int getTableColumn(int n){
 
      for(int nIndex=0;nIndex<aColumns.length;nIndex++){
      	if (aColumns[nIndex]==n) return nIndex;
      }
      return -1;
  		 
  }
    
    
  Vector vListeners=new Vector();
  
  public void addTableModelListener(TableModelListener l){
  	// Listeners hear only this model: column layout changes from fireListeners, and the
  	// underlying model's changes through tableChanged.
  	vListeners.add(l);
  }
  
  public void removeTableModelListener(TableModelListener l){
  	vListeners.remove(l);
  }

  /**
   * Passes the underlying model's change on with its column as a view column; a change in a
   * hidden column goes on for all columns of its rows.
   */
  public void tableChanged(TableModelEvent e){
  	  TableModelEvent ev=new TableModelEvent(this,e.getFirstRow(),e.getLastRow(),getTableColumn(e.getColumn()),e.getType());
  	  for (int nIndex=0;nIndex<vListeners.size();nIndex++){
  	  	((TableModelListener)vListeners.get(nIndex)).tableChanged(ev);
  	  }
  }
    
  public void fireListeners(){
  	  if (vListeners.size()>0){
  	    // A HEADER_ROW event tells a JTable the structure changed, so it rebuilds its columns
  	    // after a selection change.
  	    TableModelEvent e=new TableModelEvent(this,TableModelEvent.HEADER_ROW);
  	    for (int nIndex=0;nIndex<vListeners.size();nIndex++){
  	    	TableModelListener tml=(TableModelListener)vListeners.get(nIndex);
  	    	tml.tableChanged(e);
  	    }
  	}
  }
  
  void fireListeners(int nRow,int nCol){
  	  if (vListeners.size()>0){
  	    // This event covers a single cell at nRow, nCol in view coordinates.
  	    TableModelEvent e=new TableModelEvent(this,nRow,nRow,nCol);
  	    for (int nIndex=0;nIndex<vListeners.size();nIndex++){
  	    	TableModelListener tml=(TableModelListener)vListeners.get(nIndex);
  	    	tml.tableChanged(e);
  	    }
  	}
  }
  
  
  
}
