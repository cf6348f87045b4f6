/*
 * Checked exception that pairs an integer code with its message, read back through getCode.
 */
package ad.sdk;

public class AdException extends Exception {
    private int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
