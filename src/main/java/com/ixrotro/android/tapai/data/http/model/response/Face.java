/*
 * Carries the result of a face request as public string fields: a status code and message, the
 * local path, url and name of an image, the style, project and model ids, trial and multi-person
 * flags, a deep link, and two JSON arrays kept as raw text. FaceCoordinates is a separate bean for
 * one face box, keyed by its faceId. Nothing in the outer class parses template_rectangle into
 * such objects, so the text has to be decoded before any face box can be used.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class Face extends Bean {

    public String status_code;
    public String msg; // 信息;
    public String img_local_path;   // /data/emulated/0/DCIM/Camera
    public String img_url;          // http ....
    public String img_name;         // ljtx-imgs/file_1107831844312107216.jpg
    public String style_id;         // 风格id
    public String project_id;       // 信息任务编号
    public String model_id;         // 信息模板编号
    public String free;             // 1、试用 0、不试用
    public String link_tapai;       // 深度链接，跳转T拍详情页；
    public String multi;            // 多人 0、不支持 1、支持即可；

    // {"template_rectangle":"[{\"faceId\":\"male_5\",\"X\":70.8799209594727,\"Y\":20.8425407409668,\"Width\":23.080265045166,\"Height\":23}]","merge_info":"[{\"X\":0.0,\"Y\":168.0,\"Width\":100,\"Height\":236}]","multi":1,"style_id":42,"status_code":"0","msg":"success","img_name":"qsch-imgs/file_1118971169395638809.jpg","img_local_path":"","img_url":"file_1118971169395638809.jpg","template_rectangle":[{"faceId":"male_5","X":70.8799209594727,"Y":20.8425407409668,"Width":23.080265045166,"Height":23}],"merge_info":[{"X":0,"Y":168,"Width":100,"Height":236}]}
    public String template_rectangle;
    /**
     * Raw JSON text, like template_rectangle. In the sample, each merge entry carries X, Y, Width
     * and Height, for example X 0, Y 168, Width 100, Height 236.
     */
    public String merge_infos;

    @Override
    public String toString() {
        // Lists the fields, including the two raw JSON strings, each wrapped in single quotes; a
        // null field prints as the text null.
        return "Face{" +
                "status_code='" + status_code + '\'' +
                ", msg='" + msg + '\'' +
                ", img_local_path='" + img_local_path + '\'' +
                ", img_url='" + img_url + '\'' +
                ", img_name='" + img_name + '\'' +
                ", style_id='" + style_id + '\'' +
                ", project_id='" + project_id + '\'' +
                ", model_id='" + model_id + '\'' +
                ", free='" + free + '\'' +
                ", link_tapai='" + link_tapai + '\'' +
                ", multi='" + multi + '\'' +
                ", template_rectangle='" + template_rectangle + '\'' +
                ", multi='" + multi + '\'' +
                ", merge_info='" + merge_infos + '\'' +
                '}';
    }

    /**
     * One face box in a template: a faceId plus integer X, Y, Width and Height. Equality and
     * hashing look only at faceId, so two boxes with the same id but different positions count as
     * equal and collapse to one entry in a HashSet or a HashMap key.
     */
    public static class FaceCoordinates extends Bean {
        String faceId;
        int X;
        int Y;

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public int getX() {
            return X;
        }

        public void setX(int x) {
            X = x;
        }

        public int getY() {
            return Y;
        }

        public void setY(int y) {
            Y = y;
        }

        public int getWidth() {
            return Width;
        }

        public void setWidth(int width) {
            Width = width;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int height) {
            Height = height;
        }

        int Width;
        int Height;

        public FaceCoordinates() {
        }

        @Override
        public boolean equals(Object o) {
            // The same instance returns true at once. Null returns false, and so does any object
            // whose runtime class differs, a subclass included, because getClass() must match
            // exactly.
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            FaceCoordinates that = (FaceCoordinates) o;

            return faceId.equals(that.faceId);

        }

        @Override
        public int hashCode() {
            // Depends on faceId alone, just as equals does, so objects that are equal always share
            // a hash code.
            return faceId.hashCode();
        }
    }
}
