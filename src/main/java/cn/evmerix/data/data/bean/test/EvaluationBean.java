package cn.evmerix.data.data.bean.test;

/**
 * The item type of the v1 service-area screen's load-more base; the screen fills its lists
 * itself and never loads one of these.
 */
public class EvaluationBean {
}
