/*
 * Models one song read from server JSON, plus a mutable flag telling whether it is the one
 * currently playing.
 */
package master.dj.maktub.djnonstopmaster.objects;

import org.json.JSONException;
import org.json.JSONObject;

import master.dj.maktub.djnonstopmaster.utils.AppConstants;

public class MusicObject {
    private String id;
    private String name;
    private String link;
    private String nameSinger;
    /**
     * Starts false for every parsed song; only setPlaying changes it.
     */
    private boolean isPlaying;

    /**
     * Id, title and link are required: getString throws JSONException when any is missing, while a
     * missing singer becomes the empty string through optString.
     */
    public static MusicObject parser(JSONObject json) throws JSONException {
        MusicObject object = new MusicObject();
        object.id = json.getString(AppConstants.KEY_PARSER.ID.toString());
        object.name = json.getString(AppConstants.KEY_PARSER.TITLE.toString());
        object.link = json.getString(AppConstants.KEY_PARSER.LINK.toString());
        object.nameSinger = json.optString("singer");
        return object;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getNameSinger() {
        return nameSinger;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
