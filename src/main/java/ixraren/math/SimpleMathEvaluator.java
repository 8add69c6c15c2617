/*
 * Evaluates arithmetic expressions made of whole numbers, named variables and the operators + - *
 * / strictly left to right, with no precedence or parentheses. nextToken scans strExpression from
 * nPosition and leaves each number in bd and each name in sb. evaluate calls it in a loop, reads
 * those fields right after each call and folds each operand into an accumulator. Variables sit in
 * a table keyed by upper-case name: setVariable fills it, clearVariables empties it and evaluation
 * reads it. Because the scan position and token buffers are instance fields, one evaluation must
 * finish before another starts on the same object.
 */
package ixraren.math;

import java.math.BigDecimal;
import java.util.Hashtable;

public class SimpleMathEvaluator
    {
    Hashtable h;

    public SimpleMathEvaluator()
        {
        h = new Hashtable();
        }
    
    public void setVariable( String strName, BigDecimal bd )
        {
        // names are stored upper case, matching the lookup in getVariable
        if( bd==null )
            h.put( strName.toUpperCase(), Constants.bd0 );
        else
            h.put( strName.toUpperCase(), bd );
        }
    
    /**
     * Names match without regard to case, so "rate" and "RATE" read the same entry. A name that
     * was never set yields Constants.bd0 instead of null.
     */
    public BigDecimal getVariable( String strName )
        {
        Object o = h.get( strName.toUpperCase() );
        if( o == null )
            return Constants.bd0;
        return (BigDecimal) o;
        }
    
    /**
     * Codes 3 to 6 also serve as the pending-operator state in evaluate, so that state's other
     * values, -2 and -1, sit outside this range.
     */
    static final int TOK_NUMBER = 1;
    static final int TOK_VARIABLE = 2;
    static final int TOK_ADD = 3;
    static final int TOK_SUBTRACT = 4;
    static final int TOK_MULTIPLY = 5;
    static final int TOK_DIVIDE = 6;
    static final int TOK_END = 7;
    
    /**
     * Shared by nextToken and evaluate: sb holds the text of the last number or name, bd the value
     * of the last number or variable operand, and nPosition the index of the next unread
     * character.
     */
    StringBuffer sb = new StringBuffer();
    BigDecimal bd;
    String strExpression;
    int nPosition;
    
    /**
     * A null input, or one that is empty or only spaces, returns Constants.bd0. Each operator is
     * applied as soon as its right operand arrives, so "2+3*4" gives (2+3)*4 = 20, not 14.
     */
    public BigDecimal evaluate( String strInput ) throws ArithmeticException
        {
        BigDecimal bdAccum = Constants.bd0;
        
        if( strInput != null )
            {
            strExpression = strInput;
            nPosition = 0;
            int nState = 0;
            int nToken = nextToken();
            
            // state transition.  Since the initial operation MUST be an addition or
            // there is no way to set a variable to a negative value, we need to
            // incorporate a -2 state which means we're just starting
            int nLastMath = -2;
            
            while( nToken != TOK_END )
                {
                if( nLastMath == -2 )
                    {
                    // first entry, then:
                    
                    if( nToken == TOK_NUMBER )
                        {
                        bdAccum = bd;
                        nLastMath = -1;
                        }
                    else if( nToken == TOK_VARIABLE )
                        {
                        bdAccum = getVariable( sb.toString() );
                        nLastMath = -1;
                        }
                    else if( nToken == TOK_ADD || nToken == TOK_SUBTRACT ||
                        nToken == TOK_MULTIPLY || nToken == TOK_DIVIDE )
                        {
                        // A leading operator acts on the starting accumulator, so "-5" yields
                        // Constants.bd0 minus 5 and "*5" multiplies it by 5.
                        nLastMath = nToken;
                        }
                    else
                        {
                        throw new ArithmeticException( "Bad expression" );
                        }
                    }
                else if( nLastMath == -1 )
                    {
                    // nLastMath == -1 means that the last token was a variable
                    // or number and the next token needs to be an operator

                    if( nToken == TOK_ADD || nToken == TOK_SUBTRACT ||
                        nToken == TOK_MULTIPLY || nToken == TOK_DIVIDE )
                        {
                        nLastMath = nToken;
                        }
                    else
                        {
                        throw new ArithmeticException( "Bad expression" );
                        }
                    }
                else
                    {
                    // For a number, nextToken has already stored its value in bd, so nothing is
                    // needed here. A variable replaces bd with its stored value.
                    if( nToken == TOK_NUMBER )
                        {
                        }
                    else if( nToken == TOK_VARIABLE )
                        {
                        bd = getVariable( sb.toString() );
                        }
                    else
                        {
                        // Two operators in a row, as in "2+-3", end here because the second
                        // operator is not an operand.
                        throw new ArithmeticException( "Bad expression" );
                        }
                    if( nLastMath == TOK_ADD )
                        {
                        bdAccum = bdAccum.add( bd );
                        }
                    else if( nLastMath == TOK_SUBTRACT )
                        {
                        bdAccum = bdAccum.subtract( bd );
                        }
                    else if( nLastMath == TOK_MULTIPLY )
                        {
                        bdAccum = bdAccum.multiply( bd );
                        }
                    else if( nLastMath == TOK_DIVIDE )
                        {
                        // The quotient keeps 4 decimals, rounded half up: 7/2 gives 3.5000 and
                        // 1/3 gives 0.3333. A zero divisor throws ArithmeticException.
                        bdAccum = bdAccum.divide( bd, 4, BigDecimal.ROUND_HALF_UP );
                        }
                    else
                        {
                        throw new ArithmeticException( "Bad expression" );
                        }
                    // Back to expecting an operator. If the input ends right after an operator, as
                    // in "2+", the loop exits with that operator never applied, giving 2.
                    nLastMath = -1;
                    }
                nToken = nextToken();
                }
            }
        return bdAccum;
        }
    
    /**
     * Returns one token per call and stops before the character that ends a number or name, so the
     * next call begins its scan on that character. Only digits form numbers, so "1.5" throws at
     * '.', and tabs or any symbol other than + - * / also throw.
     */
    int nextToken()
        {
        int nState = 0;
        while( nPosition < strExpression.length() )
            {
            char ch = strExpression.charAt( nPosition );
            switch( nState )
                {
                case 0:
                    // we're either starting up, or just finished up
                    if( Character.isDigit( ch ) )
                        {
                        sb.setLength( 0 );
                        sb.append( ch );
                        nPosition++;
                        nState = 1;
                        }
                    else if( Character.isLetter( ch ) )
                        {
                        sb.setLength( 0 );
                        sb.append( ch );
                        nPosition++;
                        nState = 2;
                        }
                    else if( ch == '+' )
                        {
                        nPosition++;
                        return TOK_ADD;
                        }
                    else if( ch == '-' )
                        {
                        nPosition++;
                        return TOK_SUBTRACT;
                        }
                    else if( ch == '*' )
                        {
                        nPosition++;
                        return TOK_MULTIPLY;
                        }
                    else if( ch == '/' )
                        {
                        nPosition++;
                        return TOK_DIVIDE;
                        }
                    else if( ch == ' ' )
                        {
                        // ignore this character
                        nPosition++;
                        }
                    else
                        {
                        throw new ArithmeticException( "Expression parse error at '" + ch + "'" );
                        }
                    break;
                case 1:
                    // we are in a number
                    if( Character.isDigit( ch ) )
                        {
                        sb.append( ch );
                        nPosition++;
                        }
                    else
                        {
                        bd = new BigDecimal( sb.toString() );
                        return TOK_NUMBER;
                        }
                    break;
                case 2:
                    // we are in a word
                    if( Character.isLetterOrDigit( ch ) )
                        {
                        sb.append( ch );
                        nPosition++;
                        }
                    else
                        {
                        return TOK_VARIABLE;
                        }
                    break;
                }
            }
        // The text ran out inside a number or name, so that token is returned now. The next call
        // finds nPosition at the end, skips the loop and returns TOK_END.
        switch( nState )
            {
            case 1:
                bd = new BigDecimal( sb.toString() );
                return TOK_NUMBER;
            case 2:
                return TOK_VARIABLE;
            }
        return TOK_END;
        }
    
    public void clearVariables()
        {
        h.clear();
        }
    }
