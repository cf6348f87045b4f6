/*
 * Part of the backend stand-in (see Backend): builders for answers. The app's main API reads its
 * beans straight from the body; the face services read {"Code","Msg","Data"} (Base1Resp), the album
 * service {"code","data"} (Base2Resp).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    final byte[] bytes;
    final String type;

    private Reply(byte[] bytes, String type) {
        this.bytes = bytes;
        this.type = type;
    }

    /** Raw bytes (a served file). */
    public static Reply file(byte[] bytes, String type) {
        return new Reply(bytes, type);
    }

    /** A JSON object from key, value pairs: map("msg", "ok", "credits", 5). */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Base1Resp: {"Code":0,"Msg":"ok","Data":data}. */
    public static Map<String, Object> face(Object data) {
        return map("Code", 0, "Msg", "ok", "Data", data);
    }

    /** Base2Resp: {"code":200,"msg":"ok","data":data}. */
    public static Map<String, Object> album(Object data) {
        return map("code", 200, "msg", "ok", "data", data);
    }
}
