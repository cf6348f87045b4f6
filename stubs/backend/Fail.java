/*
 * Part of the backend stand-in (see Backend): an error answer. The server turns it into that HTTP
 * status with the body {"msg": msg}, which the app reads as ErrorResp (Retrofit, TapaiException) and
 * as the failure message of CommResponseHandler (Fast Android Networking).
 */
package backend;

public class Fail extends RuntimeException {
    public final int status;

    public Fail(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
