/*
 * Holds the app user's state in Realm: an ordered list of favorite Pois and the saved map scale,
 * center and orientation.
 */
package ch.melvelia.nineteendegrees.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Order matters here, because DetailModel treats the first entry as the top favorite.
     */
    private RealmList<Poi> favorites;
    private float scale;
    private float centerX;
    private float centerY;
    private int orientation;

    /**
     * A new user gets id 0, scale 0.15 and center 3500/2700. Orientation keeps the int default of
     * 0.
     */
    public User() {
        id = 0;
        scale = 0.15F;
        centerX = 3500F;
        centerY = 2700F;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RealmList<Poi> getFavorites() {
        return favorites;
    }

    public void setFavorites(RealmList<Poi> favorites) {
        this.favorites = favorites;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
