/*
 * Checked exception that carries a mutable integer code field.
 */
package sdk.monitor;

public final class MonitorException extends Exception {

    public int code;
}
