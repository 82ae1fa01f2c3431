/*
 * Backs a detail screen for one Poi with display strings built from its stored measurements, and
 * with its favorite state. The constructor reads all measurements for the Poi once from the UI
 * Realm and sorts them into temperature, Abfluss and height lists by type code. The getters then
 * format the first entry of a list, or aggregate the temperature readings of the last 24 hours.
 * Favorite state is not cached: isFavorite and isTopFavorite re-read the User on each call, and
 * swapFavorite writes the change and then notifies data binding.
 */
package ch.melvelia.nineteendegrees.models;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import ch.melvelia.nineteendegrees.BR;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmWriter;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailModel extends BaseObservable {

    public final Poi poi;
    /**
     * Temperature readings. Every temperature getter treats index 0 as the latest reading, and
     * updateTemps can replace this list.
     */
    private List<Measurement> tmpMeasurements;
    private List<Measurement> abflussMeasurements;
    private List<Measurement> heightMeasurements;


    public DetailModel(Poi poi) {
        this.poi = poi;
        tmpMeasurements = new ArrayList<>();
        abflussMeasurements = new ArrayList<>();
        heightMeasurements = new ArrayList<>();

        // Each list keeps the order this reader returns, and the getters depend on that order.
        List<Measurement> measurements = MelveliaRealmManager.getInstance().getNewRealmReader().getMeasurementsForPoiWithId(poi.getId(), MelveliaRealmManager.getInstance().getUIRealm());

        for (Measurement measurement : measurements) {
            // Readings whose type matches none of the three codes are dropped. A null type would
            // throw from the String switch.
            switch (measurement.getMeasurement_type()) {
                case Measurement.MEASUREMENT_TYPE_ABFLUSS:
                    abflussMeasurements.add(measurement);
                    break;
                case Measurement.MEASUREMENT_TYPE_HEIGHT:
                    heightMeasurements.add(measurement);
                    break;
                case Measurement.MEASUREMENT_TYPE_TEMP:
                    tmpMeasurements.add(measurement);
                    break;
            }

        }
    }

    /**
     * Later getter calls read the given list instead. No property change is notified here.
     */
    public void updateTemps(List<Measurement> measurements) {
        this.tmpMeasurements = measurements;
    }

    public Poi getPoi() {
        return poi;
    }

    public List<Measurement> getTmpMeasurements() {
        return tmpMeasurements;
    }

    public String getLastTemp() {
        String result;
        Measurement measurement = getLastTempMeasurement();
        if (measurement == null) {
            result = null;
        } else {
            // Shows one decimal with the default locale's separator. For example, 18.26 becomes "
            // 18.3 " followed by the unit and a space.
            result = String.format(Locale.getDefault(), " %.1f %s ", measurement.getValue(), measurement.getUnit());
        }
        return result;
    }

    public String getLastTempShort() {
        String result;
        if (getLastTempMeasurement() == null) {
            result = null;
        } else {
            // Rounds to whole degrees, so 18.6 gives " 19° ".
            result = String.format(Locale.getDefault(), " %.0f° ", getLastTempMeasurement().getValue());
        }
        return result;
    }

    /**
     * Values under ten get an extra leading space so one- and two-digit temperatures take similar
     * width: 7.6 rounds to 8 and gives "  8° ", while 12.4 gives " 12° ". Returns an empty string,
     * not null, when there is no reading.
     */
    public String getLastTemperatureShortCentered() {
        String result;
        if (getLastTempMeasurement() != null) {
            float tmpFloat = Math.round(getLastTempMeasurement().getValue());
            if (tmpFloat < 10) {
                result = String.format(Locale.getDefault(), "  %.0f° ", tmpFloat);
            } else {
                result = String.format(Locale.getDefault(), " %.0f° ", tmpFloat);
            }
        } else {
            result = "";
        }
        return result;
    }

    private Measurement getLastTempMeasurement() {
        Measurement result = null;
        if (tmpMeasurements.size() > 0) {
            result = tmpMeasurements.get(0);
        }
        return result;
    }

    public String getDateTimeOfLastTemp() {
        String result = null;
        if (tmpMeasurements.size() > 0 && tmpMeasurements.get(0).getDate() != null) {

            SimpleDateFormat format;
            // One Calendar is reused: first for today's day of year, then for the reading's.
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            int dayNow = now.get(Calendar.DAY_OF_YEAR);

            now.setTime(tmpMeasurements.get(0).getDate());
            int dayTmpMeasurement = now.get(Calendar.DAY_OF_YEAR);

            // When the day of year matches, only the time is shown, e.g. 9:05. Otherwise day and
            // month are added, e.g. 3.7. 9:05.
            if (dayNow == dayTmpMeasurement) {
                format = new SimpleDateFormat("H:mm", Locale.getDefault());
            } else {
                format = new SimpleDateFormat("d.M. H:mm", Locale.getDefault());
            }
            result = format.format(tmpMeasurements.get(0).getDate());
        }
        return result;
    }

    public String getMaxTemp() {
        String result = null;
        if (tmpMeasurements.size() > 0) {
            Measurement measurement = tmpMeasurements.get(0);

            // Walks from index 0 and stops at the first reading older than 24 hours, so it relies
            // on newest-first order. A reading with a null date would throw in inLast24Hours.
            // Because max starts at -10, a result appears only if some recent value exceeds -10.
            // For example, 17.2 and 19.8 followed by a 30-hour-old 22.0 give "19.8°".
            int key = 0;
            double max = -10d;
            while (inLast24Hours(measurement.getDate()) && (key < tmpMeasurements.size())) {
                max = Math.max(max, measurement.getValue());
                key++;
                // Keeps get within range. After the last element, the loop ends on the size check.
                if (key < tmpMeasurements.size()) {
                    measurement = tmpMeasurements.get(key);
                }
            }
            if (max > -10d) {
                result = String.format(Locale.getDefault(), "%.1f°", max);
            }
        }
        return result;
    }

    public String getMediumTemp() {
        String result = null;
        if (tmpMeasurements.size() > 0) {
            Measurement measurement = tmpMeasurements.get(0);

            int key = 0;
            double sum = 0;
            while (inLast24Hours(measurement.getDate()) && (key < tmpMeasurements.size())) {
                sum += measurement.getValue();
                key++;
                if (key < tmpMeasurements.size()) {
                    measurement = tmpMeasurements.get(key);
                }
            }
            // key counts the readings summed, so 18.0 and 20.0 give 38.0 / 2 = "19.0°". A sum of
            // zero or below yields null.
            if (sum > 0) {
                result = String.format(Locale.getDefault(), "%.1f°", sum / key);
            }
        }
        return result;
    }

    public String getLastAbfluss() {
        String result = null;
        if (abflussMeasurements.size() > 0) {
            Measurement measurement = abflussMeasurements.get(0);
            // Latest Abfluss value with one decimal and its unit.
            result = String.format(Locale.getDefault(), "%.1f %s", measurement.getValue(), measurement.getUnit());
        }
        return result;
    }

    public String getLastHeight() {
        String result = null;
        if (heightMeasurements.size() > 0) {
            Measurement measurement = heightMeasurements.get(0);
            // Latest height rounded to whole units, e.g. 432.6 gives "433" plus the unit.
            result = String.format(Locale.getDefault(), "%.0f %s", measurement.getValue(), measurement.getUnit());
        }
        return result;
    }

    /**
     * Only the source of the latest temperature reading is reported.
     */
    public String getSource() {
        String result = null;
        if (tmpMeasurements.size() > 0) {
            result = tmpMeasurements.get(0).getSource();
        }
        return result;
    }

    @Bindable
    public boolean isFavorite() {
        User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(MelveliaRealmManager.getInstance().getUIRealm());
        return user.getFavorites().contains(getPoi());
    }

    public boolean isTopFavorite() {
        User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(MelveliaRealmManager.getInstance().getUIRealm());
        RealmList<Poi> favorites = user.getFavorites();
        // The top favorite is the first entry in the User's favorites list, matched by id rather
        // than by object.
        return favorites.size() > 0 && favorites.get(0).getId() == getPoi().getId();

    }

    /**
     * Reads the current state before writing so the toggle goes the other way. The notification
     * comes after the write so the re-read sees the new state.
     */
    public void swapFavorite(View v) {
        MelveliaRealmWriter writer = MelveliaRealmManager.getInstance().getNewRealmWriter();
        if (isFavorite()) {
            writer.removeFavorite(getPoi());
        } else {
            writer.addFavorite(getPoi());
        }
        notifyPropertyChanged(BR.favorite);
    }

    private boolean inLast24Hours(Date date) {
        // The window reaches 86,400,000 ms back from the current clock, and this int product fits
        // without overflow.
        return date.getTime() > (System.currentTimeMillis() - (1000 * 60 * 60 * 24));
    }


}
