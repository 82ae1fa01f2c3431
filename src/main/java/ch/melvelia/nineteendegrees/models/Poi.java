/*
 * Describes a point of interest persisted in Realm: identity, a poi_type category string, name,
 * integer map coordinates with a coordinate-system flag, zoom level, weight, provider references,
 * region and image URL. The type checks at the end compare poi_type against the string constants
 * declared here. The REALM_KEY names serve as field names for queries.
 */
package ch.melvelia.nineteendegrees.models;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Poi extends RealmObject {

    /**
     * The allowed values of coord_type.
     */
    public static final int NEW_SWISS_COORD_TYPE = 1;
    public static final int OLD_SWISS_COORD_TYPE = 0;
    public static final String REALM_KEY_TYPE = "poi_type";
    public static final String REALM_KEY_ID = "id";
    public static final String REALM_KEY_FAVORITE_POSITION = "favorite_position";
    /**
     * Values of poi_type. isLake, isRiver and isBach compare against these.
     */
    public static final String REALM_KEY_LAKE_TYPE = "lake";
    public static final String REALM_KEY_RIVER_TYPE = "river";
    public static final String REALM_KEY_BACH_TYPE = "bach";
    public static final String REALM_KEY_CITY_TYPE = "city";

    @PrimaryKey
    private int id;
    @Index
    private String poi_type;
    private String name;
    /**
     * Coordinates are stored as whole ints and read together with coord_type.
     */
    private int longitude;
    private int latitude;
    private int coord_type;
    private int zoom_level;
    private int weight;
    private String data_provider;
    private String org_data_id;
    private Date created_at;
    private Date updated_at;
    private String region_name;
    private String image_url;

    public int getId() {
        return id;
    }

    /**
     * Concatenation turns id 42 into "42".
     */
    public String getIdString() {
        return "" + id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoi_type() {
        return poi_type;
    }

    public void setPoi_type(String poi_type) {
        this.poi_type = poi_type;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getCoord_type() {
        return coord_type;
    }

    public void setCoord_type(int coord_type) {
        this.coord_type = coord_type;
    }

    public int getZoom_level() {
        return zoom_level;
    }

    public void setZoom_level(int zoom_level) {
        this.zoom_level = zoom_level;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getData_provider() {
        return data_provider;
    }

    public void setData_provider(String data_provider) {
        this.data_provider = data_provider;
    }

    public String getOrg_data_id() {
        return org_data_id;
    }

    public void setOrg_data_id(String org_data_id) {
        this.org_data_id = org_data_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    /**
     * Calls equals on poi_type, so a Poi whose type is null throws NullPointerException here and
     * in the two checks below.
     */
    public boolean isBach() {
        return poi_type.equals(REALM_KEY_BACH_TYPE);
    }

    public boolean isRiver() {
        return poi_type.equals(REALM_KEY_RIVER_TYPE);
    }

    public boolean isLake() {
        return poi_type.equals(REALM_KEY_LAKE_TYPE);
    }
}
