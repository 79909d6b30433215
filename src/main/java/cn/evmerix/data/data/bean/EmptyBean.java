package cn.evmerix.data.data.bean;

/**
 * The result of a call that answers with an empty object (a cancelled order).
 */
public class EmptyBean {
}
