/*
 * Holds one shared Gson that writes null fields and reads int and Integer through
 * IntegerTypeAdapter; fromJson and toJson simply forward to it.
 */
package app.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonHelper {
    /**
     * Assigned once when the class loads and then shared by all callers.
     */
    static Gson gson = null;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter());
        gsonBuilder.serializeNulls();
        gson=gsonBuilder.create();
    }
    public static class IntegerTypeAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try{
                // An empty string or the text null becomes 0; getAsString throws on objects and
                // arrays, and the catch lets those fall through to getAsInt.
                if(json.getAsString().equals("")||json.getAsString().equals("null")){
                    return 0;
                }
            }catch (Exception ignore){
            }
            try {
                // Example: "12" gives 12, while "abc" throws NumberFormatException and is rethrown
                // as a JSON syntax error.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
    public static <T> T  fromJson(String json,Class<T> clz) {
       return  gson.fromJson(json,clz);
    }
    public static String toJson(Object obj){
        return   gson.toJson(obj);
    }
}
