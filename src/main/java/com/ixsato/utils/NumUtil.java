/*
 * Rounds a Double half up to the given decimals through BigDecimal.valueOf, so 2.675 at 2 decimals
 * gives 2.68. A null value is returned unchanged.
 */
package com.ixsato.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumUtil {

	public static Double round(Double value, final int decimals) {

        if (value != null) {
   
        BigDecimal bdValue = BigDecimal.valueOf(value);
        bdValue = bdValue.setScale(decimals, RoundingMode.HALF_UP);
        value = bdValue.doubleValue(); 
        }

        return value;
    }

}
