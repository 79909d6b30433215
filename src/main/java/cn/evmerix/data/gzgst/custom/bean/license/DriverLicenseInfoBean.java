/*
 * Carries one set of licence and vehicle details as plain text, with one getter and one setter per
 * field. Every field is a String that starts out null. No method checks, trims or converts a
 * value, so a getter returns exactly what the last setter call stored, or null if no setter has
 * been called. The class keeps no rule that links one field to another, and its methods can be
 * called in any order.
 */
package cn.evmerix.data.gzgst.custom.bean.license;

public class DriverLicenseInfoBean {
    /**
     * Each field holds text only. Numeric-looking values such as weights, counts and times are not
     * parsed here, so a caller that needs a number must parse the string and handle null or blank
     * text itself.
     */
    private String address;
    private String brandModel;
    private String docCode;
    private String driveWeight;
    private String licenceStartTime;
    private String licensePlate;
    private String maxDriveNum;
    private String registTime;
    /**
     * The token is stored next to the vehicle details like any other field, and nothing in this
     * class ties it to them.
     */
    private String token;
    private String useWeight;
    private String userFor;
    private String vehicleSize;
    private String vehicleType;
    private String vehicleWoner;
    /**
     * vin and vin1 are separate fields, so setting one leaves the other unchanged.
     */
    private String vin;
    private String vin1;
    private String weight;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getDriveWeight() {
        return driveWeight;
    }

    public void setDriveWeight(String driveWeight) {
        this.driveWeight = driveWeight;
    }

    public String getLicenceStartTime() {
        return licenceStartTime;
    }

    public void setLicenceStartTime(String licenceStartTime) {
        this.licenceStartTime = licenceStartTime;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getMaxDriveNum() {
        return maxDriveNum;
    }

    public void setMaxDriveNum(String maxDriveNum) {
        this.maxDriveNum = maxDriveNum;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUseWeight() {
        return useWeight;
    }

    public void setUseWeight(String useWeight) {
        this.useWeight = useWeight;
    }

    public String getUserFor() {
        return userFor;
    }

    public void setUserFor(String userFor) {
        this.userFor = userFor;
    }

    public String getVehicleSize() {
        return vehicleSize;
    }

    public void setVehicleSize(String vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleWoner() {
        return vehicleWoner;
    }

    public void setVehicleWoner(String vehicleWoner) {
        this.vehicleWoner = vehicleWoner;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin1() {
        return vin1;
    }

    public void setVin1(String vin1) {
        this.vin1 = vin1;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Like every other setter here, this one overwrites the stored value outright, including with
     * null.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
