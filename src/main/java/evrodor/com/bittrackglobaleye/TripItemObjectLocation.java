/*
 * Mutable holder for one trip location point: eight values kept as the strings read from the
 * server's JSON, with no parsing or checks. TripLocationList builds one per array element, and
 * TripCustomAdapterLocation reads them to fill a row.
 */
package evrodor.com.bittrackglobaleye;

public class TripItemObjectLocation {
    private String GPSDate;
    private String IGN;
    private String Lat;
    private String Location;
    private String Long;
    private String RNo;
    private String Speed;
    private String Status;

    /**
     * The argument order differs from the field order. TripLocationList passes the JSON "RegNo"
     * value as rNo and "Long" as lon.
     */
    public TripItemObjectLocation(String rNo, String gPSDate, String iGN, String speed, String status, String location, String lat, String lon) {
        this.RNo = rNo;
        this.GPSDate = gPSDate;
        this.IGN = iGN;
        this.Speed = speed;
        this.Status = status;
        this.Location = location;
        this.Lat = lat;
        this.Long = lon;
    }

    public String getRNo() {
        return this.RNo;
    }

    public void setRNo(String rNo) {
        this.RNo = rNo;
    }

    public String getGPSDate() {
        return this.GPSDate;
    }

    public void setGPSDate(String gPSDate) {
        this.GPSDate = gPSDate;
    }

    public String getIGN() {
        return this.IGN;
    }

    public void setIGN(String iGN) {
        this.IGN = iGN;
    }

    public String getSpeed() {
        return this.Speed;
    }

    public void setSpeed(String speed) {
        this.Speed = speed;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getLocation() {
        return this.Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getLat() {
        return this.Lat;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    /**
     * Longitude is returned as text. MapsActivity gets it only after the adapter puts it in a
     * TextView and the click handler reads it back.
     */
    public String getLong() {
        return this.Long;
    }

    public void setLong(String lon) {
        this.Long = lon;
    }
}
