/*
 * Holds a vehicle's SrRegNo and UnitID strings, which CustomAdapterVehicle shows in each row; the
 * constructor takes SrRegNo first.
 */
package evrodor.com.bittrackglobaleye;

public class ItemObjectVehicle {
    private String SrRegNo;
    private String UnitID;

    public ItemObjectVehicle(String srid, String uid) {
        SrRegNo = srid;
        UnitID = uid;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String uid) {
        UnitID = uid;
    }

    public String getSrRegNo() {
        return SrRegNo;
    }

    public void setSrRegNo(String srid) {
        SrRegNo = srid;
    }

}
