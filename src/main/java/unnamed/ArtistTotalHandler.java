/*
 * Copies the album response's total into the task's totalCount; getInt throws JSONException when
 * the total is missing or cannot be read as an int.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ArtistTotalHandler implements JsonResponseListener {


    ArtistTotalHandler(ArtistLoadTask task) {
        this.task = task;
    }

    final ArtistLoadTask task;

    @Override
    public void process(JSONObject json) throws JSONException {
        task.totalCount = json.getInt("total");
    }
}
