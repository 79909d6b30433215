package cn.evmerix.view.smsButton;

/**
 * The countdown of a get-code button.
 */
public interface ISmsButtonView {

    void startCountTime();

    void stopCountTime();

    void setCountTime(int countDownTime);
}
