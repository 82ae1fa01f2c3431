/*
 * Stores one Realm reading for a Poi, linked by poi_id, with value, unit, source, type code and
 * timestamp.
 */
package ch.melvelia.nineteendegrees.models;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Measurement extends RealmObject {

    /**
     * Field names used in Realm queries. They must stay equal to the private field names below.
     */
    public static final String REALM_KEY_DATETIME = "date";
    public static final String REALM_KEY_MEASUREMENT_TYPE = "measurement_type";
    public static final String REALM_KEY_POI_ID = "poi_id";

    /**
     * Type codes stored as strings in measurement_type. DetailModel sorts readings into its lists
     * by matching these values.
     */
    public static final String MEASUREMENT_TYPE_ABFLUSS = "10";
    public static final String MEASUREMENT_TYPE_TEMP = "3";
    public static final String MEASUREMENT_TYPE_HEIGHT = "2";

    @PrimaryKey
    private int id;
    /**
     * The indexed fields are the three that the keys above name for filtering by type, Poi and
     * date.
     */
    @Index
    private String measurement_type;
    @Index
    private int poi_id;
    private double value;
    private String source;
    private Date created_at;
    private Date updated_at;
    private String unit;
    @Index
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeasurement_type() {
        return measurement_type;
    }

    public void setMeasurement_type(String measurement_type) {
        this.measurement_type = measurement_type;
    }

    public int getPoi_id() {
        return poi_id;
    }

    public void setPoi_id(int poi_id) {
        this.poi_id = poi_id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
