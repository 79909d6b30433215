/*
 * Request body for binding a card, filled through setters and sent with the user's token.
 */
package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Binds an ETC card.
 */
public class BindEtcPostBean {
    private String token;
    private String num;
    /**
     * A String here, while ETCRepository.bindETCCard takes the plate colour as an int.
     */
    private String carColor;
    private String carNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
