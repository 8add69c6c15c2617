/*
 * Value that keeps text as given and converts it with BDMath.convert on every getBD call; set
 * replaces the text.
 */
package ixraren.parser;

import ixraren.math.BDMath;

import java.math.BigDecimal;

public class Value_String implements Value {

  public String toString(){
    return "(c)"+str;
  }

  String str;

  public Value_String(){}

  public Value_String(String str){
    this.str = str;
  }

  public void set(String str){
    this.str = str;
  }

  public String getString(){
    return str;
  }

  public BigDecimal getBD(){
    return BDMath.convert(str);
  }

}
