package ixraren.swing;

// DialogButtonReturn - indicates which button was used to close a dialog.

public interface DialogButtonReturn
{
  /**
   * Each value is a separate bit, so combined masks such as YES_NO_CANCEL (14) can be tested with
   * &.
   */
  public static final int OK = 1;
  public static final int YES = 2;
  public static final int NO = 4;
  public static final int CANCEL = 8;
  public static final int YES_NO = YES | NO;
  public static final int YES_NO_CANCEL = YES_NO | CANCEL;
  public static final int OK_CANCEL = OK | CANCEL;
}
