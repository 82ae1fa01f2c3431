/*
 * Holds one typed key-value entry of extra data for a Poi, stored in Realm with its own primary
 * key.
 */
package ch.melvelia.nineteendegrees.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class PoiMeta extends RealmObject {
    @PrimaryKey
    private int id;
    /**
     * Refers to Poi.id as a plain int rather than a Realm link, so lookups must query by this
     * value.
     */
    private int poi_id;
    private String meta_type;
    /**
     * Kept as a String whatever meta_type is, so readers convert it themselves.
     */
    private String value;
    private Date created_at;
    private Date updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoi_id() {
        return poi_id;
    }

    public void setPoi_id(int poi_id) {
        this.poi_id = poi_id;
    }

    public String getMeta_type() {
        return meta_type;
    }

    public void setMeta_type(String meta_type) {
        this.meta_type = meta_type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }
}
