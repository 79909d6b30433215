package com.belrero.gzgst;

/**
 * The unread system-message count that the badges read (MineFragment, IndexFragment_V2): set from
 * appUesr/msgNotReaded, cleared when the messages are read and on logout. Whoever changes it posts
 * a sticky InComeMessageEvent.
 */
public class GlobalMessageHelper {

    private static final GlobalMessageHelper INSTANCE = new GlobalMessageHelper();

    private int systemMessage;

    public static GlobalMessageHelper getInstance() {
        return INSTANCE;
    }

    public void setSystemMessage(int count) {
        systemMessage = count;
    }

    public static int getUnreadSystemMsg() {
        return INSTANCE.systemMessage;
    }
}
