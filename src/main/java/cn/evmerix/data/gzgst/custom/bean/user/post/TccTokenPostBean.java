/*
 * Request body for the parking token, filled through setters and sent as set.
 */
package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Asks for the parking service's token.
 */
public class TccTokenPostBean {
    private String adcode;
    /**
     * Boxed Double, so an unset coordinate stays null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String token;
    /**
     * Boxed Boolean: null, true and false are three distinct states here.
     */
    private Boolean refresh;
    private String userName;

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefresh(Boolean refresh) {
        this.refresh = refresh;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
