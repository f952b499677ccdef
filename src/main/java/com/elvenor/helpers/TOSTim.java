/*
 * Holds two constants and makeUpper, which upper-cases a string with the default locale.
 */
package com.elvenor.helpers;

public class TOSTim {

    public static final int FAVORITE_NUMBER = 10;
    public static final boolean DO_THING = true;

    public static    String    makeUpper (String p) {
        p = p.toUpperCase();
        return p;
    }


}
