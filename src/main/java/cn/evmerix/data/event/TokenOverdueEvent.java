/*
 * Empty marker event posted on EventBus when a response has status 401 or 411.
 */
package cn.evmerix.data.event;

public class TokenOverdueEvent {
}
