/*
 * Declares get/set accessor pairs for a point record. It covers an id, coordinates, a coordinate
 * type, provider, name, type and region strings, an image URL, a data id, a weight, a zoom level,
 * and creation and update timestamps.
 */
package io.realm;

import java.util.Date;

public interface PoiRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * Longitude, latitude and coord_type are all declared as int, not as floating-point values.
     */
    public int realmGet$longitude();
    public void realmSet$longitude(int value);
    public int realmGet$latitude();
    public void realmSet$latitude(int value);
    public int realmGet$coord_type();
    public void realmSet$coord_type(int value);
    public String realmGet$data_provider();
    public void realmSet$data_provider(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$poi_type();
    public void realmSet$poi_type(String value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public Date realmGet$updated_at();
    public void realmSet$updated_at(Date value);
    /**
     * org_data_id is a String, unlike the int id above.
     */
    public String realmGet$org_data_id();
    public void realmSet$org_data_id(String value);
    public String realmGet$image_url();
    public void realmSet$image_url(String value);
    public String realmGet$region_name();
    public void realmSet$region_name(String value);
    /**
     * weight and zoom_level are plain int fields.
     */
    public int realmGet$weight();
    public void realmSet$weight(int value);
    public int realmGet$zoom_level();
    public void realmSet$zoom_level(int value);
}
