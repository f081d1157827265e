/*
 * Mutable holder for one vehicle's serial number, registration number and unit ID as strings,
 * which TripCustomAdapterVehicle shows in a row. The constructor takes the serial number first.
 */
package evrodor.com.bittrackglobaleye;

public class TripItemObjectVehicle {
    private String RegNo;
    private String SrRegNo;
    private String UnitID;

    public TripItemObjectVehicle(String srRegNo, String regNo, String unitID) {
        this.SrRegNo = srRegNo;
        this.RegNo = regNo;
        this.UnitID = unitID;
    }

    public String getUnitID() {
        return this.UnitID;
    }

    public void setUnitID(String unitID) {
        this.UnitID = unitID;
    }

    public String getRegNo() {
        return this.RegNo;
    }

    public void setRegNo(String regNo) {
        this.RegNo = regNo;
    }

    public String getSrRegNo() {
        return this.SrRegNo;
    }

    public void setSrRegNo(String srRegNo) {
        this.SrRegNo = srRegNo;
    }
}
