/*
 * Value backed by a BigDecimal; the text constructor converts once through BDMath.convert at
 * construction.
 */
package ixraren.parser;

import ixraren.math.BDMath;

import java.math.BigDecimal;

public class Value_BD implements Value {

  public String toString(){
    return "(c)"+bd;
  }
  BigDecimal bd;

  public Value_BD(){}

  public Value_BD(BigDecimal bd){
    this.bd = bd;
  }

  public Value_BD(String str){
    bd = BDMath.convert(str);
  }

  public String getString(){
    // An instance without a number reports null text.
    if (bd == null) return null;
    return bd.toString();
  }

  public BigDecimal getBD(){
    return bd;
  }
}
