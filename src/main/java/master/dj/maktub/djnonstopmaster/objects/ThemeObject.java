/*
 * Pairs a drawable resource id with a display name, plus an isBackground flag marking the theme
 * chosen as background; only the flag changes after construction.
 */
package master.dj.maktub.djnonstopmaster.objects;

public class ThemeObject {
    private int idTheme;
    private String name;
    private boolean isBackground;

    public ThemeObject(int idTheme, String name) {
        this.idTheme = idTheme;
        this.name = name;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public String getName() {
        return name;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }
}
