/*
 * Turns a button into a resend countdown: startCountTime saves the button's text, then runs a
 * one-second-tick timer that shows the remaining seconds and keeps the button unclickable. When
 * the timer ends, or is ended early by stopCountTime or by detaching from the window, the text and
 * clickability come back and the optional listener fires.
 */
package cn.evmerix.view.smsButton;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;

import cn.evmerix.view.R;

/**
 * 1. 调用 startCountTime 后，自动禁用点击，并且显示等待时间。（可设置）
 * 2. 当等待时间完毕后，按钮自动启用点击效果，并且回调 onTimeFinish 接口
 * 3. button引用层不需要在销毁时注销，因为当Button销毁时会调用 onDetachedFromWindow 方法，内部已经注销
 */
public class SmsButtonView extends Button implements ISmsButtonView {
    /**
     * Seconds of countdown. The timer turns this into milliseconds, so the default gives 60000 ms
     * with a tick every 1000 ms.
     */
    private int mCountDownTime = 60;                    // 默认60s
    private CountDownTimer mCountDownTimer;             // 倒计时器，计时期间禁止点击
    private String mNormalText;
    private Context context;
    private onTimeFinish onTimeFinish;                  // 事件在计时器结束完毕时回调

    public SmsButtonView(Context context) {
        super(context);
        this.context = context;
    }

    public SmsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmsButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }



    public void setOnTimeFinish(onTimeFinish onTimeFinish) {
        this.onTimeFinish = onTimeFinish;
    }

    @Override
    public void startCountTime() {
        // The timer is built once and reused, so a later setCountTime only takes effect after
        // detaching clears it.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(mCountDownTime * 1000, 1000 /*每1秒触发一次事件*/) {
                //计时结束时调用的方法
                @Override
                public void onFinish() {
                    setClickable(true);
                    if (onTimeFinish != null) {
                        onTimeFinish.onTimeFinish();
                    }
                    setText(mNormalText);
                }
                //计时过程中调用的方法
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 59000 ms left gives "59 s", and the span below shrinks only the
                    // last character, the "s", to the font_micro size.
                    String time = millisUntilFinished / 1000 + " s";    // 转换时间显示格式
                    SpannableString styleTime = new SpannableString(time);
                    styleTime.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_micro)), time.length() - 1, time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    setText(styleTime);
                    // The button is disabled here on each tick, not in startCountTime.
                    setClickable(false);
                }
            };
        }

        // Saved so that onFinish can restore the text once the countdown is over.
        mNormalText = getText().toString();
        mCountDownTimer.start();                            // 开始计时
    }

    @Override
    public void stopCountTime() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Calling onFinish after cancel re-enables the button, restores the text and fires the
            // listener, just as a natural end does.
            mCountDownTimer.onFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
            // Cleared so that the next start builds a fresh timer using the current
            // mCountDownTime.
            mCountDownTimer = null;
        }
    }

    @Override
    public void setCountTime(int mCountDownTime) {
        this.mCountDownTime = mCountDownTime;
    }

    // 定义时间结束时接口对象
    public interface onTimeFinish {
        void onTimeFinish();
    }
}
