// Stand-in for the APM SDK's crash types.
package com.apm.insight;

public enum CrashType {
    JAVA, NATIVE, ANR
}
