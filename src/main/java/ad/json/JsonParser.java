package ad.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
