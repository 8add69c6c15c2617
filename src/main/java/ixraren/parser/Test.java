package ixraren.parser;

import ixraren.util.Debug;

public class Test
	{
	public static void main(String str[])
		{
		try
			{
			BasicVariablePool bvp =
			    new BasicVariablePool();
			InstructionSet set = new InstructionSet();

			// what our instruction sequence will operate on
			set.set(bvp);

			// Statements end with ';' and read variables set earlier, so their order matters.
			// Chains run left to right, '*' and '/' before '+' and '-': "CANet+Landing+Duty+Mods"
			// runs as ((CANet+Landing)+Duty)+Mods.
			String strCode = 
			    "EUList = 316.70;" +
			    "EUNet = EUList*.4;"+
			    "CANet = EUNet*1.35;" +
			    "Landing = EUNet*.135;" +
			    "Duty = CANet*.08;" +
			    "Mods = 0;" +
			    "Absorbed=CANet+Landing+Duty+Mods;" +
			    "MUF=0.42;" +
			    "TradePrice=RoundUp(Absorbed/MUF);" +
			    "Contractor=TradePrice*.85;" +
			    "Distributor=TradePrice*.75;";

			set.setCode(strCode);
			set.dump();
			set.execute();
			bvp.dump();
			}
		catch (Exception ex)
			{
			Debug.log(ex);
			}
		}

	}
