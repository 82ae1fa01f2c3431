/*
 * Declares get/set accessor pairs for a metadata entry: an int id, an int poi_id, meta_type and
 * value strings, and creation and update timestamps.
 */
package io.realm;

import java.util.Date;

public interface PoiMetaRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$poi_id();
    public void realmSet$poi_id(int value);
    public String realmGet$meta_type();
    public void realmSet$meta_type(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public Date realmGet$updated_at();
    public void realmSet$updated_at(Date value);
}
