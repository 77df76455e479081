/*
 * The tag and message that ErrorReporter writes to the error log.
 */
package unnamed;

public class ErrorReport {
    public String tag;
    public String message;
}
