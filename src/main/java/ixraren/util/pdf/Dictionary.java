/*
 * Holds a PDF dictionary as two parallel Vectors, with names in vKeys and values in vValues at the
 * same index, and writes them in insertion order. A dictionary can be parsed from a Tokenizer,
 * deep-copied through a NewCopyFactory, have its references resolved recursively, and be written
 * inline or one entry per line. Every setKey variant replaces the value in place when the key
 * already exists, so positions never move, and appends a new pair otherwise.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**====================================================================**/
  public class Dictionary implements DictionaryObject {
/**====================================================================**/

      Vector vKeys   = new Vector();
      /**
       * Must stay the same length as vKeys; every mutator changes both vectors together.
       */
      Vector vValues = new Vector();
      
public Dictionary(){}

/**
 * Drops both vectors; the dictionary can't be used afterwards, since every other method reaches
 * them.
 */
public void freeAll(){
  vKeys.clear();
  vKeys = null;
  vValues.clear();
  vValues = null;
      
  }//**


/**====================================================================**/
  
/**====================================================================**/

  public boolean contains( Object obj ){


    // Matches by identity, either on the value itself or on the object a Reference value points
    // to; nested arrays and dictionaries are not searched.
    for( int nIndex = 0; nIndex < vValues.size(); nIndex++ ){
      
      if( vValues.get(nIndex) == obj ) return true;
      
      if( vValues.get(nIndex) instanceof Reference ){
      
          Reference ref = (Reference)vValues.get(nIndex);
          
          if( ref.getObject() == obj ) return true;
          
          }//if
      }//for

    return false;
    }//contains

/**====================================================================**/
  
/**====================================================================**/

      public Dictionary( Tokenizer tok) throws IOException {

    // Expects the current token to be the dictionary start and reads name/value pairs until the
    // matching end token or a parse error; the end token is left current for the caller to step
    // over, as the nested case below does.
    tok.nextToken(0);
    
    while(tok.getToken() != Tokenizer.BODY_DICTIONARY_END && tok.getToken() != Tokenizer.PARSE_ERROR ){

    if( tok.getToken() == Tokenizer.BODY_NAME ){

      Name name = new Name(tok);
      
      // Reads the value token; each case advances past its value so the loop starts on the next
      // key.
      tok.nextToken(0);

      switch( tok.getToken() ){
      
        case Tokenizer.BODY_BOOLEAN :

            setKey(name,new Boolean(tok));
            tok.nextToken(0);
            break;

      case Tokenizer.BODY_NUMBER : // number, or the start of an "n g R" reference
      
            // A number may be the first part of n g R, so two tokens of lookahead decide what is
            // stored.
            String strN1 = tok.getTokenString();

            tok.nextToken(0);
            
            if( tok.getToken() == Tokenizer.BODY_NUMBER ){
            
              String strN2 = tok.getTokenString();
              tok.nextToken(0);
              
              // Only number, number, R is stored as a Reference.
              if( tok.getToken() == Tokenizer.BODY_REFERENCE ){
              
                setKey(name,new Reference(strN1,strN2));
              
              } else {
              
                System.out.println("Expected reference: ");tok.print();
                }//if
              // In the number-number case the third token is consumed whether or not it is R; when
              // it isn't, nothing is stored for this key.
              tok.nextToken(0);
            } else 
            setKey(name,new Number(strN1));
            

            // A lone number leaves the following token current, so this case does no extra
            // nextToken.
            break;

        case Tokenizer.BODY_STRING :

            setKey(name,new PDFString(tok));
            tok.nextToken(0);
            break;
          
      case Tokenizer.BODY_NAME : setKey(name,new Name(tok)); tok.nextToken(0); break;
      // hex string, kept as written
      case Tokenizer.TRAILER_ID_PART : setKey(name,new PDFString(tok)); tok.nextToken(0); break;
      
      // Array and nested Dictionary parse their own contents and stop on their closing token,
      // which nextToken then steps over.
      case Tokenizer.BODY_ARRAY_START : setKey(name,new Array(tok)); tok.nextToken(0); break;
      case Tokenizer.BODY_NULL : setKey(name,new Null()); tok.nextToken(0); break;
      
      case Tokenizer.BODY_DICTIONARY_START : setKey(name,new Dictionary(tok)); tok.nextToken(0); break;
      
      // Unexpected value tokens are printed and skipped, and the key gets no value.
      default : System.out.println("Discarding: ");tok.print();tok.nextToken(0);

      }//switch;
    } else { System.out.println("Discarding: ");tok.print();tok.nextToken(0);}//if
    }//while
      }//***

/**====================================================================**/
  
/**====================================================================**/

  public void copyNewItemsOnly( NewCopyFactory ncf, Dictionary old ){
  


    // Copies only keys absent here, copying each value through ncf, while existing entries keep
    // their values: this {/A 1} with old {/A 2, /B 3} becomes {/A 1, /B copy of 3}.
    for( int nIndex = 0; nIndex < old.vKeys.size(); nIndex++ ){
    Name name = (Name)old.vKeys.get(nIndex);
    
      if( getKey(name.toString() ) == null ){
      DictionaryObject dicObj = (DictionaryObject)old.vValues.get(nIndex);
        setKey(name,dicObj.newCopy(ncf));
        }//if
      }//for
      
      }//***

/**====================================================================**/
  
/**====================================================================**/

    public DictionaryObject newCopy( NewCopyFactory ncf ){
    Dictionary dict  = new Dictionary();

    for( int nIndex = 0 ; nIndex < vKeys.size(); nIndex++ ){
    
      Name   name = (Name)vKeys.elementAt(nIndex);
    DictionaryObject obj =   (DictionaryObject)vValues.elementAt(nIndex);

      // /Parent is kept but set to Null and /Annots is dropped; all other pairs are copied through
      // ncf in order.
      if( name.equals("/Parent") ){

        dict.setKey( (Name)name.newCopy(ncf), new Null() );

      } else

    if( !name.equals("/Annots") ){

      dict.setKey( (Name)name.newCopy(ncf), obj.newCopy(ncf) );

        }//if
          }//for

    return dict;

      }//newCopy

/**====================================================================**/
  
/**====================================================================**/

  public void resolveReferences( Hashtable references ){

    // Recurses into nested arrays and dictionaries and resolves each Reference against the table;
    // other values are left alone.
    for( int nIndex = 0 ; nIndex < vValues.size();nIndex++ ){

      Object value = vValues.elementAt(nIndex);
      
      if( value instanceof Array ){
      
      Array array = (Array)value;
      array.resolveReferences(references);
      
      } else   if( value instanceof Dictionary ){
      
      Dictionary dict = (Dictionary)value;
      dict.resolveReferences(references);
      
      } else if( value instanceof Reference ){

      Reference ref = (Reference)value;
      ref.resolveReferences( references );
      
      }//if
      
      }//for

      }//***

/**====================================================================**/
  
/**====================================================================**/

  public void write(CounterFileStream cfs) throws IOException {
  
    // Writes << and then, for each pair, the name, a space, the value and a space, and finally >>,
    // all on one line.
    cfs.write("<< ");
    
    for( int nIndex = 0 ; nIndex < vValues.size();nIndex++ ){
    Name name = (Name)vKeys.elementAt(nIndex);
    DictionaryObject o = (DictionaryObject)vValues.elementAt(nIndex);

      name.write(cfs);

      cfs.write(" ");

      o.write(cfs);

      cfs.write(" ");

    }//for

    cfs.write(">>");

    }//***

/**====================================================================**/
  
/**====================================================================**/

  public void writeln(CounterFileStream cfs) throws IOException {
  
    // Same output as write, but with each pair and each delimiter on its own line.
    cfs.writeln("<<");
    
    for( int nIndex = 0 ; nIndex < vValues.size();nIndex++ ){
    Name name = (Name)vKeys.elementAt(nIndex);
    DictionaryObject o = (DictionaryObject)vValues.elementAt(nIndex);

      name.write(cfs);

      cfs.write(" ");

      o.write(cfs);

            cfs.writeln(" ");

    }//for

    cfs.writeln(">>");

    }//***
    
/**====================================================================**/
  
/**====================================================================**/

    public DictionaryObject getKey(String key){

    // Linear scan in which the first matching key wins; null means the key is absent.
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( vKeys.elementAt(nIndex).equals(key)) return (DictionaryObject)vValues.elementAt(nIndex);

    return null;

      }//***
      
/**====================================================================**/
  
/**====================================================================**/

    public void setKey(String key, PDFObject object){
    
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( vKeys.elementAt(nIndex).equals(key)) {
      // The object is wrapped in a Reference, so it is written as an indirect reference rather
      // than inline.
      vValues.setElementAt(new Reference(object),nIndex);
      return;
      }//if

    vKeys.addElement(new Name(key));
    vValues.addElement(new Reference(object));
    
      }//***

/**====================================================================**/
  
/**====================================================================**/

    public void setKey(Name name, DictionaryObject value){
    
    // Compares Name objects here, whereas the String-key variants compare stored names against a
    // String.
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( ((Name)vKeys.elementAt(nIndex)).equals(name)) {
      vValues.setElementAt(value,nIndex);
      return;
      }//if

    vKeys.addElement(name);
    vValues.addElement(value);
    
      }//***


/**====================================================================**/
  
/**====================================================================**/

    public void remove(String key){

    // Removes from both vectors at the same index so keys and values stay aligned.
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( vKeys.elementAt(nIndex).equals(key)) {
      vKeys.remove(nIndex);
      vValues.remove(nIndex);
      }//if

    
      }//***

/**====================================================================**/
  
/**====================================================================**/

    public void setKey(String key, String value){
    
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( vKeys.elementAt(nIndex).equals(key)) {
      // The value is stored as a Name, not as a string object.
      vValues.setElementAt(new Name(value),nIndex);
      return;
      }//if

    vKeys.addElement(new Name(key));
    vValues.addElement(new Name(value));
    
      }//***

/**====================================================================**/
  
/**====================================================================**/

    public void setKey(String key, DictionaryObject object){
    
    // Stored as given, without wrapping it in a Reference.
    for( int nIndex = 0; nIndex < vKeys.size(); nIndex++ )
      if( vKeys.elementAt(nIndex).equals(key)) {
      vValues.setElementAt(object,nIndex);
      return;
      }//if

    vKeys.addElement(new Name(key));
    vValues.addElement(object);
    
      }//***
    
/**====================================================================**/
  
/**====================================================================**/

  
/**====================================================================**/
  
/**====================================================================**/


  

  } //***
