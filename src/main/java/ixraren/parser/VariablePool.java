/*
 * Interface mapping literal text to a Value and names to getter or setter Instructions.
 */
package ixraren.parser;

public interface VariablePool {

  public Value convert(String str) throws InstructionError;
  public Instruction getGETTER(String name) throws InstructionError;
  public Instruction getSETTTER(String name) throws InstructionError;

}
