/*
 * Part of the backend stand-in (see Backend): builders for answers. The app's main API reads its
 * beans straight from the body; the face services read {"Code","Msg","Data"} (Base1Resp), the album
 * service {"code","data"} (Base2Resp). And plain one-colour pictures the server hands out.
 */
package backend;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Reply {
    final byte[] bytes;
    final String type;
    int status = 200;

    private Reply(byte[] bytes, String type) {
        this.bytes = bytes;
        this.type = type;
    }

    /** Raw bytes (a served file). */
    public static Reply file(byte[] bytes, String type) {
        return new Reply(bytes, type);
    }

    /** A JSON body under another success status than 200 (the face service's 201: done already that day). */
    public static Reply json(int status, Object body) {
        Reply reply = new Reply(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        reply.status = status;
        return reply;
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

    /** A plain picture of one colour (rgb), as PNG bytes. */
    public static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
