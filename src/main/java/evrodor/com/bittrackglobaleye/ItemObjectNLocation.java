package evrodor.com.bittrackglobaleye;

/**
 * Same eight-string row as ItemObjectLocation, read by CustomAdapterNLocation; values are stored
 * unparsed and can be changed through setters.
 */
public class ItemObjectNLocation {
    private String RNo;
    private String GPSDate;
    private String IGN;
    private String Speed;
    private String Status;
    private String Location;
    private String Lat;
    private String Long;

    /**
     * Takes the same positional order as ItemObjectLocation: rno, date, ign, speed, status,
     * location, lat, lon.
     */
    public ItemObjectNLocation(String rno, String date, String ign, String speed, String status,
                              String location, String lat, String lon) {
        // Parameters are lower-case while the fields are capitalised, so plain assignment reaches
        // the fields without this.
        RNo = rno;
        GPSDate = date;
        IGN = ign;
        Speed = speed;
        Status = status;
        Location = location;
        Lat = lat;
        Long = lon;
    }

    public String getRNo() {
        return RNo;
    }

    public void setRNo(String rno) {
        RNo = rno;
    }

    public String getGPSDate() {
        return GPSDate;
    }

    public void setGPSDate(String date) {
        GPSDate = date;
    }

    public String getIGN() {
        return IGN;
    }
    public void setIGN(String ign) {
        IGN = ign;
    }
    public String getSpeed() {
        return Speed;
    }
    public void setSpeed(String speed) {
        Speed = speed;
    }
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }
    public String getLocation() {
        return Location;
    }
    public void setLocation(String location) {
        Location = location;
    }
    public String getLat() {
        return Lat;
    }
    public void setLat(String lat) {
        Lat = lat;
    }
    public String getLong() {
        return Long;
    }
    public void setLong(String lon) {
        Long = lon;
    }
}
