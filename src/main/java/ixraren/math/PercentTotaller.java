package ixraren.math;

import ixraren.print.Styles;

import java.math.BigDecimal;

/**
 * This class totals the numerator and denominators to be used in a percent
 * calculation for a running total calculation.
 */

public class PercentTotaller
    {
    /**
     * Both fields start null with the no-argument constructor, and getPercent returns null until
     * both are set.
     */
    BigDecimal bdNumerator;
    BigDecimal bdDenominator;

    public PercentTotaller()
        {
        }

    public PercentTotaller( BigDecimal bdNumerator, BigDecimal bdDenominator )
        {
        super();
        this.bdNumerator = bdNumerator;
        this.bdDenominator = bdDenominator;
        }

    public PercentTotaller( PercentTotaller pt )
        {
        // Shares the BigDecimal references. BigDecimal is immutable and every update reassigns the
        // field, so the two objects change independently.
        this.bdNumerator = pt.bdNumerator;
        this.bdDenominator = pt.bdDenominator;
        }

    public void add( PercentTotaller pct )
        {
        bdNumerator = BDMath.add( bdNumerator, pct.bdNumerator );
        bdDenominator = BDMath.add( bdDenominator, pct.bdDenominator );
        }

    public void addNumerator( BigDecimal bd )
        {
        bdNumerator = BDMath.add( bdNumerator, bd );
        }

    public void addDenominator( BigDecimal bd )
        {
        bdDenominator = BDMath.add( bdDenominator, bd );
        }

    public BigDecimal getNumerator()
        {
        return bdNumerator;
        }

    public BigDecimal getDenominator()
        {
        return bdDenominator;
        }

    public BigDecimal getPercent()
        {
        if( bdNumerator==null || bdDenominator==null )
            return null;

        // 1 over 3 gives 33.33. A zero denominator gives 0.00, as format() shows 0%.
        if( BDMath.isZero( bdDenominator ) )
            return new BigDecimal( "0.00" );
        double dN = 100.0 * bdNumerator.doubleValue() / bdDenominator.doubleValue();
        BigDecimal bd = new BigDecimal(dN);
        return bd.setScale( 2, BigDecimal.ROUND_HALF_UP );
        }

    public String format()
        {
        return Styles.getInstance().P2Format( bdNumerator, bdDenominator );
        }

    /**
     * Used to update simple 60/40 ratios
     * @param dPercent is the percent being multiplied in, i.e .60 or .40
     */
    public void updateNumeratorByRation( double dPercent )
        {
        // dPercent is a fraction, 0.60 for 60 percent. Scaling both fields by the same ratio
        // leaves getPercent about the same.
        bdNumerator = BDMath.multiply( bdNumerator, new BigDecimal( dPercent ), 4 );
        }

    /**
     * Used to update simple 60/40 ratios
     * @param dPercent is the percent being multiplied in, i.e .60 or .40
     */
    public void updateDenominatorByRation( double dPercent )
        {
        bdDenominator = BDMath.multiply( bdDenominator, new BigDecimal( dPercent ), 4 );
        }
    }
