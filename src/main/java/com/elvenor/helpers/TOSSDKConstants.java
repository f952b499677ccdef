package com.elvenor.helpers;

/** Keep SDK constants in here
 */
final public class TOSSDKConstants {
    public static final String TOS_SDK_VERSION = "2.5.0";
    public static final int DATA_REQUEST_PREP_TIME_DAYS = 7;
    public static final int MIN_MINUTES_BETWEEN_SESSIONS = 30; // don't consider sessions closer than this as being separate sessions
    /**
     * Holds constants only; the private constructor blocks instantiation.
     */
    private TOSSDKConstants (){
    }
}
