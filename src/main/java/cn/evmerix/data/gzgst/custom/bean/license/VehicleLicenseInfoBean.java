package cn.evmerix.data.gzgst.custom.bean.license;

/**
 * The bound licence of vl/info (the app's "vehicle" names hold the driver's licence). The three
 * dates are epoch milliseconds as text.
 */
public class VehicleLicenseInfoBean {
    private String vehicleType;
    private String vehicleOwner;
    private String sex;
    private String licenseCode;
    private String nationality;
    private String address;
    private String brithday;
    private String licenseStartTime;
    private String licenseEndTime;

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public String getSex() {
        return sex;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getLicenseStartTime() {
        return licenseStartTime;
    }

    public String getLicenseEndTime() {
        return licenseEndTime;
    }
}
