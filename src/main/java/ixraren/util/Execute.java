package ixraren.util;

import java.io.IOException;

public class Execute
{	
    /**
 * Execute.execProgram
 *
 * purpose:  run an external program
 */
public static Process execProgram(
	String program)
	throws IOException
{
	Process p = null;
	String strOS = System.getProperty("os.name"); //$NON-NLS-1$

	// Only these exact names match. Every other Windows version takes the last branch.
	if (strOS.equals("Windows 95") || strOS.equals("Windows 98")) //$NON-NLS-1$ //$NON-NLS-2$
	{
		System.out.println("start \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		// A single-string exec splits on whitespace and does not honour quotes, so the quote marks
		// are passed as literal characters.
		p = Runtime.getRuntime().exec("start \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else if (strOS.startsWith("Mac")) //$NON-NLS-1$
	{
		// For MacOS the UNIX "open" command is how its done
		System.out.println("open \"" + program + "\" []"); //$NON-NLS-1$ //$NON-NLS-2$
		// The array form passes the program as a single argument, so spaces in it need no quoting.
		p = Runtime.getRuntime().exec(new String[] { "open" , program }); //$NON-NLS-1$
	}
	else
	{
		System.out.println("Guessing OS: " + strOS); //$NON-NLS-1$
		// If cmd cannot be started, the IOException triggers a second attempt with start.
		try
		{
			System.out.println("cmd /c \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			p = Runtime.getRuntime().exec("cmd /c \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (IOException ex)
		{
			System.out.println("start /c \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			p = Runtime.getRuntime().exec("start /c \"" + program + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	return p;
}

/**
 * Execute.execProgramRC
 *
 * purpose:  run an external program and return the return code
 */
public static int execProgramRC(
	String program)
	throws IOException, InterruptedException
{
	Process p = execProgram(program);
	
	// we should do the stream collection even if we do not output the error
    Thread thError = new Thread(new Exec_listener(p.getErrorStream(), System.out));
    thError.start();
	
    Thread thInput = new Thread(new Exec_listener(p.getInputStream(), System.out));
    thInput.start();
	
	// Both streams are drained on their own threads, so the child is not blocked by a full pipe
	// while we wait; the readers are joined so that all output is printed before returning.
	int nRC = p.waitFor();
	thError.join();
	thInput.join();
	return nRC;
}
	
/**
 * Execute.execProgramSRC
 *
 * purpose:  run an external program and return its standard error and output as a String
 */
public static String execProgramSRC(
	String program)
	throws IOException, InterruptedException
{
    StringBuffer sb = new StringBuffer();

    Process p = execProgram(program);
	
	// we should do the stream collection even if we do not output the error
    Thread thError = new Thread(new Exec_listener_str(p.getErrorStream(), sb));
    // Error and output append to the same buffer, so their lines can interleave.
    thError.start();
	
    Thread thInput = new Thread(new Exec_listener_str(p.getInputStream(), sb));
    thInput.start();

    p.waitFor();
    // the readers may still be appending after the process has ended
    thError.join();
    thInput.join();
	
	return sb.toString();
}
}
