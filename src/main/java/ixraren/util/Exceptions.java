package ixraren.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Exceptions
{
	/**
	 * Exceptions.printStackTrace
	 * 
	 * purpose: This really is a short hand method of
	 *   try { throw Exception() } catch() { print }
	 */
	public static void printStackTrace()
	{
		// The exception is thrown only to capture the current stack.
		try { throw new Exception("Exceptoins.printStackTrace()"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Exceptions.getStackTrace
	 * 
	 * purpose:  This really is a short hand method of
	 *   try { throw Exception() } catch() { String = print }
	 */
	public static String getStackTrace()
	{
		String trace = "none"; //$NON-NLS-1$
		try { throw new Exception("Exceptoins.getStackTrace()"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			// The nested exception's own frame comes first in the returned trace.
			trace = Exceptions.getStackTrace(ex);
		}
		
		return trace;
	}

	/**
	 * Exceptions.getStackTrace
	 * 
	 * purpose: Get the stack trace from an exception
	 */
	public static String getStackTrace(Exception ex)
	{
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    ex.printStackTrace(pw);
	    // Closing flushes the writer, so the buffer holds the whole trace.
	    pw.close();
	    return sw.toString();
	}

	/**
	 * Exceptions.getStackList
	 * 
	 * purpose:  List the frames of an exception's stack trace
	 *   on a single line as class.method@line entries
	 */
	public static String getStackList(Exception ex)
	{
	    StringBuffer sb = new StringBuffer();
	    
		if (ex != null && ex.getStackTrace() != null)
		{
			for (StackTraceElement ste : ex.getStackTrace())
			{
				// Every frame ends with " <- ", giving output like "a.B.c@12 <- ". A null
				// exception gives "".
				sb.append(ste.getClassName() + "." + ste.getMethodName() + "@" + ste.getLineNumber() + " <- ");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	    
		return sb.toString();
	}
	
	/**
	 * Exceptions.printStackTrace1
	 * 
	 * purpose: Print only the stack frame of the caller
	 */
	public static void printStackTrace1()
	{
		try { throw new Exception("Exceptoins.printStackTrace()"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			// Frame 0 is this method, so frame 1 is whoever called it.
			System.out.println(ex.getStackTrace()[1].toString());
		}
	}

	/**
	 * Exceptions.gcAndPrint
	 * 
	 * purpose: For use between code blocks for tracking down
	 *   memory mismanagement
	 */
	public static void gcAndPrint() 
	{
		System.gc();
		// After requesting a collection, prints free, used (total minus free) and total heap
		// bytes.
		System.out.println("F/U/T:  " + Runtime.getRuntime().freeMemory() + "  " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "  " + Runtime.getRuntime().totalMemory());  //$NON-NLS-1$
	}

	/**
	 * Exceptions.containsClass
	 * 
	 * purpose: to determine if the StackTrace contains a 
	 * reference to a class.
	 * 
	 */
	public static boolean containsClass(Exception ex, String strClass)
	{
		// Matches the fully qualified class name exactly. A null exception throws.
		for (int nIndex = 0; nIndex < ex.getStackTrace().length; nIndex++)
		{
			if (ex.getStackTrace()[nIndex].getClassName().equals(strClass))
			{
				return true;
			}
		}
		return false;
	}	

	/**
	 * Exceptions.containsClass
	 * 
	 * purpose: to determine if the StackTrace contains a 
	 * reference to a particular class.method.
	 * 
	 */
	public static boolean containsClass(Exception ex, String strClass, String strMethod)
	{
		for (int nIndex = 0; nIndex < ex.getStackTrace().length; nIndex++)
		{
			if (ex.getStackTrace()[nIndex].getClassName().equals(strClass))
			{
				if (ex.getStackTrace()[nIndex].getMethodName().equals(strMethod))
				{
					return true;
				}
			}
		}
		return false;
	}	
}
