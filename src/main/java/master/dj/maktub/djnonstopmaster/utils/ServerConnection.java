/*
 * Sends the app's HTTP requests through one shared asynchronous client. getDataFromServer fetches
 * a JSON page and reduces every outcome to either a song array with the next page number or a bare
 * failure. sendSuccessMusic and sendErrorMusic report a song's playback result and never read the
 * reply.
 */
package master.dj.maktub.djnonstopmaster.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class ServerConnection {
    /**
     * Static, so every request in the process shares this client.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    public interface onActionResult {
        void onSuccess(JSONArray arrayData, int nextPage);

        void onFail();
    }

    public static void getDataFromServer(String url, RequestParams params, final onActionResult action) {
        mClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply counts as success only when its status field is true and it holds a
                    // list; a false status falls through to onFail below.
                    if (response.getBoolean(AppConstants.KEY_PARSER.STATUS.toString())) {
                        action.onSuccess(response.getJSONArray(AppConstants.KEY_PARSER.LIST.toString()),
                                response.optInt(AppConstants.KEY_PARSER.NEXT_PAGE.toString()));
                        return;
                    }
                } catch (JSONException e) {
                    // a reply without status or list is a failure
                }
                action.onFail();
            }

            // Both failure overloads end in onFail, so the caller sees one failure path whether or
            // not an error body parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                action.onFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                action.onFail();
            }
        });
    }

    public static void sendSuccessMusic(String id) {
        sendStatusMusic(id, "success");
    }

    public static void sendErrorMusic(String id) {
        sendStatusMusic(id, "error");
    }

    /**
     * Both reports go to the same URL, with the song id and the word success or error as query
     * parameters; both handlers are empty, so the reply is never looked at.
     */
    private static void sendStatusMusic(String id, String status) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.add("status", status);
        mClient.get(AppConstants.URL.URL_ERROR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
