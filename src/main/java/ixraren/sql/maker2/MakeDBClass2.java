/*
 * Command-line entry that parses the SQL file named by the first argument with a ParseHandler
 * writing classes into the package named by the second. Any other argument count prints usage;
 * exceptions go to Debug's log.
 */
package ixraren.sql.maker2;

import java.io.File;

import norian.sql.parser.Parser;
import ixraren.util.Debug;

public class MakeDBClass2 
{
	
  public static void main(String[] args) 
	{
		try
		{
		if(args==null || args.length != 2)
			{ System.out.println("MakeDBClass2 infile package"); return; }
		File file=new File(args[0]);
		ParseHandler h=new ParseHandler(args[1]);
		Parser p=new Parser(h);
		p.parse(file);
	} catch(Exception ex) { Debug.getInstance().log(ex); }
	}
}
