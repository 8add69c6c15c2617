/*
 * Length-limiting, optionally uppercasing text model for a field edited inside a JTable. setTable
 * takes the limit from the model's field length for that cell when the model is a
 * DBTableInterface. Otherwise, and before setTable is called, no limit applies. Each insert is cut
 * to the room left. The field is then refocused, and a task queued on the event thread places the
 * caret.
 */
package ixraren.swing.jtable;

import ixraren.sql.DBTableInterface;
import ixraren.util.Debug;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextValidationDocument extends PlainDocument
{
	/**
	 * Values at or below zero mean no limit.
	 */
	int nFieldLength = -1;
	boolean bUC = false;
	JTextField tf;
		
	public TextValidationDocument(JTextField tf)
	{
		this.tf = tf;
	}

	public TextValidationDocument(JTextField tf, boolean uppercase)
	{
		this.tf = tf;
		bUC = uppercase;
	}

	public void setTable(JTable table, int row, int column)
	{
		// from table, row, column determine the field length
		if (table.getModel() instanceof DBTableInterface)
		{
			DBTableInterface dbti = (DBTableInterface)table.getModel();
			// The view column is mapped to its model index, because columns can be reordered on
			// screen.
			nFieldLength = dbti.getFieldLength(row, table.getColumnModel().getColumn(column).getModelIndex());
		}
		else nFieldLength = -1;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
	{
		if (str == null)
	 	{
	 		return;
 		}
		if (bUC)
		{
	   	str = str.toUpperCase();
		}
		if (nFieldLength > 0)
		{
			if (getLength() < nFieldLength)
			{
				// With a limit of 10 and 7 characters present, inserting "ABCDE" keeps only "ABC";
				// a full field drops the insert.
				int nLength = nFieldLength - getLength();
				if (str.length() < nLength) nLength = str.length();
		    	super.insertString(offs, str.substring(0,nLength), a);
			}
		}
		else
		{
	    	super.insertString(offs, str, a);
		}
		
		doRequestFocus();
  }
	
	void doRequestFocus()
	{
		if (tf != null)
		{
			// If the text has grown by the time the queued task runs, the caret moves to the end;
			// otherwise it returns here when that lies inside the text.
			final int nLength = tf.getText().length();
			final int nCSR = tf.getCaretPosition();
			
			tf.requestFocus();

			// reposition the caret once the pending edit has been applied
			Thread tJustToSelectText = new Thread(new Runnable()
				{
					public void run()
					{
						SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									try
									{
										int nNewLength = tf.getText().length();
										if (nLength < nNewLength)
										{
											tf.setSelectionStart(nNewLength);
											tf.setSelectionEnd(nNewLength);
											tf.setCaretPosition(nNewLength);
										}
										else if (nCSR < nNewLength)
										{
											tf.setSelectionStart(nCSR);
											tf.setSelectionEnd(nCSR);
											tf.setCaretPosition(nCSR);
										}
									} catch (Exception ex)
									{
										Debug.log(ex);
									}
								}
							});
					}
				});
			tJustToSelectText.start();
		}
	}
}
