/*
 * Holds a bare statuscode, with no message or data field.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class ResStatus {

    public int statuscode;
}
