/*
 * Exposes a response's display message as a readable and writable string.
 */
package cn.evmerix.data.http;

public interface IApiResponse {

    String getInfo();
    void setInfo(String s);


}
