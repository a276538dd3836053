/*
 * Callback that receives a raw JSON response before the client parses it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResponseListener {
    void process(JSONObject result) throws JSONException;
}
