/*
 * Pairs a local file path with a file URL as two strings.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class MyQueue {

    public String file_path;

    public String file_url;
}
