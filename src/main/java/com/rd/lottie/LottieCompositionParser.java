package com.rd.lottie;

import android.graphics.PointF;
import android.graphics.Rect;

import com.rd.lottie.model.animatable.ColorEffectSorter;
import com.rd.lottie.model.animatable.PathColorSorter;
import com.rd.lottie.model.layer.LayerModel;
import com.rd.lottie.value.RecorderHost;
import com.rd.lottie.value.ShapeValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析AE导出的lottie JSON（w、h、fr、ip、op、assets、layers）
 */
public class LottieCompositionParser {
    private final LottieComposition composition;

    private LottieCompositionParser(LottieComposition composition) {
        this.composition = composition;
    }

    /**
     * @return 解析结果，失败时合成为null
     */
    public LottieComposition getComposition() {
        return composition;
    }

    public static LottieCompositionParser parse(InputStream stream, String cacheKey) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new LottieCompositionParser(parse(new JSONObject(out.toString("UTF-8"))));
        } catch (IOException | JSONException e) {
            return new LottieCompositionParser(null);
        }
    }

    private static LottieComposition parse(JSONObject json) throws JSONException {
        float ip = (float) json.getDouble("ip");
        float op = (float) json.getDouble("op");
        LottieComposition composition = new LottieComposition(new Rect(0, 0, json.getInt("w"), json.getInt("h")),
                (float) json.getDouble("fr"), ip, op);
        float frames = op - ip;
        JSONArray assets = json.optJSONArray("assets");
        for (int i = 0; assets != null && i < assets.length(); i++) {
            JSONObject asset = assets.getJSONObject(i);
            if (asset.has("layers")) {
                parseLayers(composition, asset.getString("id"), asset.getJSONArray("layers"), ip, frames);
            } else if (asset.has("w")) {
                composition.addImage(new ImageAsset(asset.getString("id"), asset.getInt("w"), asset.getInt("h"),
                        asset.optString("p"), asset.optString("u")));
            }
        }
        parseLayers(composition, null, json.getJSONArray("layers"), ip, frames);
        return composition;
    }

    private static void parseLayers(LottieComposition composition, String precompId, JSONArray layers, float ip,
                                    float frames) throws JSONException {
        for (int i = 0; i < layers.length(); i++) {
            JSONObject o = layers.getJSONObject(i);
            float in = (float) o.optDouble("ip", ip);
            float out = (float) o.optDouble("op", ip + frames);
            LayerModel.LayerType[] types = LayerModel.LayerType.values();
            int ty = o.optInt("ty", types.length - 1);
            List<RecorderHost<Float>> inOut = new ArrayList<>();
            if (in > ip) {
                inOut.add(new RecorderHost<>(ip, in, 0f));
            }
            inOut.add(new RecorderHost<>(in, out, 1f));
            inOut.add(new RecorderHost<>(out, ip + frames, 0f));
            JSONObject ks = o.optJSONObject("ks");
            LayerModel.Transform transform = new LayerModel.Transform(
                    new PathColorSorter(RecorderHostParser.<PointF>parse(ks, "p", RecorderHostParser.POINT)),
                    new ColorEffectSorter<Integer, Integer>(RecorderHostParser.<Integer>parse(ks, "s", RecorderHostParser.INT)),
                    new ColorEffectSorter<ShapeValue, Float>(RecorderHostParser.<ShapeValue>parse(ks, "r", RecorderHostParser.SHAPE)),
                    new ColorEffectSorter<Float, Float>(RecorderHostParser.<Float>parse(ks, "o", RecorderHostParser.FLOAT)));
            composition.addLayer(precompId, new LayerModel(composition, o.optLong("ind", i), o.optString("nm"),
                    o.optString("refId", null), ty < types.length ? types[ty] : LayerModel.LayerType.UNKNOWN,
                    (in - ip) / frames, (out - ip) / frames, (float) o.optDouble("st", 0) / frames, inOut, transform));
        }
    }

    /**
     * 读取lottie属性的关键帧（"a":1时k为[{t, s}...]），每帧的endValue为下一帧的时刻
     */
    private static class RecorderHostParser {

        interface ValueReader<T> {
            T read(JSONArray s) throws JSONException;
        }

        static final ValueReader<PointF> POINT = new ValueReader<PointF>() {
            @Override
            public PointF read(JSONArray s) throws JSONException {
                return new PointF((float) s.getDouble(0), (float) s.getDouble(1));
            }
        };
        static final ValueReader<Integer> INT = new ValueReader<Integer>() {
            @Override
            public Integer read(JSONArray s) throws JSONException {
                return (int) s.getDouble(0);
            }
        };
        static final ValueReader<ShapeValue> SHAPE = new ValueReader<ShapeValue>() {
            @Override
            public ShapeValue read(JSONArray s) throws JSONException {
                return new ShapeValue((float) s.getDouble(0));
            }
        };
        static final ValueReader<Float> FLOAT = new ValueReader<Float>() {
            @Override
            public Float read(JSONArray s) throws JSONException {
                return (float) s.getDouble(0);
            }
        };

        static <T> List<RecorderHost<T>> parse(JSONObject ks, String key, ValueReader<?> reader) throws JSONException {
            List<RecorderHost<T>> list = new ArrayList<>();
            JSONObject property = ks != null ? ks.optJSONObject(key) : null;
            if (property == null || property.optInt("a") != 1) {
                return list;
            }
            JSONArray k = property.getJSONArray("k");
            for (int i = 0; i < k.length(); i++) {
                JSONObject frame = k.getJSONObject(i);
                float time = (float) frame.getDouble("t");
                float end = i + 1 < k.length() ? (float) k.getJSONObject(i + 1).getDouble("t") : time;
                JSONArray s = frame.optJSONArray("s");
                @SuppressWarnings("unchecked")
                T value = s != null ? (T) reader.read(s) : null;
                list.add(new RecorderHost<>(time, end, value));
            }
            return list;
        }
    }
}
