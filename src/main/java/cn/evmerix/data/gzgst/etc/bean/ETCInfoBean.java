package cn.evmerix.data.gzgst.etc.bean;

/**
 * A bound ETC card: its number, the plate and the plate colour code (0 blue, 1 yellow, 2 black,
 * 3 white).
 */
public class ETCInfoBean {
    private String etcCardNo;
    private String vehiclePlate;
    private String vehiclePlateColor;

    public String getEtcCardNo() {
        return etcCardNo;
    }

    public void setEtcCardNo(String etcCardNo) {
        this.etcCardNo = etcCardNo;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public String getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(String vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
