package unnamed;

import com.fensalin.app.model.CameraType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A speed camera, traffic-light camera or traffic signal from OpenStreetMap: its node id, place,
 * type, speed limit (null when unknown), road label and the region it was stored under.
 * CameraRepository keeps them as JSON through toJson and PARSER.
 */
public final class CameraRecord {
    public static final Parser PARSER = new Parser();

    public final long id;
    public final double latitude;
    public final double longitude;
    private final CameraType type;
    private final Integer maxSpeed;
    private final String roadName;
    private final String regionName;

    public CameraRecord(long id, double latitude, double longitude, CameraType type, Integer maxSpeed,
            String roadName, String regionName) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.maxSpeed = maxSpeed;
        this.roadName = roadName;
        this.regionName = regionName;
    }

    public final CameraType getType() {
        return type;
    }

    public final Integer getMaxSpeed() {
        return maxSpeed;
    }

    public final String getRoadName() {
        return roadName;
    }

    public final String getRegionName() {
        return regionName;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("lat", latitude);
        json.put("lon", longitude);
        json.put("type", type.name());
        if (maxSpeed != null) {
            json.put("maxSpeed", maxSpeed.intValue());
        }
        json.put("roadName", roadName);
        json.put("region", regionName);
        return json;
    }

    /** Reads a record written by toJson. */
    public static final class Parser {
        public final CameraRecord fromJson(JSONObject json) {
            Integer maxSpeed = json.has("maxSpeed") ? Integer.valueOf(json.optInt("maxSpeed")) : null;
            return new CameraRecord(json.optLong("id"), json.optDouble("lat"), json.optDouble("lon"),
                    CameraType.valueOf(json.optString("type")), maxSpeed, json.optString("roadName", ""),
                    json.optString("region", ""));
        }
    }
}
