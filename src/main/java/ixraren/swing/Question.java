/*
 * Static entry points for question dialogs. The int form hands off to Question_old. The string
 * forms gather two to four button labels into an array and show them through Question_new with the
 * first button as default. They return the label of the button pressed, or null when the dialog is
 * dismissed without one.
 */
package ixraren.swing;

import java.awt.Component;

public class Question implements DialogButtonReturn {
    
    public static int question(Component comp, String str1, String str2, int nButtons) {
        return Question_old.question(comp, str1, str2, nButtons);
    }
    
    public static String question(Component comp, String str1, String str2
                                    , String strButton1
                                    , String strButton2) {
        String[] strButtons = new String[2];
        strButtons[0] = strButton1;
        strButtons[1] = strButton2;
        // Index 0 makes the first label the default button, so Enter chooses it and it gets focus
        // when the dialog opens.
        return Question_new.question(comp, str1, str2, strButtons, 0);        
    }
    
    public static String question(Component comp, String str1, String str2
                                    , String strButton1
                                    , String strButton2
                                    , String strButton3) {
        String[] strButtons = new String[3];
        strButtons[0] = strButton1;
        strButtons[1] = strButton2;
        strButtons[2] = strButton3;
        return Question_new.question(comp, str1, str2, strButtons, 0);        
    }
    
    public static String question(Component comp, String str1, String str2
                                    , String strButton1
                                    , String strButton2
                                    , String strButton3
                                    , String strButton4) {
        String[] strButtons = new String[4];
        strButtons[0] = strButton1;
        strButtons[1] = strButton2;
        strButtons[2] = strButton3;
        strButtons[3] = strButton4;
        return Question_new.question(comp, str1, str2, strButtons, 0);        
    }
}
