/*
 * Holds one PER contact segment: the constructor reads elements 1 to 4 of the tokenizer's current
 * line and then advances it, and getDataStream writes the same four values back in the same order.
 */
package ixraren.edi;

import java.io.IOException;

public class STD850PER {
	String strContactType;
	String strName;
	String strPhoneType;
	String strPhone;
	
	public String getContactType() { return strContactType; }
	public void setContactType( String s ) { this.strContactType = s; }

	public String getName() { return strName; }
	public void setName( String s ) { this.strName = s; }

	public String getPhoneType() { return strPhoneType; }
	public void setPhoneType( String s ) { this.strPhoneType = s; }

	public String getPhone() { return strPhone; }
	public void setPhone( String s ) { this.strPhone = s; }
	
	public STD850PER( Tokenizer tok ) throws IOException {
		// A missing element is stored as the empty string from Tokenizer.get, never as null.
		this.strContactType = tok.get( 1 );
		this.strName = tok.get( 2 );
		this.strPhoneType = tok.get( 3 );
		this.strPhone = tok.get( 4 );
		
		tok.nextLine();
	}

	public void getDataStream( DataStreamWriter dsw ) {
		dsw.tok( "PER" );
		dsw.tok( strContactType );
		dsw.tok( strName );
		dsw.tok( strPhoneType );
		dsw.tok( strPhone );
		dsw.endl();
	}
}
