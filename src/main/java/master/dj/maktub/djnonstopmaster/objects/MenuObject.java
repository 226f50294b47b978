/*
 * Holds one fixed menu entry: a display name and two int values, type and icon, set at
 * construction and exposed only through getters.
 */
package master.dj.maktub.djnonstopmaster.objects;

public class MenuObject {
    private String name;
    private int type;
    private int icon;

    public MenuObject(String name, int type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
