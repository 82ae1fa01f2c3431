/*
 * Declares get/set accessor pairs for a measurement record's fields. The fields are an int id, a
 * double value, type, unit and source strings, a measurement date, an int poi_id, and creation and
 * update timestamps.
 */
package io.realm;

import java.util.Date;

public interface MeasurementRealmProxyInterface {
    /**
     * Each field has a realmGet$ and a realmSet$ method with matching types.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public double realmGet$value();
    public void realmSet$value(double value);
    public String realmGet$measurement_type();
    public void realmSet$measurement_type(String value);
    public String realmGet$unit();
    public void realmSet$unit(String value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public int realmGet$poi_id();
    public void realmSet$poi_id(int value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public Date realmGet$updated_at();
    public void realmSet$updated_at(Date value);
}
