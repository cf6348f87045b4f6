/*
 * Loads a frame-by-frame overlay effect from a directory that holds a params.json and PNG
 * sequences per item, then draws the frame chosen by accumulated time onto a canvas. loadFrom
 * recycles any earlier frames and works out the directory. loadParams then reads the JSON through
 * readSource, and buildFrames decodes the bitmaps into frameMap, keyed by frame index. Callers add
 * time with advance and call drawAtElapsed, which picks a frame index and hands it to drawFrame.
 * Nothing is drawn until a load has built at least one frame. Each item is placed either relative
 * to three [x, y] point arrays or relative to a record rectangle.
 */
package com.rd.recorder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the frame-shot effect frames described by a params.json and draws them onto a canvas.
 */
class FrameShotRenderer {
    /**
     * Maps a frame index to the items drawn in that frame. buildFrames fills keys 0 to
     * maxFrames-1, and each list holds one item per itemList entry, in JSON order.
     */
    private HashMap<Integer, ArrayList<FrameItem>> frameMap;
    private Paint paint;
    private Context context;
    /**
     * Mirrors the result of the last loadFrom. ready is set separately by loadParams and gates
     * getFrameDuration and both draw methods.
     */
    private boolean loaded = false;
    private final String tag = toString();
    private JSONObject params = null;
    /**
     * Stays -1 until a build succeeds. After buildFrames it equals the number of frame keys, which
     * is the largest "frames" value among the items.
     */
    private int frameCount = -1;
    private double frameDuration = -1.0;

    private AssetManager assets;
    private int counter = 0;
    /**
     * Sum of the values passed to advance, in whatever unit frameDuration uses. drawAtElapsed
     * divides it by frameDuration to choose a frame.
     */
    private double elapsed = 0.0;
    private String fileName = null;
    public final String name = "frame_shot";
    /**
     * Parent directory of the effect folder. Every path is built as flashDir/fileName/....
     */
    private String flashDir = name;
    /**
     * loadFrom only ever sets SDCARD. While the source is NONE, readSource reads nothing.
     */
    private SourceType source = SourceType.NONE;
    private boolean ready = false;

    public FrameShotRenderer(Context context) {
        setup(context);
    }

    boolean isLoaded() {
        return loaded;
    }

    /**
     * filePaths names the effect directory itself. For /sdcard/fx/heart, fileName becomes heart
     * and flashDir becomes /sdcard/fx, so params are read from /sdcard/fx/heart/params.json. Check
     * isLoaded afterwards.
     */
    void loadFrom(String filePaths) {
        loaded = false;
        // Recycles and drops every previously decoded bitmap first, so a failed load leaves no
        // frames from the earlier effect.
        if (frameMap != null && frameMap.size() > 0) {
            for (Map.Entry<Integer, ArrayList<FrameItem>> entry : frameMap.entrySet()) {
                ArrayList<FrameItem> items = entry.getValue();
                for (int i = 0; i < items.size(); i++) {
                    FrameItem item = items.get(i);
                    if (item != null) {
                        item.recycle();
                    }
                }
                items.clear();
            }
            frameMap.clear();
        }
        if (filePaths != null && !TextUtils.isEmpty(filePaths)) {
            File file = new File(filePaths);
            if (file.exists()) {
                source = SourceType.SDCARD;
                fileName = file.getName();
                flashDir = file.getParent();
                loaded = loadParams();
            } else {
                loaded = false;
            }
        } else {
            loaded = false;
        }
    }

    void setup(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    /**
     * Needs fileName and flashDir to be set. Returns true only when params.json parses and
     * buildFrames yields frameCount > 0. A missing or malformed file gives null params and false.
     */
    private boolean loadParams() {
        ready = false;
        if (fileName != null && flashDir != null) {
            if (assets == null) {
                assets = context.getAssets();
            }
            params = readParams();
            if (params != null) {
                buildFrames();
                ready = frameCount > 0;
                return ready;
            }

            Log.e("mjson", "[ERROR] flajson file read error");
            return false;
        }
        Log.e("init", "[ERROR] mFlashName/mFlashDir is null");
        return false;
    }

    void advance(double dt) {
        elapsed += dt;
    }

    /**
     * Appends the item under location, creating the map and the list on first use. Items end up in
     * the same order as itemList.
     */
    private void addFrame(int location, FrameItem frame) {
        if (this.frameMap == null) {
            this.frameMap = new HashMap<Integer, ArrayList<FrameItem>>();
        }

        if (this.frameMap.containsKey(location)) {
            this.frameMap.get(location).add(frame);
        } else {
            ArrayList<FrameItem> itemList = new ArrayList<FrameItem>();
            itemList.add(frame);
            frameMap.put(location, itemList);
        }
    }

    private void buildFrames() {
        if (frameMap != null) {
            for (int i = 0; i < frameMap.size(); i++) {
                ArrayList<FrameItem> items = frameMap.remove(0);
                if (items == null || items.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < items.size(); j++) {
                    FrameItem v = items.get(0);
                    v.recycle();
                }
            }
            frameMap.clear();
        }

        try {
            // getInt truncates a fractional JSON number. A missing key throws JSONException and
            // makes the build fail.
            frameDuration = params.getInt("frameDuration");
            JSONArray itemList = params.getJSONArray("itemList");
            int len = itemList.length();
            // A first pass finds the longest sequence, so that every frame index gets one entry
            // from each item.
            int maxFrames = 0;
            for (int i = 0; i < len; i++) {
                maxFrames = Math.max(maxFrames, itemList.getJSONObject(i).getInt("frames"));
            }

            for (int i = 0; i < len; i++) {
                JSONObject itemOb = itemList.getJSONObject(i);
                int loops = itemOb.getInt("frames");//需要几帧闪烁效果。

                for (int k = 0; k < maxFrames; k++) {
                    final FrameItem item = new FrameItem(itemOb);
                    // Shorter sequences loop. With maxFrames 6 and frames 2, frames 0 to 5 use
                    // images _0, _1, _0, _1, _0, _1. In this branch path always names _0, while
                    // the bitmap follows k % loops.
                    if (loops != maxFrames) {
                        item.path = flashDir + "/" + fileName + "/" + item.name + "/" + item.name + "_0.png";
                        item.bitmap = loadBitmap(item.name + "/" + item.name + "_" + (k % loops) + ".png");
                        item.index = k;
                    } else {
                        item.path = flashDir + "/" + fileName + "/" + item.name + "/" + item.name + "_" + k + ".png";
                        // The path is relative to the effect directory, because loadBitmap adds
                        // the flashDir/fileName prefix.
                        item.bitmap = loadBitmap(item.name + "/" + item.name + "_" + k + ".png");
                        item.index = k;
                    }
                    addFrame(k, item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error leaves frameCount at -1, so loadParams reports failure.
            frameCount = -1;
            return;
        }
        // Keys run from 0 to maxFrames-1, so this equals maxFrames, or 0 when no frame was added.
        frameCount = frameMap == null ? 0 : frameMap.size();
    }


    double getFrameDuration() {
        // Returns 0.0 until a load has succeeded.
        return ready ? frameDuration : 0.0;
    }

    /**
     * Read the parameters JSON.
     */
    private JSONObject readParams() {
        String paramsFileName = flashDir + "/" + fileName + "/" + "params.json";
        JSONObject ret = null;
        LoadResult loadResult = readSource(paramsFileName, ReadMode.STRING);
        try {

            // text is null when the file is missing or unreadable, and ret then stays null.
            if (loadResult.text != null) {
                ret = new JSONObject(loadResult.text);
            }

        } catch (JSONException e) {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 读取文件内容并解码返回图片bitmap
     *
     * @param relPath 相对路径
     * @return bitmap
     */
    private Bitmap loadBitmap(String relPath) {
        // For example, star/star_3.png becomes flashDir/fileName/star/star_3.png. Returns null
        // when nothing was read or the bytes cannot be decoded.
        relPath = flashDir + "/" + fileName + "/" + relPath;

        LoadResult loadResult = readSource(relPath, ReadMode.BYTES);

        byte[] bytes = loadResult.bytes;
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

    private enum SourceType {
        ASSETS, SDCARD, NONE
    }

    private enum ReadMode {
        STRING, BYTES
    }

    /**
     * Reads an asset or a file, depending on the current source, as text or as bytes.
     * Fields of the result stay `null` when nothing could be read.
     *
     * @param path path of the asset or the file
     * @param mode whether to read text or bytes
     * @return the contents of the file
     */
    private LoadResult readSource(String path, ReadMode mode) {
        String text = null;
        byte[] bytes = null;
        LoadResult result = null;
        // With NONE, both result fields stay null.
        switch (source) {
            case ASSETS: {
                InputStream is = null;
                try {
                    is = assets.open(path);
                    switch (mode) {
                        case BYTES:
                            bytes = readBytes(is);
                            break;
                        case STRING:
                            text = readString(is);
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case SDCARD: {
                File file = new File(path);
                // Only a regular file is opened. A directory or a missing path leaves both fields
                // null.
                if (file.isFile()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        switch (mode) {
                            case BYTES:
                                bytes = readBytes(fis);
                                break;
                            case STRING:
                                text = readString(fis);
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        // Always returns a non-null result, so callers test its fields rather than the result
        // itself.
        result = new LoadResult();
        result.bytes = bytes;
        result.text = text;
        return result;
    }

    private String readString(final InputStream fis) {
        String result = null;
        StringBuilder sb = null;
        try {
            // Reads 8096-byte chunks until read returns 0 or -1, then decodes all the bytes at
            // once with the default charset. Decoding at the end keeps multi-byte characters that
            // span two chunks intact.
            byte[] buffer = new byte[8096];
            sb = new StringBuilder();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int length;
            while ((length = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            sb.append(new String(bos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
            // A null result tells readSource that the read failed.
            sb = null;
        }
        if (sb != null) {
            result = sb.toString();
        }

        return result;
    }

    private byte[] readBytes(InputStream fis) {
        byte[] bytes = null;
        try {
            // The array is sized from available() and filled by a single read call. The result is
            // null on IOException.
            int length = fis.available();
            bytes = new byte[length];
            fis.read(bytes);
        } catch (IOException e) {
            bytes = null;
            e.printStackTrace();
        }
        return bytes;
    }

    boolean drawAtElapsed(final Canvas matrixGL, int orientation, int textureWidth, int textureHeight, int inSampleSize, int previewRotation, int[] remapZ, int[] remapY, int[] remapX, RectF recordRect) {
        boolean done = false;
        if (ready) {
            done = true;
            // Example: elapsed 250 with frameDuration 100 gives frame 2. With frameCount 5,
            // elapsed 730 gives 7 % 5 = 2, so the animation loops. The method returns true only
            // when ready, meaning a frame was drawn.
            int location = (int) ((this.elapsed / this.frameDuration)) % this.frameCount;
            drawFrame(matrixGL, location, true, orientation, textureWidth, textureHeight, inSampleSize, previewRotation, remapZ, remapY, remapX, recordRect);
        }
        return done;
    }

    /**
     * Draws the items of the given frame onto the canvas.
     */
    void drawFrame(final Canvas matrixGL, int position, boolean flip, int mOrientation, int textureWidth, int textureHeight, int inSampleSize, int previewRotation, int[] remapZ, int[] remapY, int[] remapX, RectF recordRect) {
        if (!ready) {
            return;
        }
        ArrayList<FrameItem> items = frameMap.get(position);

        // Items are first drawn into an off-screen bitmap the size of the texture, which is then
        // drawn onto the target canvas in one call.
        Bitmap presenter = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        Canvas presenterCanvas = new Canvas(presenter);

        // Item sizes are scaled against a reference width of 390. A 780-wide record rect gives
        // ratio 2, so a 50×40 item is drawn at 100×80.
        double ratio = recordRect.width() / 390D;
        // Anchors 3 and 4, and the mode 2 rotation, need the three point arrays, each read as [x,
        // y]. Without remapZ those cases are skipped.
        boolean isReady = remapZ != null;

        // Walks the list backwards, so the first itemList entry is drawn last and ends up on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            FrameItem item = items.get(i);
            Rect rect = null;
            if (isReady) {
                if (item.anchor == 3) {
                    // centred on the third point
                    int height = (int) (item.height * ratio);
                    int width = (int) (item.width * ratio);

                    int y = remapX[1] - height / 2;
                    int x = remapX[0] - width / 2;
                    rect = new Rect(x, y, x + width, y + height);
                } else if (item.anchor == 4) {
                    // between the first two points and the third one
                    int height = (int) (item.height * ratio);
                    int width = (int) (item.width * ratio);

                    int x = (remapZ[0] + remapY[0]) / 2 - width / 2;
                    // Centres the item vertically halfway between the third point and the higher
                    // of the first two. With y values 400, 200 and 220, the midpoint is 400 - (400
                    // - 200) / 2 = 300.
                    int y = remapX[1] - (remapX[1] - Math.min(remapZ[1], remapY[1])) / 2 - height / 2;
                    rect = new Rect(x, y, x + width, y + height);
                }
            }

            // This chain tests anchor 5, 6 and 0, then mode 1. A rect already set for anchor 3 or
            // 4 is replaced only when the item also has mode 1.
            if (item.anchor == 5) {
                // above the record rect
                int height = (int) (item.height * ratio);
                int width = (int) (item.width * ratio);

                int x = (int) (recordRect.left + recordRect.width() / 2F) - width / 2;
                // The item's bottom edge sits on recordRect.top.
                int y = (int) (recordRect.top - height);
                rect = new Rect(x, y, x + width, y + height);
            } else if (item.anchor == 6) {
                // below the record rect
                int y = (int) recordRect.bottom;
                int height = (int) (item.height * ratio);
                int width = (int) (item.width * ratio);

                int x = (int) (recordRect.left + recordRect.width() / 2F - width / 2);
                rect = new Rect(x, y, x + width, y + height);
            } else if (item.anchor == 0) {
                // centred in the record rect
                int height = (int) (item.height * ratio);
                int width = (int) (item.width * ratio);

                int x = (int) (recordRect.left + recordRect.width() / 2F - width / 2);
                int y = (int) (recordRect.top + recordRect.height() / 2F - height / 2);
                rect = new Rect(x, y, x + width, y + height);
            } else if (item.mode == 1) {
                // position given as a fraction of the texture size
                int x = (int) (1.0 * textureWidth * item.ratio[0]);
                int y = (int) (1.0 * textureHeight * item.ratio[1]);
                rect = new Rect(x, y, x + item.width, y + item.height);
            }

            // An item with no placement, or with a missing or recycled bitmap, is not drawn.
            if (rect != null && item.bitmap != null && !item.bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                // END keeps the bitmap's aspect ratio and aligns it to the right and bottom edges
                // of rect.
                matrix.setRectToRect(new RectF(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight()), new RectF(rect), Matrix.ScaleToFit.END);
                if (item.mode == 2 && isReady) {
                    // Turns the item by mOrientation degrees around the centroid of the three
                    // points, computed with integer division.
                    matrix.postRotate(mOrientation, (remapZ[0] + remapY[0] + remapX[0]) / 3, (remapZ[1] + remapY[1] + remapX[1]) / 3);
                }

                paint.setTextSize(40F);
                paint.setStyle(Paint.Style.STROKE);
                presenterCanvas.drawBitmap(item.bitmap, matrix, paint);
            }
        }

        presenterCanvas.save();
        Matrix matrix = new Matrix();
        // The source and destination rects are equal, so this is an identity matrix and the
        // composite is drawn at the origin unscaled.
        matrix.setRectToRect(new RectF(0, 0, textureWidth, textureHeight), new RectF(0, 0, textureWidth, textureHeight), Matrix.ScaleToFit.CENTER);
        matrixGL.drawBitmap(presenter, matrix, paint);
    }

    /**
     * Holds the text or the bytes read from a source.
     */
    private class LoadResult {
        byte[] bytes;
        String text;
    }
}
