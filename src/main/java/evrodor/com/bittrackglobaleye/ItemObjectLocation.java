/*
 * Holds the eight strings of one location row as CustomAdapterLocation displays them. Every value
 * stays a string with no parsing of speed, date or coordinates, and each can be replaced through
 * its setter.
 */
package evrodor.com.bittrackglobaleye;

public class ItemObjectLocation {
    private String RNo;
    private String GPSDate;
    private String IGN;
    private String Speed;
    private String Status;
    private String Location;
    private String Lat;
    /**
     * Because this field is named Long, an expression such as Long.valueOf inside this class would
     * refer to the field, not to java.lang.Long.
     */
    private String Long;

    /**
     * Arguments are positional: rno, date, ign, speed, status, location, lat, lon. Swapping two of
     * them still compiles and shows each value in the other's view.
     */
    public ItemObjectLocation(String rno, String date, String ign, String speed, String status,
                              String location, String lat, String lon) {
        this.RNo = rno;
        this.GPSDate = date;
        this.IGN = ign;
        this.Speed = speed;
        this.Status = status;
        this.Location = location;
        this.Lat = lat;
        this.Long = lon;
    }

    public String getRNo() {
        return RNo;
    }

    public void setRNo(String rno) {
        this.RNo = rno;
    }

    public String getGPSDate() {
        return GPSDate;
    }

    public void setGPSDate(String date) {
        this.GPSDate = date;
    }

    public String getIGN() {
        return IGN;
    }
    public void setIGN(String ign) {
        this.IGN = ign;
    }
    public String getSpeed() {
        return Speed;
    }
    public void setSpeed(String speed) {
        this.Speed = speed;
    }
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        this.Status = status;
    }
    public String getLocation() {
        return Location;
    }
    public void setLocation(String location) {
        this.Location = location;
    }
    public String getLat() {
        return Lat;
    }
    public void setLat(String lat) {
        this.Lat = lat;
    }
    public String getLong() {
        return Long;
    }
    public void setLong(String lon) {
        this.Long = lon;
    }
}
