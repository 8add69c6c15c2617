/*
 * Common read access to a value as either text or BigDecimal.
 */
package ixraren.parser;

import java.math.BigDecimal;

public interface Value {
  public String getString();
  public BigDecimal getBD();
}
