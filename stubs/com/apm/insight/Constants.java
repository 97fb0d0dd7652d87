// Stand-in for the APM SDK's constants.
package com.apm.insight;

public class Constants {
    public static int code;
}
