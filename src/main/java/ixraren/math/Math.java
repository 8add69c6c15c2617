package ixraren.math;

import java.math.BigDecimal;

public class Math
    {
    final static BigDecimal bd10 = new BigDecimal(10);

    /**
     * Rounds d to a multiple of .5.  With bHalfUp, fractions >= .75 round up to
     * the next whole number, fractions >= .25 become .5 and the rest round down.
     * Otherwise fractions > .5 round up to the next whole number and any other
     * positive fraction becomes .5.
     */
    public static double round5( double d, boolean bHalfUp )
        {
        // java.lang.Math is fully qualified because this class's own name hides it.
        double dA = java.lang.Math.floor( d );
        // dB lies in [0, 1) even for negatives, since floor rounds down: -1.3 gives -2 plus 0.7,
        // which rounds to -1.5 with bHalfUp.
        double dB = d-dA;

        // Small offset to compensate for floating point error at the boundaries.
        dB += 0.00001;

        if( bHalfUp )
            {
            if( dB>=0.75 )
                {
                dA += 1;
                dB = 0.0;
                }
            else if( dB>=0.25 )
                {
                dB = 0.5;
                }
            else
                {
                dB = 0.0;
                }
            }
        else
            {
            // The 0.0001 threshold sits above the 0.00001 offset, so whole numbers stay whole: 2.0
            // returns 2.0, 2.1 returns 2.5 and 2.6 returns 3.0.
            if( dB>0.5 )
                {
                dA += 1;
                dB = 0.0;
                }
            else if( dB>0.0001 )
                {
                dB = 0.5;
                }
            else
                {
                dB = 0.0;
                }
            }
        return dA + dB;
        }

    /**
     * Rounds d to a multiple of .5, using the fraction in thousandths.  With
     * bHalfUp, fractions >= .75 round up to the next whole number, fractions >= .25
     * become .5 and the rest round down.  Otherwise fractions > .5 round up to the
     * next whole number and any other positive fraction becomes .5.
     */
    public static BigDecimal round5( BigDecimal d, boolean bHalfUp )
        {
        // dA is the floor, as in the double version, so dB lies in [0, 1000) even for negatives:
        // -1.3 gives -2 plus 700, which rounds to -1.500. intValue truncates thousandths: 2.7499
        // gives 749, which rounds to 2.500.
        int dA = d.setScale( 0, BigDecimal.ROUND_FLOOR ).intValue();
        int dB = d.subtract( new BigDecimal(dA) ).multiply( new BigDecimal(1000) ).intValue();

        if( bHalfUp )
            {
            if( dB>=750 )
                {
                dA += 1;
                dB = 0;
                }
            else if( dB>=250 )
                {
                dB = 500;
                }
            else
                {
                dB = 0;
                }
            }
        else
            {
            if( dB>500 )
                {
                dA += 1;
                dB = 0;
                }
            else if( dB>0 )
                {
                dB = 500;
                }
            else
                {
                dB = 0;
                }
            }
        BigDecimal bdA = new BigDecimal( dA );
        BigDecimal bdB = new BigDecimal( dB );
        // The result has scale 3, e.g. 2.500.
        bdB = bdB.movePointLeft( 3 );

        return bdA.add( bdB );
        }


    }
