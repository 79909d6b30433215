/*
 * Represents one chat entry. The constructor used fixes its kind: type 1 carries a question
 * string, and type 0 carries either a list of reply details or, through the boolean constructor, a
 * tip message.
 */
package cn.evmerix.data.gzgst.custom.bean.content;

import java.util.List;

/**
 * 聊天内容
 */
public class ETCKnowledgeBean {

    /**
     * Every constructor overwrites this default, and only the question constructor sets 1.
     */
    private int type = 0; //0>接收

    private List<KnowledgeDetailBean> replyBean;
    private String question;

    public boolean isTips() {
        return isTips;
    }

    public String getTips() {
        return tips;
    }

    private boolean isTips = false;
    private String tips;

    public ETCKnowledgeBean(List<KnowledgeDetailBean> bean) {
        this.replyBean = bean;
        this.type = 0;
    }

    public ETCKnowledgeBean(String question) {
        this.question = question;
        this.type = 1;
    }

    /**
     * Leaves replyBean null, so readers of a type 0 entry should check isTips before calling
     * getReplyBean.
     */
    public ETCKnowledgeBean(boolean isTips, String msg) {
        this.type = 0;
        this.isTips = isTips;
        this.tips = msg;
    }

    public int getType() {
        return type;
    }

    public List<KnowledgeDetailBean> getReplyBean() {
        return replyBean;
    }

    public String getQuestion() {
        return question;
    }
}
