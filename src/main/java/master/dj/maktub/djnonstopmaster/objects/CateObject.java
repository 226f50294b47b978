/*
 * Mutable holder for a category's name, track count and type, filled in through setters.
 */
package master.dj.maktub.djnonstopmaster.objects;

import master.dj.maktub.djnonstopmaster.utils.AppConstants;

public class CateObject {
    private String name;
    private int numberTrack;
    /**
     * Defaults to TYPE_CATE.DJ (1), read when the object is built; name starts as null and the
     * track count as 0.
     */
    private int type = AppConstants.TYPE_CATE.DJ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberTrack() {
        return numberTrack;
    }

    public void setNumberTrack(int numberTrack) {
        this.numberTrack = numberTrack;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
