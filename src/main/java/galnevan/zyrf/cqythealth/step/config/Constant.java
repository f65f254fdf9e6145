/*
 * Three distinct int codes, 0 to 2, that tag message kinds for client, server and request traffic.
 */
package galnevan.zyrf.cqythealth.step.config;

public class Constant {
    //从客户端发来的消息
    public final static int MSG_FROM_CLIENT = 0;
    //发给客户端的消息
    public final static int MSG_FROM_SERVER = 1;
    //向服务端发出请求
    public final static int REQUEST_SERVER = 2;
}
